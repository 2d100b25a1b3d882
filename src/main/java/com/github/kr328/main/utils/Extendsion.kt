/*
 * Extension helpers for an Android app, with no shared state. They cover fastjson conversion,
 * lenient number parsing that falls back to zero, number, price and date text formatting, small
 * EditText and ImageView tweaks, and messages shown as toasts or snackbars. The suspend showToast
 * pair switches to the main dispatcher and anchors a Snackbar on the window's decor view.
 * showExceptionToast builds on it by adding a detail action that opens a dialog. The @JvmName
 * functions at the end expose some extensions as plain functions.
 */
package com.github.kr328.main.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.alibaba.fastjson.JSON
import com.github.kr328.clash.design.ui.ToastDuration
import com.github.kr328.main.R
import com.github.kr328.main.base.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * These delegate straight to fastjson and catch nothing, so malformed input throws to the caller,
 * unlike the asInt/asDecimal helpers below.
 */
fun <T> String.parseJson(typeClass: Class<T>): T = JSON.parseObject(this, typeClass)

fun <T> String.parseArray(typeClass: Class<T>): List<T> = JSON.parseArray(this, typeClass)

fun Any.toJson(): String = JSON.toJSONString(this)

/**
 * 当符合条件时执行
 * @param suite     判断条件
 * @param call      符合条件执行
 */
inline fun <T> T.`when`(suite: Boolean, call: (value: T) -> Unit) {
    if (suite) call(this)
}

/**
 * Same as the Boolean form, except the condition is computed from the receiver itself.
 */
inline fun <T> T.`when`(suite: (it: T) -> Boolean, call: (value: T) -> Unit) {
    if (suite(this)) call(this)
}

/**
 * 移除末尾的零
 */
fun BigDecimal.simpleValue(): String = stripTrailingZeros().toPlainString()

/**
 * Builds a DecimalFormat pattern from keep: keep 2 gives "#0.00", keep 0 gives "#0". DecimalFormat
 * rounds half-even by default.
 */
fun BigDecimal.formatValue(keep: Int): String {
    var formatStr = "#0"
    if (keep > 0) formatStr += "."
    for (i in 0 until keep) {
        formatStr += "0"
    }
    return DecimalFormat(formatStr).format(this)
}

/**
 * Compares against the truncated Int: 3.0 gives "3", while 3.5 keeps Double's own text "3.5".
 */
fun Double.simpleValue(): String {
    val i = toInt()
    return if (this - i == 0.0) i.toString() else toString()
}

/**
 * Cuts the decimal text to keep digits without rounding, or pads it with zeros. 1.2345 with keep 2
 * gives "1.23", and 1.5 with keep 3 gives "1.500". Whole values return with no decimals at all.
 */
fun Double.simpleValue(keep: Int): String {
    val i = toInt()
    if (this - i == 0.0)
        return i.toString()
    var builder = StringBuilder(toString())
    val pos = builder.indexOf(".")
    val oldKeep = builder.length - pos - 1
    if (oldKeep > keep) {
        builder = StringBuilder(builder.substring(0, builder.length - (oldKeep - keep)))
    } else if (oldKeep < keep) {
        for (j in 0 until keep - oldKeep) {
            builder.append("0")
        }
    }
    return builder.toString()
}

/**
 * Unparseable text logs the stack trace and yields zero instead of throwing.
 */
fun String.asDecimal(): BigDecimal {
    return try {
        BigDecimal(this)
    } catch (e: Exception) {
        e.printStackTrace()
        BigDecimal(0)
    }
}

fun String.replaceMoneyTag(to: String = ""): String {
    return replace("¥", to).replace("￥", to)
}

fun String.asDouble(): Double {
    return try {
        toDouble()
    } catch (e: Exception) {
        e.printStackTrace()
        0.0
    }
}

/**
 * Null or empty text shows nothing.
 */
fun String?.toast(context: Context) {
    if (TextUtils.isEmpty(this)) return
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}

/**
 * Appends to the current text and moves the cursor to the end. Null or empty input is ignored.
 */
fun EditText.addText(other: String?) {
    if (TextUtils.isEmpty(other)) return
    setText(String.format("%s", text.toString() + other))
    setSelection(text.toString().length)
}

/**
 * With a key event, only ACTION_UP is forwarded and other actions are consumed by returning true,
 * so the listener runs once per key press. A null event is forwarded as is.
 */
fun EditText.setOnUpEditorActionListener(l: TextView.OnEditorActionListener) {
    setOnEditorActionListener { v, actionId, event ->
        if (event == null) l.onEditorAction(v, actionId, event)
        else {
            if (event.action == KeyEvent.ACTION_UP) {
                l.onEditorAction(v, actionId, event)
            } else true
        }
    }
}

fun ImageView.tint(color: Int) {
    drawable?.let {
        // mutate() gives this view its own drawable state, so the tint does not leak to other
        // users of the same drawable.
        val tintDrawable = DrawableCompat.wrap(it.mutate())
        DrawableCompat.setTint(tintDrawable, ContextCompat.getColor(context, color))
        setImageDrawable(tintDrawable)
    }
}

/**
 * A repeat of zero or less returns an empty string.
 */
fun String.times(repeat: Int): String {
    var result = ""
    for (i in 0 until repeat) {
        result += this
    }
    return result
}

fun String.asInt(): Int {
    return try {
        toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

fun String.asLong(): Long {
    return try {
        toLong()
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }
}

/**
 * Treats the Int as hundredths: 1234 gives "12.34" and 100 gives "1.0".
 */
fun Int.price() = (this / 100.0).toString()

/**
 * Treats the Int as epoch seconds. Multiplying by 1000L widens to Long before the value could
 * overflow Int.
 */
fun Int.toDate() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date(this * 1000L))

/**
 * Adds one "0" when at most one digit follows the point: "1.5" gives "1.50", while "1.25" and "7"
 * stay unchanged.
 */
fun String.with2() = if (indexOf(".") == -1) this else if (indexOf(".") >= (length - 2)) plus("0") else this

fun Long.fit2() = if (this < 10L) "0$this" else toString()

/**
 * Falls back to "VPN" when the name is empty. Each run of capitals gets a leading space and all
 * other characters are uppercased, so "MyVpn" gives " MY VPN".
 */
fun Context.appName(): String {
    val name = AppUtils.getAppName(this)
    if (TextUtils.isEmpty(name)) return "VPN"
    var inCapitals = false
    var result = ""
    name.forEach {
        if (it in 'A'..'Z') {
            if (!inCapitals) result += " "
            inCapitals = true
            result += it.toString()
        } else {
            result += it.uppercaseChar().toString()
            inCapitals = false
        }
    }
    return result
}

val Activity.screenWidth
    get() = DisplayMetrics().let {
        windowManager.defaultDisplay.getMetrics(it)
        it.widthPixels
    }

val Activity.screenHeight
    get() = DisplayMetrics().let {
        windowManager.defaultDisplay.getMetrics(it)
        it.heightPixels
    }

suspend fun Activity.showToast(
    @StringRes resId: Int,
    duration: ToastDuration,
    configure: Snackbar.() -> Unit = {}
) {
    val message = getString(resId)

    showToast(message, duration, configure)
}

/**
 * withContext(Main) lets callers on any dispatcher use this. configure runs before show() so
 * actions and styling take effect.
 */
suspend fun Activity.showToast(
    message: CharSequence,
    duration: ToastDuration,
    configure: Snackbar.() -> Unit = {}
) = withContext(Dispatchers.Main) {
    val view = this@showToast.window.decorView

    val length = when (duration) {
        ToastDuration.Short -> Snackbar.LENGTH_SHORT
        ToastDuration.Long -> Snackbar.LENGTH_LONG
        ToastDuration.Indefinite -> Snackbar.LENGTH_INDEFINITE
    }

    val snackbar =
        Snackbar.make(view, message, length)

    configure(snackbar)

    snackbar.show()
}

suspend fun Activity.showExceptionToast(exception: Exception) {
    // A null exception message becomes "Unknown".
    val message = exception.message ?: "Unknown"

    showExceptionToast(message)
}

/**
 * The dialog is built from the clicked action view's context.
 */
suspend fun Activity.showExceptionToast(message: CharSequence) = showToast(message, ToastDuration.Long) {
    setAction(R.string.detail) {
        MaterialAlertDialogBuilder(it.context)
            .setTitle(R.string.error)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }
}

/**
 * Anchored to BaseActivity's rootView. A null detail is shown as "Unknown".
 */
fun BaseActivity.showSnackException(title: String, detail: String?) {
    Snackbar.make(rootView, title, Snackbar.LENGTH_LONG)
        .setAction(R.string.detail) {
            AlertDialog.Builder(this)
                .setTitle(R.string.detail)
                .setMessage(detail ?: "Unknown")
                .show()
        }
        .show()
}

@JvmName("toastTo") fun toast(msg: String?, context: Context) = msg.toast(context)

@JvmName("appNameOf") fun appName(context: Context) = context.appName()

@JvmName("fit2Of") fun fit2(value: Long) = value.fit2()

@JvmName("showExceptionToastOn") suspend fun showExceptionToast(activity: Activity, e: Exception) = activity.showExceptionToast(e)

@JvmName("screenHeightOf") fun getScreenHeight(activity: Activity) = activity.screenHeight
