/*
 * Connects selected photos to the atomic-lib renderer system. It inflates the grid cell layout,
 * gives every holder the same interaction, and on bind stores the photo in the holder before
 * drawing it.
 */
package com.zomato.android.zmediakit.feedbackMediaSnippet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.base.ViewRenderer

class GalleryPhotoRenderer(val interaction: ZGalleryPhotoRowInteraction?) : ViewRenderer<Photo, GalleryPhotoViewHolder>(Photo::class.java) {

    override fun createViewHolder(parent: ViewGroup): GalleryPhotoViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.gallery_item_select_layout, parent, false)
        return GalleryPhotoViewHolder(view, interaction)
    }

    override fun bindView(
        item: Photo,
        holder: GalleryPhotoViewHolder?
    ) {
        super.bindView(item, holder)
        // photo must be set before bindPhoto because the holder's click handlers read it, and a
        // null holder skips both steps.
        holder?.photo = item
        holder?.bindPhoto(item)
    }
}
