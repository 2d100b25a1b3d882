/*
 * An image view the user can drag anywhere inside its parent, where a touch that barely moves
 * still counts as a click. On ACTION_DOWN it records where the touch started and how far the
 * finger is from the view's top-left corner. It also turns a right-aligned placement into a left
 * margin. ACTION_MOVE then sets the left and top margins from the raw touch point minus that
 * offset, clamped inside the parent. The moved flag decides on ACTION_UP whether performClick
 * runs. The parent must be a ViewGroup and the layout params RelativeLayout.LayoutParams, or the
 * casts throw.
 */
package com.github.kr328.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.pow
import kotlin.math.sqrt

class DebugView : AppCompatImageView{

    /**
     * Cleared on each ACTION_DOWN and set once the finger travels more than 16 pixels, so a small
     * jitter still clicks.
     */
    private var moved : Boolean = false
    private var parentWidth : Int = 0
    private var parentHeight : Int = 0
    private var startX : Float = 0F
    private var startY : Float = 0F
    private var offX : Float = 0F
    private var offY : Float = 0F

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                startX = event.rawX
                startY = event.rawY
                // Keeps the grab point under the finger: with rawX 300 and left 100, offX is 200,
                // so a move to rawX 350 gives a left margin of 150.
                offX   = event.rawX - left
                offY   = event.rawY - top
                parentWidth = (parent as ViewGroup).width
                parentHeight = (parent as ViewGroup).height
                val layoutParams = (layoutParams as RelativeLayout.LayoutParams)
                // Turn a right-aligned position into an equivalent left margin so it can be dragged
                if (layoutParams.rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) {
                    val origin = layoutParams.rightMargin
                    layoutParams.rules[RelativeLayout.ALIGN_PARENT_RIGHT] = 0
                    // Same on-screen spot: a parent 1000 wide, view 100 wide and rightMargin 20
                    // give leftMargin 880.
                    layoutParams.leftMargin = parentWidth - width - origin
                    layoutParams.rightMargin = 0
                    setLayoutParams(layoutParams)
                }
                moved = false
            }
            MotionEvent.ACTION_UP -> {
                if (!moved) performClick()
            }
            MotionEvent.ACTION_MOVE -> {
                var x = (event.rawX - offX).toInt()
                var y = (event.rawY - offY).toInt()
                if ( x < 0 ) x = 0 else if ( x > parentWidth - width ) x = parentWidth - width
                if ( y < 0 ) y = 0 else if ( y > parentHeight - height ) y = parentHeight - height
                // Distance from the down point, e.g. 10 and 10 pixels gives about 14.1, still a
                // click.
                val distance = sqrt((event.rawX.toDouble() - startX).pow(2) + (event.rawY.toDouble() - startY).pow(2))
                if ( distance > 16 ) moved = true
                val layoutParams = (layoutParams as RelativeLayout.LayoutParams)
                layoutParams.leftMargin = x
                layoutParams.topMargin  = y
                layoutParams.rightMargin = 0
                setLayoutParams(layoutParams)
            }
        }
        // Consuming every action keeps MOVE and UP events coming to this view.
        return true
    }

}
