/*
 * Stand-in for the maker's view helpers: screen size, real GradientDrawable backgrounds, outline
 * clipping, and showing or hiding views.
 */
package com.zomato.ui.atomiclib.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.zomato.ui.atomiclib.atom.ZIconFontTextView
import com.zomato.ui.atomiclib.data.ColorToken
import com.zomato.ui.atomiclib.data.text.ZIconData

@JvmOverloads
fun getScreenWidth(context: Context? = null): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

/** Fades the view in, or out and then away. */
fun animateButtonVisibility(view: View, visible: Boolean) {
    view.animate().cancel()
    if (visible) {
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).start()
    } else {
        view.animate().alpha(0f).withEndAction { view.visibility = View.GONE }.start()
    }
}

private fun View.clipTo(provider: (View, Outline) -> Unit) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) = provider(view, outline)
    }
    clipToOutline = true
}

/** Rounds the top corners only. */
fun View.clipTopView(radius: Float) = clipTo { v, outline -> outline.setRoundRect(0, 0, v.width, v.height + radius.toInt(), radius) }

/** Rounds every corner, inset by x on each side. */
fun View.clipView(radius: Float, x: Int) = clipTo { v, outline -> outline.setRoundRect(x, x, v.width - x, v.height - x, radius) }

fun getCircleShape(color: Int, radius: Float, strokeColor: Int, strokeWidth: Int): Drawable = GradientDrawable().apply {
    shape = GradientDrawable.OVAL
    cornerRadius = radius
    setColor(color)
    setStroke(strokeWidth, strokeColor)
}

fun Context.getDimensionPixelOffset(@DimenRes id: Int): Float = resources.getDimensionPixelOffset(id).toFloat()

fun getResolvedColorToken(context: Context?, token: ColorToken): Int = token.color

fun <T> List<T>?.getSafely(index: Int): T? = this?.getOrNull(index)

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setBackButtonTalkbackText() {
    contentDescription = "Navigate back"
}

fun View.setCircularBackgroundDrawableWithStroke(color: Int, strokeColor: Int?, strokeWidth: Int?) {
    background = getCircleShape(color, 0f, strokeColor ?: color, strokeWidth ?: 0)
}

fun ZIconFontTextView.setIconData(data: ZIconData?) {
    text = data?.code
    if (data != null && data.colorRes != 0) setTextColor(ContextCompat.getColor(context, data.colorRes))
}

fun View.setRoundedRectangleBackgroundDrawable(color: Int, radius: Int) = setRoundedRectangleBackgroundDrawable(color, radius.toFloat())

fun View.setRoundedRectangleBackgroundDrawable(color: Int, radius: Float) {
    setRoundedRectangleBackgroundDrawableWithStroke(this, color, radius, color, 0)
}

@JvmName("setRoundedRectangleBackgroundDrawableOn")
fun setRoundedRectangleBackgroundDrawable(view: View, color: Int, radius: Int) = view.setRoundedRectangleBackgroundDrawable(color, radius)

fun setRoundedRectangleBackgroundDrawableWithStroke(view: View, bgColor: Int, radius: Float, strokeColor: Int, strokeWidth: Int) {
    view.background = GradientDrawable().apply {
        cornerRadius = radius
        setColor(bgColor)
        setStroke(strokeWidth, strokeColor)
    }
}
