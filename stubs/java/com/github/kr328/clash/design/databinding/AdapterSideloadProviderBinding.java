// Stand-in for Clash for Android's generated data-binding base of design layout adapter_sideload_provider (not served by a registry).
package com.github.kr328.clash.design.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.design.model.AppInfo;
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * Lacks the static inflate and bind factories and the appInfo and selected getters of a generated
 * binding.
 */
public abstract class AdapterSideloadProviderBinding extends ViewDataBinding {
    public final View iconView;
    public final TextView labelView;
    public final TextView packageNameView;
    public final MaterialRadioButton selectedView;
    protected AppInfo mAppInfo;
    protected boolean mSelected;

    protected AdapterSideloadProviderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View iconView, TextView labelView, TextView packageNameView, MaterialRadioButton selectedView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.labelView = labelView;
        this.packageNameView = packageNameView;
        this.selectedView = selectedView;
    }

    public abstract void setAppInfo(AppInfo appInfo);

    public abstract void setSelected(boolean selected);
}
