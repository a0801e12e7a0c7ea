/*
 * Square grid cell for one photo or video: the thumbnail, a tick and dimming overlay while it is
 * selected, and a video's duration. A tap goes to the selection handler given at construction.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.databinding.ItemSelectMediaBinding
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.model.Video
import com.zomato.android.zmediakit.photos.photos.viewmodel.MediaSelectionHandler
import com.zomato.ui.atomiclib.utils.rv.helper.DataBindable
import com.zomato.zimageloader.ZImageLoader

/**
 * size sets the cell's height; its width fills the parent.
 */
class PhotoItemView(context: Context, attributeSet: AttributeSet?, handler: MediaSelectionHandler?, size: Int) :
    FrameLayout(context, attributeSet), DataBindable<Photo?> {
    private var photo: Photo? = null

    val binding: ItemSelectMediaBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.item_select_media, this, true)
        binding = ItemSelectMediaBinding.bind(this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        // The listener reads photo at tap time, so a recycled cell reports its current item; a tap
        // before any setData does nothing.
        setOnClickListener { photo?.let { handler?.onPhotoClicked(it) } }
    }

    override fun setData(item: Photo?) {
        // A null item leaves the cell showing whatever it showed before.
        if (item == null) return
        photo = item
        ZImageLoader.displayImage(binding.thumbnail, item.imageUri, null)
        // The tick and the dimming overlay always show or hide together.
        binding.selectIcon.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        binding.overlayLayout.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        binding.durationText.visibility = if (item is Video) View.VISIBLE else View.GONE
        // For a photo the text is cleared to null as well as hidden.
        binding.durationText.text = (item as? Video)?.formattedVideoTime
    }
}
