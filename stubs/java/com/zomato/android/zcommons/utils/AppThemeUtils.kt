/*
 * Stand-in for the maker's theme helper: wraps a context in the given theme.
 */
package com.zomato.android.zcommons.utils

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

object AppThemeUtils {
    fun getContextThemeWrapper(context: Context?, @StyleRes theme: Int): Context = ContextThemeWrapper(context, theme)
}
