/*
 * Dialog base whose showAtCenter sets the window width to a share of the screen width and centres
 * it, but does not show the dialog. For example, a 1080-pixel screen at the default 0.9 gives 972
 * pixels.
 */
package com.github.kr328.main.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import androidx.annotation.StyleRes

open class BaseDialog(context: Context, @StyleRes themeResId: Int) : Dialog(context, themeResId) {
    fun showAtCenter(widthRatio: Double = 0.9) {
        val window = window!!
        val attributes = window.attributes
        attributes.width = (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
        attributes.gravity = Gravity.CENTER
        window.attributes = attributes
    }
}
