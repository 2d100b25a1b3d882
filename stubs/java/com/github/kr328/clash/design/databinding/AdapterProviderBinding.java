// Stand-in for Clash for Android's generated data-binding base of design layout adapter_provider (not served by a registry).
package com.github.kr328.clash.design.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.core.model.Provider;
import com.github.kr328.clash.design.model.ProviderState;
import com.github.kr328.clash.design.ui.ObservableCurrentTime;

/**
 * No static inflate or bind factories and no getters for currentTime, update, provider or state,
 * all of which a generated binding has.
 */
public abstract class AdapterProviderBinding extends ViewDataBinding {
    public final TextView elapsedView;
    public final FrameLayout endView;
    public final ImageView updateView;
    protected ObservableCurrentTime mCurrentTime;
    protected View.OnClickListener mUpdate;
    protected Provider mProvider;
    protected ProviderState mState;

    protected AdapterProviderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView elapsedView, FrameLayout endView, ImageView updateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elapsedView = elapsedView;
        this.endView = endView;
        this.updateView = updateView;
    }

    public abstract void setCurrentTime(ObservableCurrentTime currentTime);

    public abstract void setUpdate(View.OnClickListener update);

    public abstract void setProvider(Provider provider);

    public abstract void setState(ProviderState state);
}
