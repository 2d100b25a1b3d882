// Stand-in for Clash for Android's Remote and Broadcasts: the service events, delivered to observers on the main thread.
package com.github.kr328.clash.remote

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

object Remote {
    val broadcasts = Broadcasts()
}

class Broadcasts {
    interface Observer {
        fun onServiceRecreated()
        fun onStarted()
        fun onStopped(cause: String?)
        fun onProfileChanged()
        fun onProfileLoaded()
    }

    private val observers = CopyOnWriteArrayList<Observer>()
    private val handler = Handler(Looper.getMainLooper())

    var clashRunning: Boolean = false

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    /**
     * Unlike the real class, which receives service broadcasts, events here come from direct
     * in-process calls.
     */
    private fun dispatch(event: Observer.() -> Unit) {
        handler.post { observers.forEach(event) }
    }

    fun started() = dispatch { onStarted() }
    fun stopped(cause: String?) = dispatch { onStopped(cause) }
    fun profileChanged() = dispatch { onProfileChanged() }
    fun profileLoaded() = dispatch { onProfileLoaded() }
}
