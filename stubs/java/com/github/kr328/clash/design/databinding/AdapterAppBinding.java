// Stand-in for Clash for Android's generated data-binding base of design layout adapter_app (not served by a registry).
package com.github.kr328.clash.design.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.design.model.AppInfo;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Lacks the generated binding's static inflate and bind methods and its variable getters.
 */
public abstract class AdapterAppBinding extends ViewDataBinding {
    public final View iconView;
    public final MaterialCheckBox switchView;
    protected AppInfo mApp;
    protected boolean mSelected;

    protected AdapterAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View iconView, MaterialCheckBox switchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.switchView = switchView;
    }

    public abstract void setApp(AppInfo app);

    public abstract void setSelected(boolean selected);
}
