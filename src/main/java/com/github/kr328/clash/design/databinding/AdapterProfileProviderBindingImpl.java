/*
 * Shows one profile provider entry: its icon as the background of a view, and its name and summary
 * as two texts. The only variable is the provider; setProvider sets bit 0x1, invalidateAll sets
 * 0x2, and executeBindings refreshes all three views whenever either bit is set. There are no
 * observable slots, so the entry changes on screen only when setProvider is called again or the
 * binding is invalidated.
 */
package com.github.kr328.clash.design.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.kr328.clash.design.BR;

public class AdapterProfileProviderBindingImpl extends AdapterProfileProviderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public AdapterProfileProviderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings returns four views, slots 0 to 3, all kept as private fields here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdapterProfileProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observable slots: the provider is a plain object, so nothing is registered for
        // field changes.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first executeBindings fills all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone satisfies the single mask 0x3 used in executeBindings.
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
        // provider is the only variable this layout accepts; any other id returns false.
        if (BR.provider == variableId) {
            setProvider((com.github.kr328.clash.design.model.ProfileProvider) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProvider(@Nullable com.github.kr328.clash.design.model.ProfileProvider Provider) {
        this.mProvider = Provider;
        synchronized(this) {
            // Bit 0x1 is inside mask 0x3, so every new provider rebinds icon, name and summary
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.provider);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because nothing is registered; a change made inside the current provider
        // object is not shown until setProvider is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps changes made during binding for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String providerName = null;
        java.lang.String providerSummary = null;
        com.github.kr328.clash.design.model.ProfileProvider provider = mProvider;
        android.graphics.drawable.Drawable providerIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null provider leaves the icon, name and summary null, which clears the
                // background and both texts.
                if (provider != null) {
                    // read provider.name
                    providerName = provider.getName();
                    // read provider.icon
                    providerIcon = provider.getIcon();
                    // read provider.summary
                    providerSummary = provider.getSummary();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, providerIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, providerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, providerSummary);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): provider
        flag 1 (0x2L): null
    flag mapping end*/
}
