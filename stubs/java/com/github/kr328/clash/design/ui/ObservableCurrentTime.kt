// Stand-in for Clash for Android's design ObservableCurrentTime (not served by a registry): "now" for elapsed-time texts.
package com.github.kr328.clash.design.ui

import androidx.databinding.BaseObservable
import com.github.kr328.clash.design.BR

class ObservableCurrentTime : BaseObservable() {
    var value: Long = System.currentTimeMillis()
        private set

    fun update() {
        value = System.currentTimeMillis()
        notifyPropertyChanged(BR.value)
    }
}
