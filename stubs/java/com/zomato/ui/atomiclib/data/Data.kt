/*
 * Stand-ins for the maker's colour data and design-system colour tokens.
 */
package com.zomato.ui.atomiclib.data

import java.io.Serializable

class ColorData : Serializable

/** Each token carries the ARGB colour that it resolves to. */
enum class ColorToken(val color: Int) {
    COLOR_TAG_PRIMARY_BLACK(0xFF1C1C1C.toInt()),
    COLOR_SURFACE_INSET_INTENSE(0xFFE8E8E8.toInt()),
    COLOR_BACKGROUND_PRIMARY(0xFFFFFFFF.toInt())
}
