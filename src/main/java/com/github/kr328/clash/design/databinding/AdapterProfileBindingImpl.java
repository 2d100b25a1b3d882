/*
 * Shows one profile row built from a profile, a shared current-time observable and two click
 * listeners. Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind.
 * Changes inside the observed current time arrive through onFieldChange and set bits the same way.
 * executeBindings takes and clears the flags under the object lock, then refreshes only the view
 * groups whose mask overlaps them: elapsed text, checked state with name and type text, a one-time
 * minimum height, and the two listeners. invalidateAll sets only 0x20, and every group's mask
 * contains that bit, so a full invalidation refreshes every view.
 */
package com.github.kr328.clash.design.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.kr328.clash.design.BR;
import com.github.kr328.clash.design.R;

public class AdapterProfileBindingImpl extends AdapterProfileBinding  {

    /**
     * Both are null because the layout has no included layouts and no views that are found only by
     * id, so mapBindings gets nothing extra to resolve.
     */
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
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.view.View mboundView5;

    public AdapterProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the view tree and returns an array of seven views, slots 0 to 6, which
        // the private constructor casts to their widget types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AdapterProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding may register; only currentTime uses
        // one, as local id 0. The four views become the public fields of the base class.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clearing each mapped view's tag removes the marker mapBindings used to find it, so the
        // tag is free once the view is bound.
        this.elapsedView.setTag(null);
        this.iconView.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.menuView.setTag(null);
        this.rootView.setTag(null);
        // Storing this binding on the root view lets the binding be looked up again from that view
        // later.
        setRootTag(root);
        // Marking everything dirty here makes the first executeBindings fill every view, even if
        // no variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, is enough because 0x20 alone satisfies every mask
                // tested in executeBindings.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any flag is still unread; this layout has no child bindings to ask as well.
     */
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
        // Routes a variable by its BR id to the typed setter and returns false for ids this layout
        // does not declare. A value of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.menu == variableId) {
            setMenu((android.view.View.OnClickListener) variable);
        }
        else if (BR.profile == variableId) {
            setProfile((com.github.kr328.clash.service.model.Profile) variable);
        }
        else if (BR.currentTime == variableId) {
            setCurrentTime((com.github.kr328.clash.design.ui.ObservableCurrentTime) variable);
        }
        else if (BR.clicked == variableId) {
            setClicked((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenu(@Nullable android.view.View.OnClickListener Menu) {
        this.mMenu = Menu;
        synchronized(this) {
            // Bit 0x2 appears only in mask 0x22, so a new menu listener rebinds menuView alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.menu);
        super.requestRebind();
    }
    @Override
    public void setProfile(@Nullable com.github.kr328.clash.service.model.Profile Profile) {
        this.mProfile = Profile;
        synchronized(this) {
            // Bit 0x4 is in both 0x35 and 0x24, so a new profile refreshes the elapsed text as
            // well as the checked state, name and type text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.profile);
        super.requestRebind();
    }
    @Override
    public void setCurrentTime(@Nullable com.github.kr328.clash.design.ui.ObservableCurrentTime CurrentTime) {
        // updateRegistration moves the change listener from any previous observable to this one
        // under local id 0; later changes inside it arrive at onFieldChange with that id.
        updateRegistration(0, CurrentTime);
        this.mCurrentTime = CurrentTime;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.currentTime);
        super.requestRebind();
    }
    @Override
    public void setClicked(@Nullable android.view.View.OnClickListener Clicked) {
        this.mClicked = Clicked;
        synchronized(this) {
            // Bit 0x8 appears only in mask 0x28, so only the root's click listener is rebound.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clicked);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is the only slot registered, by setCurrentTime; any other id reports no
                // change.
                return onChangeCurrentTime((com.github.kr328.clash.design.ui.ObservableCurrentTime) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentTime(com.github.kr328.clash.design.ui.ObservableCurrentTime CurrentTime, int fieldId) {
        // A whole-object change is treated like setting the variable again (0x1), while a change
        // of just value sets 0x10. Both bits fall only in mask 0x35, so only the elapsed text is
        // redone. Any other field returns false and causes no rebind.
        if (fieldId == BR._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        if (fieldId == BR.value) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the flags under the lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean profilePending = false;
        android.view.View.OnClickListener menu = mMenu;
        com.github.kr328.clash.service.model.Profile profile = mProfile;
        android.view.View.OnClickListener clicked = mClicked;
        long profileUpdatedAt = 0;
        java.lang.String elapsedText = null;
        long currentTimeValue = 0;
        boolean profileActive = false;
        com.github.kr328.clash.design.ui.ObservableCurrentTime currentTime = mCurrentTime;
        com.github.kr328.clash.service.model.Profile.Type profileType = null;
        java.lang.String profileTypeText = null;
        java.lang.String profileName = null;
        java.lang.String mboundView3AndroidStringFormatTypeUnsavedProfileType = null;
        java.lang.String profilePendingTypeText = null;

        // A null profile or a null currentTime counts as 0. For example, value 90000 and updatedAt
        // 30000 pass a difference of 60000 to elapsedIntervalString.
        if ((dirtyFlags & 0x35L) != 0) {



                if (profile != null) {
                    // read profile.updatedAt
                    profileUpdatedAt = profile.getUpdatedAt();
                }
                if (currentTime != null) {
                    // read currentTime.value
                    currentTimeValue = currentTime.getValue();
                }


                // read IntervalKt.elapsedIntervalString(currentTime.value - profile.updatedAt, context)
                elapsedText = com.github.kr328.clash.design.util.IntervalKt.elapsedIntervalString((currentTimeValue) - (profileUpdatedAt), getRoot().getContext());
        }
        if ((dirtyFlags & 0x24L) != 0) {



                // With a null profile, pending and active stay false and the name stays null.
                if (profile != null) {
                    // read profile.pending
                    profilePending = profile.getPending();
                    // read profile.active
                    profileActive = profile.getActive();
                    // read profile.name
                    profileName = profile.getName();
                }
            // Bits 0x80 (pending) and 0x40 (not pending) exist only in this local copy. They
            // record which branch of the type text is needed, so the next block runs exactly when
            // this one did.
            if((dirtyFlags & 0x24L) != 0) {
                if(profilePending) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                // A null profile leaves profileType null, and it is still passed to
                // I18nKt.toString.
                if (profile != null) {
                    // read profile.type
                    profileType = profile.getType();
                }


                // read I18nKt.toString(profile.type, context)
                profileTypeText = com.github.kr328.clash.design.util.I18nKt.toString(profileType, getRoot().getContext());
            if((dirtyFlags & 0x80L) != 0) {



                    // read @string/format_type_unsaved
                    mboundView3AndroidStringFormatTypeUnsavedProfileType = mboundView3.getResources().getString(R.string.format_type_unsaved, profileTypeText);
            }
        }

        if ((dirtyFlags & 0x24L) != 0) {
                // read profile.pending ? @string/format_type_unsaved : I18nKt.toString(profile.type, context)
                profilePendingTypeText = ((profilePending) ? (mboundView3AndroidStringFormatTypeUnsavedProfileType) : (profileTypeText));
        }
        if ((dirtyFlags & 0x35L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elapsedView, elapsedText);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.iconView, profileActive);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, profileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, profilePendingTypeText);
        }
        if ((dirtyFlags & 0x20L) != 0) {

                // The minimum height is 1.5 times the item_tailing_component_size dimension; a
                // 40px dimension gives 60px. It depends on no variable, so it is applied only on
                // full invalidation.
                com.github.kr328.clash.design.util.BindingKt.bindMinHeight(this.mboundView5, this.mboundView5.getResources().getDimension(R.dimen.item_tailing_component_size) * 1.5F);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // A null menu listener clears the previous one.
            this.menuView.setOnClickListener(menu);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.rootView.setOnClickListener(clicked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentTime
        flag 1 (0x2L): menu
        flag 2 (0x4L): profile
        flag 3 (0x8L): clicked
        flag 4 (0x10L): currentTime.value
        flag 5 (0x20L): null
        flag 6 (0x40L): profile.pending ? @string/format_type_unsaved : I18nKt.toString(profile.type, context)
        flag 7 (0x80L): profile.pending ? @string/format_type_unsaved : I18nKt.toString(profile.type, context)
    flag mapping end*/
}
