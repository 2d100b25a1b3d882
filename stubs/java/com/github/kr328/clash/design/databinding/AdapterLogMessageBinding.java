// Stand-in for Clash for Android's generated data-binding base of design layout adapter_log_message (not served by a registry).
package com.github.kr328.clash.design.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.core.model.LogMessage;

public abstract class AdapterLogMessageBinding extends ViewDataBinding {
    protected LogMessage mMessage;

    protected AdapterLogMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMessage(LogMessage message);
}
