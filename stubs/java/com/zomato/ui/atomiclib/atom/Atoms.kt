/*
 * Stand-ins for the maker's basic views: AppCompat text views, button and image view. ZIconFontTextView
 * shows its glyph string as plain text, since no icon font is at hand.
 */
package com.zomato.ui.atomiclib.atom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

open class ZTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

open class ZIconFontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

class ZButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)

class ZRoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)

class ZCircleIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ZIconFontTextView(context, attrs) {
    /** A filled circle behind the icon, ringed with the stroke colour. */
    fun setBackgroundWithStroke(bgColor: Int, strokeColor: Int) {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(bgColor)
            setStroke(Math.max(1, resources.displayMetrics.density.toInt()), strokeColor)
        }
    }
}
