/* Stand-ins for the maker's image, border and animation data. */
package com.zomato.ui.atomiclib.data.image

import java.io.Serializable

class ImageData : Serializable

class Border : Serializable

/** An animation to play, fetched from its url. */
class AnimationData(val url: String? = null) : Serializable
