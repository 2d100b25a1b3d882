/*
 * A loading dialog that spins an image for as long as it is shown. The rotation is set up once in
 * onCreate, started in onStart and cleared in onStop, so it runs only while the dialog is visible.
 * show turns off cancelling by an outside touch and then sets the window to 40 percent of the
 * screen width.
 */
package com.github.kr328.main.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.github.kr328.main.R

class ProgressViewDialog(private val activity: Activity) :
    Dialog(activity, R.style.TransParentDialogStyle) {
    private val animation: Animation =
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    private var mProgressBar: ImageView? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_view)
        mProgressBar = findViewById<ImageView>(R.id.progress_dialog)

        animation.duration = 2000
        // With a 2000 ms cycle, Int.MAX_VALUE repeats last in effect forever; the linear
        // interpolator keeps the speed constant.
        animation.repeatCount = Int.MAX_VALUE
        animation.repeatMode = Animation.RESTART
        animation.interpolator = LinearInterpolator()
    }

    override fun onStart() {
        super.onStart()
        if (mProgressBar != null) {
            mProgressBar!!.startAnimation(animation)
        }
    }

    override fun onStop() {
        if (mProgressBar != null) {
            mProgressBar!!.clearAnimation()
        }
        super.onStop()
    }

    override fun show() {
        setCanceledOnTouchOutside(false)
        super.show()
        showAtCenter(0.4)
    }

    private val screenWidth: Int
        get() {
            val windowManager: WindowManager = activity.windowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

    fun showAtCenter(widthRatio: Double = 0.9) {
        val window = window
        val attributes = window!!.attributes
        // Example: a 1080 px wide screen with a ratio of 0.4 gives 432 px; the height is left
        // unchanged.
        attributes.width = (screenWidth * widthRatio).toInt()
        window.attributes = attributes
    }
}
