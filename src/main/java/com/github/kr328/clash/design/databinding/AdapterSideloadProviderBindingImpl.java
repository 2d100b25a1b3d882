/*
 * Shows one installed-app row: the app icon as a view background, its label, its package name, and
 * a radio button for whether it is selected. setAppInfo sets bit 0x1 and setSelected sets 0x2;
 * invalidateAll sets 0x4, which both masks 0x5 and 0x6 contain. executeBindings refreshes the app
 * views only for mask 0x5 and the checked state only for mask 0x6. Nothing is observed, so changes
 * inside an AppInfo show only after setAppInfo is called again.
 */
package com.github.kr328.clash.design.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.kr328.clash.design.BR;

public class AdapterSideloadProviderBindingImpl extends AdapterSideloadProviderBinding  {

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
    private final android.widget.RelativeLayout mboundView0;

    public AdapterSideloadProviderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings returns five views, slots 0 to 4; slots 1 to 4 become the base class's
        // public fields and slot 0 stays private.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AdapterSideloadProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observable slots, since neither variable is registered for field changes.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[4]
            );
        this.iconView.setTag(null);
        this.labelView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.packageNameView.setTag(null);
        this.selectedView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks, so the first pass fills the app views and the radio
                // button.
                mDirtyFlags = 0x4L;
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
        if (BR.appInfo == variableId) {
            setAppInfo((com.github.kr328.clash.design.model.AppInfo) variable);
        }
        else if (BR.selected == variableId) {
            // The cast unboxes a Boolean, so passing null for selected throws NullPointerException
            // instead of unchecking.
            setSelected((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppInfo(@Nullable com.github.kr328.clash.design.model.AppInfo AppInfo) {
        this.mAppInfo = AppInfo;
        synchronized(this) {
            // Bit 0x1 is only in mask 0x5, so a new app rebinds its icon, label and package name
            // without touching the radio button.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.appInfo);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x6, so changing the selection updates only the radio
            // button.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable slot was reserved.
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
        int appInfoPackageNameLength = 0;
        boolean appInfoPackageNameLengthEqual0 = false;
        com.github.kr328.clash.design.model.AppInfo appInfo = mAppInfo;
        java.lang.String appInfoLabel = null;
        android.graphics.drawable.Drawable appInfoIcon = null;
        boolean selected = mSelected;
        java.lang.String appInfoPackageName = null;
                int packageNameVisibility = 0;
        if ((dirtyFlags & 0x5L) != 0) {



                // A null appInfo leaves the label, package name and icon null, which clears the
                // texts and the background.
                if (appInfo != null) {
                    // read appInfo.label
                    appInfoLabel = appInfo.getLabel();
                    // read appInfo.packageName
                    appInfoPackageName = appInfo.getPackageName();
                    // read appInfo.icon
                    appInfoIcon = appInfo.getIcon();
                }


                // read (appInfo.packageName) != null ? (appInfo.packageName.length()) : (0)
                appInfoPackageNameLength = ((appInfoPackageName) != null ? (appInfoPackageName.length()) : (0));


                // read (appInfo.packageName) != null ? (appInfo.packageName.length()) : (0) == 0
                appInfoPackageNameLengthEqual0 = (appInfoPackageNameLength) == (0);
            // The local bits 0x10 (empty) and 0x8 (non-empty) only record the branch chosen for
            // the visibility ternary and never reach mDirtyFlags.
            if((dirtyFlags & 0x5L) != 0) {
                if(appInfoPackageNameLengthEqual0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (appInfo.packageName) != null ? (appInfo.packageName.length()) : (0) == 0 ? View.GONE : View.VISIBLE
                packageNameVisibility = ((appInfoPackageNameLengthEqual0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.iconView, appInfoIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, appInfoLabel);
            // The text is set even when it is about to be hidden, so an empty name still replaces
            // the previous row's text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packageNameView, appInfoPackageName);
            this.packageNameView.setVisibility(packageNameVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectedView, selected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appInfo
        flag 1 (0x2L): selected
        flag 2 (0x4L): null
        flag 3 (0x8L): (appInfo.packageName) != null ? (appInfo.packageName.length()) : (0) == 0 ? View.GONE : View.VISIBLE
        flag 4 (0x10L): (appInfo.packageName) != null ? (appInfo.packageName.length()) : (0) == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
