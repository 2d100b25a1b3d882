/*
 * Binds one log entry to three text views: the level's enum constant name, the entry time
 * formatted through I18nKt.format with the root view's context, and the message text. setMessage
 * stores the entry, ORs bit 0x1 under the object lock, notifies and requests a rebind;
 * invalidateAll sets bit 0x2, and the constructor calls it. executeBindings takes and clears the
 * bits and, when either is set, rewrites all three texts together.
 */
package com.github.kr328.clash.design.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.design.BR;

public class AdapterLogMessageBindingImpl extends AdapterLogMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public AdapterLogMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the four views, indexed 0 to 3; all are kept as private fields and
        // none is passed to the superclass by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterLogMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are reserved, so onFieldChange returns false and only setMessage or
        // invalidateAll mark work.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops any pending bits; 0x2 alone suffices because executeBindings
                // tests the combined mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.github.kr328.clash.core.model.LogMessage) variable);
        }
        else {
            // Any id other than message returns false without changing state.
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable com.github.kr328.clash.core.model.LogMessage Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags under one lock means a setMessage arriving mid-bind
            // sets a new bit for a later pass.
            mDirtyFlags = 0;
        }
        com.github.kr328.clash.core.model.LogMessage message = mMessage;
        com.github.kr328.clash.core.model.LogMessage.Level messageLevel = null;
        java.util.Date messageTime = null;
        java.lang.String messageLevelName = null;
        java.lang.String messageMessage = null;
        java.lang.String messageTimeText = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null message leaves level, time and text null; the level name then stays null
                // as well, clearing the level and message views.
                if (message != null) {
                    // read message.level
                    messageLevel = message.getLevel();
                    // read message.time
                    messageTime = message.getTime();
                    // read message.message
                    messageMessage = message.getMessage();
                }


                if (messageLevel != null) {
                    // read message.level.name()
                    messageLevelName = messageLevel.name();
                }
                // read com.github.kr328.clash.design.util.I18nKt.format(message.time, getRoot().getContext(), false, true)
                messageTimeText = com.github.kr328.clash.design.util.I18nKt.format(messageTime, getRoot().getContext(), false, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, messageLevelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, messageTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, messageMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
