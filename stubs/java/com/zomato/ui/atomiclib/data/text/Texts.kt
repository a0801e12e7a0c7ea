/*
 * Stand-ins for the maker's text data: a text, a text to show in a given style, and an icon glyph
 * with its colour.
 */
package com.zomato.ui.atomiclib.data.text

import androidx.annotation.ColorRes
import java.io.Serializable

class TextData(val text: String? = null) : Serializable

class ZTextData(val type: Int, val text: String?) {
    companion object {
        @JvmStatic
        fun create(type: Int, data: TextData?) = ZTextData(type, data?.text)
    }
}

class ZIconData(val code: String?, @ColorRes val colorRes: Int) {
    companion object {
        @JvmStatic
        fun create(data: TextData?, code: String?, size: Int, @ColorRes colorRes: Int) = ZIconData(data?.text ?: code, colorRes)
    }
}
