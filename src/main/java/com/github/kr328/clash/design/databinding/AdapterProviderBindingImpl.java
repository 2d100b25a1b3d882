/*
 * Shows a provider row with its name, localized type, time since last update, and an update
 * control that swaps with a progress bar while an update runs. It observes two objects: the shared
 * current time in slot 0 and the provider's state in slot 1. Their field changes reach
 * onFieldChange and set narrow bits: value and updatedAt redo only the elapsed text, and updating
 * redoes only visibility and clickability. executeBindings clears the flags under the lock and
 * tests masks per view group: 0x88 for name and type, 0xb3 for elapsed text, 0xc2 for visibility
 * and focus, 0xc6 for the click handler. invalidateAll sets 0x80, and the minimum height is
 * applied only when that bit is set.
 */
package com.github.kr328.clash.design.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.kr328.clash.design.BR;
import com.github.kr328.clash.design.R;

public class AdapterProviderBindingImpl extends AdapterProviderBinding  {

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
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView7;

    public AdapterProviderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings returns eight views, slots 0 to 7; slots 3, 5 and 6 go to the base class's
        // public fields and the others to private fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AdapterProviderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Two observable slots are reserved: 0 for currentTime and 1 for state.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        this.elapsedView.setTag(null);
        this.endView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.ProgressBar) bindings[7];
        this.mboundView7.setTag(null);
        this.updateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of masks 0x88, 0xb3 and 0xc6 and is the sole bit of the min-height
                // check. Within the 0xc6 block it also satisfies 0xc2, so one bit refreshes every
                // view.
                mDirtyFlags = 0x80L;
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
        // Dispatches on the BR id to the typed setter; ids this layout lacks return false, and a
        // value of the wrong type fails at its cast.
        if (BR.currentTime == variableId) {
            setCurrentTime((com.github.kr328.clash.design.ui.ObservableCurrentTime) variable);
        }
        else if (BR.update == variableId) {
            setUpdate((android.view.View.OnClickListener) variable);
        }
        else if (BR.provider == variableId) {
            setProvider((com.github.kr328.clash.core.model.Provider) variable);
        }
        else if (BR.state == variableId) {
            setState((com.github.kr328.clash.design.model.ProviderState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurrentTime(@Nullable com.github.kr328.clash.design.ui.ObservableCurrentTime CurrentTime) {
        // Registering in slot 0 drops the listener on any previous time object and attaches it to
        // this one; bit 0x1 is only in mask 0xb3.
        updateRegistration(0, CurrentTime);
        this.mCurrentTime = CurrentTime;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.currentTime);
        super.requestRebind();
    }
    @Override
    public void setUpdate(@Nullable android.view.View.OnClickListener Update) {
        this.mUpdate = Update;
        synchronized(this) {
            // Bit 0x4 is only in mask 0xc6, so a new listener is rebound to endView with the
            // current clickability, while the visibility of the update and progress views is left
            // as is.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.update);
        super.requestRebind();
    }
    @Override
    public void setProvider(@Nullable com.github.kr328.clash.core.model.Provider Provider) {
        this.mProvider = Provider;
        synchronized(this) {
            // Bit 0x8 is only in mask 0x88, so a new provider refreshes only the name and type
            // texts.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.provider);
        super.requestRebind();
    }
    @Override
    public void setState(@Nullable com.github.kr328.clash.design.model.ProviderState State) {
        // Slot 1 tracks the state object; bit 0x2 is in masks 0xb3, 0xc6 and 0xc2, so a new state
        // refreshes both the elapsed text and the updating-dependent views.
        updateRegistration(1, State);
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentTime((com.github.kr328.clash.design.ui.ObservableCurrentTime) object, fieldId);
            case 1 :
                return onChangeState((com.github.kr328.clash.design.model.ProviderState) object, fieldId);
        }
        return false;
    }
    /**
     * For the time object, a whole-object change sets 0x1 and a value change sets 0x10; both
     * affect only the elapsed text.
     */
    private boolean onChangeCurrentTime(com.github.kr328.clash.design.ui.ObservableCurrentTime CurrentTime, int fieldId) {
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
    /**
     * updatedAt sets 0x20, which only 0xb3 contains, so only the elapsed text is redone. updating
     * sets 0x40, which 0xc6 and 0xc2 contain, so only visibility, focus and the click handler are
     * redone. Other fields return false.
     */
    private boolean onChangeState(com.github.kr328.clash.design.model.ProviderState State, int fieldId) {
        if (fieldId == BR._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        if (fieldId == BR.updatedAt) {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
        }
        if (fieldId == BR.updating) {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock keeps changes that arrive while binding
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean stateUpdating = false;
        boolean stateNotUpdating = false;
        long elapsedMillis = 0;
        java.lang.String elapsedText = null;
        long currentTimeValue = 0;
        com.github.kr328.clash.design.ui.ObservableCurrentTime currentTime = mCurrentTime;
        android.view.View.OnClickListener update = mUpdate;
        java.lang.String providerTypeText = null;
        com.github.kr328.clash.core.model.Provider provider = mProvider;

        java.lang.String providerName = null;
        com.github.kr328.clash.design.model.ProviderState state = mState;
                int progressVisibility = 0;
                int updateViewVisibility = 0;
        long stateUpdatedAt = 0;
        if ((dirtyFlags & 0x88L) != 0) {

                // read com.github.kr328.clash.design.util.I18nKt.type(provider)
                providerTypeText = com.github.kr328.clash.design.util.I18nKt.type(provider, getRoot().getContext());


                if (provider != null) {
                    // read provider.name
                    providerName = provider.getName();
                }
        }

        // Null time or state counts as 0. For example, value 5000 and updatedAt 2000 give
        // elapsedMillis 3000.
        if ((dirtyFlags & 0xb3L) != 0) {

                if (currentTime != null) {
                    // read currentTime.value
                    currentTimeValue = currentTime.getValue();
                }
                if (state != null) {
                    // read state.updatedAt
                    stateUpdatedAt = state.getUpdatedAt();
                }


                // read currentTime.value - state.updatedAt
                elapsedMillis = (currentTimeValue) - (stateUpdatedAt);
        }
        if ((dirtyFlags & 0xc6L) != 0) {

                if (state != null) {
                    // read state.updating
                    stateUpdating = state.getUpdating();
                }
            // The local bits 0x100 to 0x800 only record which branch of each updating ternary was
            // taken; they are never written back to mDirtyFlags.
            if((dirtyFlags & 0xc2L) != 0) {
                if(stateUpdating) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xc2L) != 0) {


                // read state.updating ? View.GONE : View.VISIBLE
                updateViewVisibility = ((stateUpdating) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read state.updating ? View.VISIBLE : View.GONE
                progressVisibility = ((stateUpdating) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


                // read !state.updating
                stateNotUpdating = !stateUpdating;
        }
        if ((dirtyFlags & 0xb3L) != 0) {


                // read IntervalKt.elapsedIntervalString(currentTime.value - state.updatedAt, context)
                elapsedText = com.github.kr328.clash.design.util.IntervalKt.elapsedIntervalString((elapsedMillis), getRoot().getContext());
        }
        if ((dirtyFlags & 0xb3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elapsedView, elapsedText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // While an update runs, endView cannot take focus, and the setOnClick below also makes
            // it not clickable, so a second update cannot be started from it.
            this.endView.setFocusable(stateNotUpdating);
            this.mboundView7.setVisibility(progressVisibility);
            this.updateView.setVisibility(updateViewVisibility);
        }
        if ((dirtyFlags & 0xc6L) != 0) {

            // The adapter attaches the listener and sets clickable from the third argument; a null
            // listener with true still leaves the view clickable with no action.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.endView, update, (stateNotUpdating));
        }
        if ((dirtyFlags & 0x88L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, providerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, providerTypeText);
        }
        if ((dirtyFlags & 0x80L) != 0) {

                // 1.5 times the item_tailing_component_size dimension, set only on full
                // invalidation because it depends on no variable.
                com.github.kr328.clash.design.util.BindingKt.bindMinHeight(this.mboundView4, this.mboundView4.getResources().getDimension(R.dimen.item_tailing_component_size) * 1.5F);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentTime
        flag 1 (0x2L): state
        flag 2 (0x4L): update
        flag 3 (0x8L): provider
        flag 4 (0x10L): currentTime.value
        flag 5 (0x20L): state.updatedAt
        flag 6 (0x40L): state.updating
        flag 7 (0x80L): null
        flag 8 (0x100L): state.updating ? View.VISIBLE : View.GONE
        flag 9 (0x200L): state.updating ? View.VISIBLE : View.GONE
        flag 10 (0x400L): state.updating ? View.GONE : View.VISIBLE
        flag 11 (0x800L): state.updating ? View.GONE : View.VISIBLE
    flag mapping end*/
}
