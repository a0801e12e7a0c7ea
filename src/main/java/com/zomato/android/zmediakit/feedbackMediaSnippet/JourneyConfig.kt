/*
 * Holds Gson-mapped settings for the journey decoration beside a snippet: icon position and
 * colour, line colour, and whether the top and bottom connecting lines show.
 */
package com.zomato.android.zmediakit.feedbackMediaSnippet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zomato.ui.atomiclib.data.ColorData

import java.io.Serializable

/**
 * All properties are private and nullable, so only this class, its generated data-class members
 * and Gson reflection see them. Serializable lets it be passed where java.io.Serializable is
 * required.
 */
data class JourneyConfig(
    @SerializedName("icon_position")
    @Expose
    private val iconPosition: String? = null,
    @SerializedName("show_top_line")
    @Expose
    private val showTopLine: Boolean? = null,
    @SerializedName("show_bottom_line")
    @Expose
    private val showBottomLine: Boolean? = null,
    @SerializedName("icon_color")
    @Expose
    private val iconColor: ColorData? = null,
    @SerializedName("line_color")
    @Expose
    private val lineColor: ColorData? = null
): Serializable
