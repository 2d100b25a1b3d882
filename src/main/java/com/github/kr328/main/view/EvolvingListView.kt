/*
 * A ListView that reports the full height of all its rows to its parent rather than a bounded
 * viewport; touch events pass to ListView's own dispatch.
 */
package com.github.kr328.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ListView

class EvolvingListView : ListView {

    private val isDispatching = true

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    // Measure with an effectively unbounded height so all items are laid out
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MeasureSpec keeps the mode in its top two bits, so shifting right by two gives the
        // largest size that fits.
        super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (isDispatching) super.dispatchTouchEvent(ev) else isDispatching
    }

}
