/*
 * Bundles the chosen photos with their extra key-value data into one Serializable result, and
 * either part may be null.
 */
package com.zomato.android.zmediakit.feedbackMediaSnippet

import com.zomato.android.zmediakit.photos.photos.model.Photo

import java.io.Serializable

data class SelectedMediaPayload(val selectedList : List<Photo>? = null, val extraData: HashMap<String, Any?>? = null): Serializable
