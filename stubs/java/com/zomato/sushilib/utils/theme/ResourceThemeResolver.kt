/*
 * Stand-in for the maker's design-system colour resolver: colours from resources and theme attributes.
 */
package com.zomato.sushilib.utils.theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ResourceThemeResolver {
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun getThemedColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
