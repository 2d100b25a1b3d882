/*
 * Binds one app row: an AppInfo supplies the icon view's background, a label and a package name,
 * and a selected flag drives a checkbox. Each setter stores its value, ORs one dirty bit under the
 * object lock, notifies and requests a rebind. executeBindings takes and clears the bits together
 * and rewrites only the views those bits cover. The constructor calls invalidateAll, so the first
 * pass sets every view.
 */
package com.github.kr328.clash.design.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.github.kr328.clash.design.BR;

public class AdapterAppBindingImpl extends AdapterAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public AdapterAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's five views into an array indexed 0 to 4, and the
        // private constructor takes each one by that index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AdapterAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reserves no observable slots: app and selected are plain values, so only their
        // setters or invalidateAll can mark work.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[4]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.switchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces earlier bits; 0x4 lies inside both the 0x5 and 0x6 masks, so
                // icon, both texts and the checkbox are all rewritten.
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
        if (BR.app == variableId) {
            setApp((com.github.kr328.clash.design.model.AppInfo) variable);
        }
        else if (BR.selected == variableId) {
            // The Boolean is unboxed for setSelected, so this id needs a non-null value.
            setSelected((java.lang.Boolean) variable);
        }
        else {
            // An unknown id returns false so the caller can tell this layout lacks that variable;
            // nothing changes.
            variableSet = false;
        }
            return variableSet;
    }

    public void setApp(@Nullable com.github.kr328.clash.design.model.AppInfo App) {
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.app);
        super.requestRebind();
    }
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.selected);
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
            // Copying and zeroing under the lock means a setter that runs during the bind leaves
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.github.kr328.clash.design.model.AppInfo app = mApp;
        boolean selected = mSelected;
        java.lang.String appLabel = null;
        android.graphics.drawable.Drawable appIcon = null;
        java.lang.String appPackageName = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null app the three locals stay null, clearing the icon background and
                // both texts.
                if (app != null) {
                    // read app.icon
                    appIcon = app.getIcon();
                    // read app.label
                    appLabel = app.getLabel();
                    // read app.packageName
                    appPackageName = app.getPackageName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ViewBindingAdapter.setBackground(this.iconView, appIcon);
            TextViewBindingAdapter.setText(this.mboundView2, appLabel);
            TextViewBindingAdapter.setText(this.mboundView3, appPackageName);
        }
        // A lone setSelected call (0x2) fails the 0x5 test, so only the checkbox is updated and
        // the app is not re-read.
        if ((dirtyFlags & 0x6L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.switchView, selected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): app
        flag 1 (0x2L): selected
        flag 2 (0x4L): null
    flag mapping end*/
}
