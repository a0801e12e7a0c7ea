/*
 * Shows one selected photo as a square grid cell and sends taps back to a
 * ZGalleryPhotoRowInteraction. The renderer sets photo first and then calls bindPhoto, which loads
 * the image and sets the loader, error text, overlay and cross button from the photo's upload
 * state. Click listeners call the companion functions, which read the holder's current photo and
 * adapter position at tap time. A recycled holder therefore reports the photo it was last bound
 * to.
 */
package com.zomato.android.zmediakit.feedbackMediaSnippet

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.model.UploadStatus
import com.zomato.ui.atomiclib.animation.ZLottieAnimationView
import com.zomato.ui.atomiclib.atom.ZIconFontTextView
import com.zomato.ui.atomiclib.atom.ZRoundedImageView
import com.zomato.ui.atomiclib.atom.staticviews.StaticTextView
import com.zomato.ui.atomiclib.atom.staticviews.setTextData
import com.zomato.ui.atomiclib.data.text.ZTextData
import com.zomato.ui.atomiclib.utils.clipView
import com.zomato.ui.atomiclib.utils.getCircleShape
import com.zomato.ui.atomiclib.utils.getScreenWidth
import com.zomato.ui.atomiclib.utils.gone
import com.zomato.ui.atomiclib.utils.visible
import com.zomato.zimageloader.ZImageLoader

class GalleryPhotoViewHolder(val view: View, val interaction: ZGalleryPhotoRowInteraction?)  : RecyclerView.ViewHolder(view) {
    private val imageView: ZRoundedImageView? = view.findViewById(R.id.image_view)
    private val dismissIcon: ZIconFontTextView? = view.findViewById(R.id.dismiss_icon)
    private val dismissRoot: FrameLayout = view.findViewById(R.id.dismiss_root)
    private val imageContainer: FrameLayout? = view.findViewById(R.id.image_container)
    private val loadingAnimation: ZLottieAnimationView = view.findViewById(R.id.loading_anim_view)
    private val errorTextView: StaticTextView = view.findViewById(R.id.error_text_view)
    private val imageOverlay: View = view.findViewById(R.id.image_overlay)
    /**
     * GalleryPhotoRenderer sets this before each bind, and while it is null every click handler
     * returns without calling the interaction.
     */
    var photo: Photo? = null
    
    companion object {
        fun onDismissClick(holder: GalleryPhotoViewHolder, view: View) {
            val photo = holder.photo ?: return
            
            holder.interaction?.let {
                // adapterPosition is read at click time and can be RecyclerView.NO_POSITION when
                // the holder is detached or its item is changing. It is passed on unchecked.
                val itemPosition = holder.adapterPosition
                it.onDismiss(photo, itemPosition)
            }
        }

        fun onItemClick(holder: GalleryPhotoViewHolder, view: View) {
             val photo = holder.photo ?: return

            holder.interaction?.let {
                val itemPosition = holder.adapterPosition
                it.onPhotoClicked(photo, itemPosition)
            }
        }
        
        /**
         * Calls onRetry only for a failed upload and only when an interaction exists, so tapping
         * the overlay during an in-progress upload does nothing.
         */
        fun onRetryClick(holder: GalleryPhotoViewHolder, view: View) {
            val photo = holder.photo ?: return
            val interaction = holder.interaction ?: return
            
            if (photo.uploadStatus is UploadStatus.Failed) {
                interaction.onRetry(photo)
            }
        }
    }

    init {
        val spacing = itemView.context.resources.getDimensionPixelSize(R.dimen.grid_divider)
        // Square cells sized so that photoCount + 1 of them fit across the screen
        val availableWidth = getScreenWidth() - (itemView.context.resources.getDimension(R.dimen.sushi_spacing_base) * 3) - (itemView.context.resources.getDimension(R.dimen.sushi_spacing_macro) * (interaction?.presenterRef?.galleryPhotoRowData?.photoCount ?: 5))
        // With the default photoCount of 5, the width is split six ways. For example, a 1080px
        // screen with base 48px and macro 12px leaves 1080 − 144 − 60 = 876px, so each cell is
        // 146px. toInt truncates, so any leftover pixels go unused.
        val layoutWidth = (availableWidth / ((interaction?.presenterRef?.galleryPhotoRowData?.photoCount ?: 5) + 1)).toInt()
        imageContainer?.layoutParams = (imageContainer?.layoutParams as ViewGroup.LayoutParams).apply {
            height = layoutWidth
            width = layoutWidth
        }
        // Right and bottom padding of grid_divider gives gaps between neighbouring cells without
        // adding a gap before the first one.
        itemView.setPadding(0, 0, spacing, spacing)
        // Rounds the container's corners by the macro spacing, so the image and overlay share one
        // shape.
        imageContainer?.clipView(itemView.context.resources.getDimension(R.dimen.sushi_spacing_macro), 0)
        // Set once here rather than per bind, because onRetryClick reads the current photo when
        // tapped.
        imageOverlay.setOnClickListener {
            onRetryClick(this, it)
        }
    }

    fun bindPhoto(photo: Photo) {
        ZImageLoader.displayImage(imageView, photo.imageUri, null)
        
        // Only an explicit true starts the loader, while null or false cancels and hides it, so a
        // recycled cell never keeps a previous photo's animation.
        if (photo.setUploadProgressAnimation == true) {
            loadingAnimation.repeatCount = ValueAnimator.INFINITE
            photo.loadingData?.url?.let {
                loadingAnimation.setAnimationFromUrl(it)
            } ?: run {
                loadingAnimation.setAnimation("home_loader.lottie")
            }
            loadingAnimation.playAnimation()
            loadingAnimation.visible()
        } else {
            loadingAnimation.cancelAnimation()
            loadingAnimation.gone()
        }

        // A failed photo shows its retryData as the error text.
        if (photo.uploadStatus is UploadStatus.Failed) {
            errorTextView.setTextData(ZTextData.create(
                23, photo.retryData)
            )
        } else {
            errorTextView.gone()
        }

        // The dimming overlay covers both uploading and failed cells, and that makes it the tap
        // target for retry.
        imageOverlay.visibility = if (photo.uploadStatus == UploadStatus.Progress || photo.uploadStatus == UploadStatus.Failed) View.VISIBLE else View.GONE

        imageView?.context?.let {
            // Rebuilds a black circular background behind the cross icon on every bind.
            dismissIcon?.background = getCircleShape(
                ContextCompat.getColor(it, R.color.sushi_color_black),
                100f,
                0,
                0
            )
        }

        // INVISIBLE rather than GONE keeps the cross button's space, so the cell layout does not
        // shift when the button is hidden.
        dismissRoot.visibility = if (photo.shouldHideCrossButton()) View.INVISIBLE else View.VISIBLE
        // A missing alpha means fully opaque.
        itemView.alpha = photo.alpha ?: 1f
        
        // Listeners are reassigned on each bind but only forward the holder, so they never capture
        // a stale photo.
        view.setOnClickListener {
            onItemClick(this, it)
        }
        dismissRoot.setOnClickListener {
             onDismissClick(this, it)
        }
    }
}
