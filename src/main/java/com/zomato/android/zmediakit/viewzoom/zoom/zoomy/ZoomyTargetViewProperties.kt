package com.zomato.android.zmediakit.viewzoom.zoom.zoomy

import java.io.Serializable

/**
 * A model class representing the properties of a Zoomy target view.
 *
 * @param cornerRadius The corner radius of the target view.
 */
public data class ZoomyTargetViewProperties(
    val cornerRadius: Int? = null,
) : Serializable
