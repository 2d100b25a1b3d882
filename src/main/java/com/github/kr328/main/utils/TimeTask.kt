/*
 * Counts down on the main thread. start reports total at once, then one less each second until it
 * reports 0, so a total of 3 gives 3, 2, 1, 0. Calling start again restarts from total, and stop
 * cancels the next tick.
 */
package com.github.kr328.main.utils

import android.os.Handler
import android.os.Looper

class TimeTask(private val total: Long = 60, private val onTick: (Long) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = 0L
    private val tick = object : Runnable {
        override fun run() {
            remaining--
            onTick(remaining)
            if (remaining > 0) handler.postDelayed(this, 1000)
        }
    }

    fun start() {
        stop()
        remaining = total
        onTick(remaining)
        handler.postDelayed(tick, 1000)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
