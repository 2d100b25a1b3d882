// Stand-in for Clash for Android's generated data-binding base of design layout adapter_file (not served by a registry).
package com.github.kr328.clash.design.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.design.model.File;
import com.github.kr328.clash.design.ui.ObservableCurrentTime;

/**
 * Lacks the static inflate and bind factories and the getters for more, currentTime, open and file
 * that a generated binding has.
 */
public abstract class AdapterFileBinding extends ViewDataBinding {
    public final TextView elapsedView;
    public final View iconView;
    public final FrameLayout menuView;
    public final RelativeLayout rootView;
    protected View.OnClickListener mMore;
    protected ObservableCurrentTime mCurrentTime;
    protected View.OnClickListener mOpen;
    protected File mFile;

    protected AdapterFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView elapsedView, View iconView, FrameLayout menuView, RelativeLayout rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elapsedView = elapsedView;
        this.iconView = iconView;
        this.menuView = menuView;
        this.rootView = rootView;
    }

    public abstract void setMore(View.OnClickListener more);

    public abstract void setCurrentTime(ObservableCurrentTime currentTime);

    public abstract void setOpen(View.OnClickListener open);

    public abstract void setFile(File file);
}
