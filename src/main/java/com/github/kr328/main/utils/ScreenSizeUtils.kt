/*
 * Converts dp to pixels at the device density and drops the fraction. For example, 10 dp at
 * density 2.75 gives 27.
 */
package com.github.kr328.main.utils

import android.content.Context
import android.util.TypedValue

object ScreenSizeUtils {
    fun scaledDp(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
