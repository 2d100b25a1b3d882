// Stand-in for Clash for Android's design model ProviderState (not served by a registry): observable update state of a provider.
package com.github.kr328.clash.design.model

import androidx.databinding.BaseObservable
import com.github.kr328.clash.design.BR

class ProviderState(updatedAt: Long, updating: Boolean) : BaseObservable() {
    var updatedAt: Long = updatedAt
        set(value) {
            field = value
            notifyPropertyChanged(BR.updatedAt)
        }

    var updating: Boolean = updating
        set(value) {
            field = value
            notifyPropertyChanged(BR.updating)
        }
}
