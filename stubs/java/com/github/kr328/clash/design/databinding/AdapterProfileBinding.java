// Stand-in for Clash for Android's generated data-binding base of design layout adapter_profile (not served by a registry).
package com.github.kr328.clash.design.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.design.ui.ObservableCurrentTime;
import com.github.kr328.clash.service.model.Profile;

/**
 * A generated binding also has static inflate and bind factories and getters for menu, profile,
 * currentTime and clicked; this stub has none.
 */
public abstract class AdapterProfileBinding extends ViewDataBinding {
    public final TextView elapsedView;
    public final RadioButton iconView;
    public final FrameLayout menuView;
    public final RelativeLayout rootView;
    protected View.OnClickListener mMenu;
    protected Profile mProfile;
    protected ObservableCurrentTime mCurrentTime;
    protected View.OnClickListener mClicked;

    protected AdapterProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView elapsedView, RadioButton iconView, FrameLayout menuView, RelativeLayout rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elapsedView = elapsedView;
        this.iconView = iconView;
        this.menuView = menuView;
        this.rootView = rootView;
    }

    public abstract void setMenu(View.OnClickListener menu);

    public abstract void setProfile(Profile profile);

    public abstract void setCurrentTime(ObservableCurrentTime currentTime);

    public abstract void setClicked(View.OnClickListener clicked);
}
