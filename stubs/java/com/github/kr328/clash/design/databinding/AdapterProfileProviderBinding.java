// Stand-in for Clash for Android's generated data-binding base of design layout adapter_profile_provider (not served by a registry).
package com.github.kr328.clash.design.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.design.model.ProfileProvider;

public abstract class AdapterProfileProviderBinding extends ViewDataBinding {
    protected ProfileProvider mProvider;

    protected AdapterProfileProviderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setProvider(ProfileProvider provider);
}
