/*
 * Binds one file row from a File model, two click listeners and an observable clock. Name, icon,
 * size text and visibility follow the file, while the elapsed text is the clock's value minus the
 * file's last-modified time, so it is refreshed whenever the clock ticks. Setters and the clock's
 * change callback each OR a dirty bit under the object lock and request a rebind. executeBindings
 * takes and clears the bits, derives extra bits from whether the file is a directory, and updates
 * only the covered views. Directories get a folder icon with size and elapsed texts hidden.
 */
package com.github.kr328.clash.design.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.github.kr328.clash.design.BR;
import com.github.kr328.clash.design.R;
import com.github.kr328.clash.design.util.BindingKt;
import com.github.kr328.clash.design.util.I18nKt;
import com.github.kr328.clash.design.util.IntervalKt;

public class AdapterFileBindingImpl extends AdapterFileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.view.View mboundView5;

    public AdapterFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's seven views, indexed 0 to 6; four go to the superclass
        // as named fields and three stay private here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AdapterFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which setCurrentTime fills as slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            );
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
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit; it lies inside every mask executeBindings tests,
                // and it alone triggers the minimum-height step on mboundView5.
                mDirtyFlags = 0x20L;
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
        if (BR.more == variableId) {
            setMore((android.view.View.OnClickListener) variable);
        }
        else if (BR.currentTime == variableId) {
            setCurrentTime((com.github.kr328.clash.design.ui.ObservableCurrentTime) variable);
        }
        else if (BR.open == variableId) {
            setOpen((android.view.View.OnClickListener) variable);
        }
        else if (BR.file == variableId) {
            setFile((com.github.kr328.clash.design.model.File) variable);
        }
        else {
            // Ids this layout does not declare return false and leave every field unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    public void setMore(@Nullable android.view.View.OnClickListener More) {
        this.mMore = More;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.more);
        super.requestRebind();
    }
    public void setCurrentTime(@Nullable com.github.kr328.clash.design.ui.ObservableCurrentTime CurrentTime) {
        // Registers this binding as listener on the new clock in slot 0, replacing what that slot
        // held, so the clock's later changes arrive through onFieldChange.
        updateRegistration(0, CurrentTime);
        this.mCurrentTime = CurrentTime;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.currentTime);
        super.requestRebind();
    }
    public void setOpen(@Nullable android.view.View.OnClickListener Open) {
        this.mOpen = Open;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.open);
        super.requestRebind();
    }
    public void setFile(@Nullable com.github.kr328.clash.design.model.File File) {
        this.mFile = File;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.file);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            // Slot 0 is the only registered observable; any other slot reports no change.
            return onChangeCurrentTime((com.github.kr328.clash.design.ui.ObservableCurrentTime) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentTime(com.github.kr328.clash.design.ui.ObservableCurrentTime CurrentTime, int fieldId) {
        // An all-properties notice is handled like a new clock object (0x1), a value notice sets
        // 0x10; both fall in the 0x39 mask and refresh only the elapsed text. Returning true
        // reports that this layout depends on the change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.value) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener more = mMore;
        com.github.kr328.clash.design.ui.ObservableCurrentTime currentTime = mCurrentTime;
        android.view.View.OnClickListener open = mOpen;
        com.github.kr328.clash.design.model.File file = mFile;
        int fileVisibility = 0;
        java.lang.String fileName = null;
        boolean fileIsDirectory = false;
        Drawable fileIcon = null;
        long fileLastModified = 0;
        java.lang.String elapsedText = null;
        java.lang.String sizeText = null;

        // 0x39 is clock object, file, clock value and full refresh together (0x1+0x8+0x10+0x20);
        // 0x28 is file plus full refresh. The name is read only under 0x28, but isDirectory is
        // read under either mask because the elapsed text depends on it.
        if ((dirtyFlags & 0x39L) != 0) {


                if ((dirtyFlags & 0x28L) != 0 && file != null) {
                    // read file.name
                    fileName = file.getName();
                }
                if (file != null) {
                    // read file.isDirectory()
                    fileIsDirectory = file.isDirectory();
                }
            // These branch bits live only in the local copy. Under 0x28 a non-directory adds 0x40,
            // which later computes the size text.
            if((dirtyFlags & 0x28L) != 0) {
                if(fileIsDirectory) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            // 0x1000 is added only for a non-directory and gates reading lastModified and
            // formatting the interval. Example: the clock's value changes, giving 0x10; for a
            // regular file 0x1000 is set and just the elapsed text is recomputed, while name, icon
            // and size stay as they were.
            if((dirtyFlags & 0x39L) != 0) {
                if(fileIsDirectory) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x28L) != 0) {
                // read file.isDirectory() ? View.GONE : View.VISIBLE
                fileVisibility = fileIsDirectory ? View.GONE : View.VISIBLE;
                // read file.isDirectory() ? @drawable/ic_outline_folder : @drawable/ic_outline_article
                fileIcon = AppCompatResources.getDrawable(iconView.getContext(), fileIsDirectory ? R.drawable.ic_outline_folder : R.drawable.ic_outline_article);
            }
        }
        if ((dirtyFlags & 0x1000L) != 0) {

                if (file != null) {
                    // read file.lastModified
                    fileLastModified = file.getLastModified();
                }
            // read IntervalKt.elapsedIntervalString(currentTime.value - file.lastModified, getRoot().getContext())
            elapsedText = IntervalKt.elapsedIntervalString((currentTime != null ? currentTime.getValue() : 0L) - fileLastModified, getRoot().getContext());
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // read I18nKt.toBytesString(file.size)
            sizeText = I18nKt.toBytesString(file != null ? file.getSize() : 0L);
        }
        // file.isDirectory() ? null : I18nKt.toBytesString(file.size)
        java.lang.String fileSizeText = null;
        // Directories keep the size and elapsed strings null, so those texts are cleared as well
        // as hidden by the shared GONE visibility.
        if((dirtyFlags & 0x28L) != 0) {
            if(!fileIsDirectory) {
                fileSizeText = sizeText;
            }
        }
        // file.isDirectory() ? null : elapsed interval since file.lastModified
        java.lang.String fileElapsedText = null;
        if((dirtyFlags & 0x39L) != 0) {
            if(!fileIsDirectory) {
                fileElapsedText = elapsedText;
            }
        }
        if ((dirtyFlags & 0x39L) != 0) {

            TextViewBindingAdapter.setText(this.elapsedView, fileElapsedText);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.elapsedView.setVisibility(fileVisibility);
            ViewBindingAdapter.setBackground(this.iconView, fileIcon);
            TextViewBindingAdapter.setText(this.mboundView2, fileName);
            TextViewBindingAdapter.setText(this.mboundView3, fileSizeText);
            this.mboundView3.setVisibility(fileVisibility);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Only a full refresh sets 0x20, so this runs once per invalidateAll: the minimum
            // height is 1.5 times item_tailing_component_size, e.g. 48 px if the dimension
            // resolves to 32 px.
            BindingKt.bindMinHeight(this.mboundView5, mboundView5.getResources().getDimension(R.dimen.item_tailing_component_size) * 1.5f);
        }
        // Each listener is reapplied when its own bit or the full-refresh bit is set: 0x22 covers
        // more on menuView, 0x24 covers open on rootView.
        if ((dirtyFlags & 0x22L) != 0) {

            this.menuView.setOnClickListener(more);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.rootView.setOnClickListener(open);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentTime
        flag 1 (0x2L): more
        flag 2 (0x4L): open
        flag 3 (0x8L): file
        flag 4 (0x10L): currentTime.value
        flag 5 (0x20L): null
    flag mapping end*/
}
