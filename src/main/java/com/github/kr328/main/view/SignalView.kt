/*
 * Draws four rising bars, lit according to the latency text given to setDelay.
 */
package com.github.kr328.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SignalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var bars = 0
        private set

    fun setDelay(delay: String) {
        // Accepts text such as "85ms" or "85", and anything else gives 0 lit bars. For example,
        // 150 ms lights 3 bars and 700 ms lights 1.
        val ms = delay.removeSuffix("ms").trim().toIntOrNull()
        bars = when {
            ms == null -> 0
            ms < 100 -> 4
            ms < 200 -> 3
            ms < 500 -> 2
            else -> 1
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The width is split into 7 slots, with bars on the even slots. Bar i rises from the
        // bottom, from a quarter of the height for i 0 up to the full height for i 3.
        val barWidth = width / 7f
        for (i in 0 until 4) {
            paint.color = if (i < bars) Color.parseColor("#FF0CBC8B") else Color.LTGRAY
            val left = i * barWidth * 2
            canvas.drawRect(left, height * (3 - i) / 4f, left + barWidth, height.toFloat(), paint)
        }
    }
}
