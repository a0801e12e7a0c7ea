/*
 * Square thumbnail tile in the camera preview strip. Construction inflates item_camera_preview,
 * styles the video badge, cross button and border, and wires clicks to the interaction. setData
 * then sizes the tile from the screen width, loads the image and shows or hides the duration
 * badge. Clicks do nothing until data is bound, because both handlers check the stored item first.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.photos.photos.model.CameraPreviewItemData
import com.zomato.android.zmediakit.utils.FileUtils
import com.zomato.sushilib.utils.theme.ResourceThemeResolver
import com.zomato.ui.atomiclib.atom.ZIconFontTextView
import com.zomato.ui.atomiclib.atom.ZRoundedImageView
import com.zomato.ui.atomiclib.atom.ZTextView
import com.zomato.ui.atomiclib.data.text.ZIconData
import com.zomato.ui.atomiclib.init.AtomicUiKit
import com.zomato.ui.atomiclib.utils.getScreenWidth
import com.zomato.ui.atomiclib.utils.rv.helper.DataBindable
import com.zomato.ui.atomiclib.utils.setIconData
import com.zomato.ui.atomiclib.utils.setRoundedRectangleBackgroundDrawable
import com.zomato.ui.atomiclib.utils.setRoundedRectangleBackgroundDrawableWithStroke
import com.zomato.zimageloader.ZImageLoader
import kotlin.math.ceil

class CameraImageItemView(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0,
    val interaction: CameraImageItemViewInteraction
) :
    FrameLayout(ctx, attrs, defStyleAttr, defStyleRes), DataBindable<CameraPreviewItemData?> {

    /**
     * Views are looked up by id and may be null if the layout lacks them. The exception is
     * videoInfo, which is force-unwrapped just below and must exist.
     */
    private val imageView: ZRoundedImageView?
    private val rootContainer: FrameLayout?
    private val videoDuration: ZTextView?
    private val videoInfo: LinearLayout?
    private var item: CameraPreviewItemData? = null

    init {
        inflate(ctx, R.layout.item_camera_preview, this)
        videoInfo = findViewById(R.id.video_info)
        imageView = findViewById(R.id.image_view)
        val imageBorder: View? = findViewById(R.id.image_border)
        val crossButton: ZIconFontTextView? = findViewById(R.id.cross_button)
        rootContainer = findViewById(R.id.root_container)
        videoDuration = findViewById(R.id.video_duration)
        // Gives the video info badge a translucent black rounded background so the duration stays
        // readable over the image.
        setRoundedRectangleBackgroundDrawable(videoInfo!!,
            ResourceThemeResolver.getColor(
                context, com.zomato.ui.atomiclib.R.color.color_black_alpha_sixty),
                AtomicUiKit.getDimensionPixelSize(com.zomato.ui.atomiclib.R.dimen.corner_radius))
        crossButton?.let {
            it.setIconData(
                ZIconData.create(
                    null,
                    AtomicUiKit.getString(com.zomato.ui.atomiclib.R.string.icon_font_cross_circle_fill),
                    0,
                    com.zomato.ui.atomiclib.R.color.sushi_white
                )
            )
        }
        // Draws the cross button as a round white-stroked black chip behind its white cross icon.
        crossButton?.let {
            setRoundedRectangleBackgroundDrawableWithStroke(
                it,
                ContextCompat.getColor(context, com.zomato.ui.atomiclib.R.color.sushi_black),
                context.resources.getDimension(com.zomato.ui.atomiclib.R.dimen.size_20),
                ContextCompat.getColor(context, com.zomato.ui.atomiclib.R.color.sushi_white),
                context.resources.getDimensionPixelOffset(com.zomato.ui.atomiclib.R.dimen.size_4)
            )
        }
        imageBorder?.let {
            setRoundedRectangleBackgroundDrawableWithStroke(
                it,
                ResourceThemeResolver.getColor(context, com.zomato.ui.atomiclib.R.color.sushi_white),
                context.resources.getDimension(com.zomato.ui.atomiclib.R.dimen.sushi_corner_radius),
                ResourceThemeResolver.getColor(context, com.zomato.ui.atomiclib.R.color.sushi_white),
                AtomicUiKit.getDimensionPixelOffset(com.zomato.ui.atomiclib.R.dimen.border_stroke_width)
            )
        }
        // The cross button asks the interaction to remove this item. The view never removes
        // anything itself.
        crossButton?.setOnClickListener(OnClickListener {
            if (item != null) {
                interaction.onCrossButtonClicked(item!!)
            }
        })
        imageView?.let {
            it.setOnClickListener {
                if (item != null) {
                    interaction.onItemClicked(item!!)
                }
            }
        }
    }

    /**
     * Implemented by the owner of the preview list. The same instance is passed to every tile by
     * CameraPreviewItemRenderer.
     */
    interface CameraImageItemViewInteraction {
        fun onItemClicked(previewItem: CameraPreviewItemData)
        fun onCrossButtonClicked(previewItem: CameraPreviewItemData)
    }

    /**
     * A null item is ignored, leaving the last binding and size in place.
     */
    override fun setData(data: CameraPreviewItemData?) {
        if (data == null) {
            return
        }
        item = data
        rootContainer?.let {
            val gutterSpace =
                it.context.resources.getDimension(com.zomato.ui.atomiclib.R.dimen.sushi_spacing_mini)
            // Screen width minus one gutter per rounded-up column and half a gutter. For example,
            // 1080px with 4px gutters gives 1080 − 6·4 − 2 = 1054.
            val widthOfEachItem =
                getScreenWidth(
                    context
                ) - (ceil(columns) * gutterSpace) - (gutterSpace / 2)
            // Continuing the example, 1054 / 5.5 ≈ 191.6, truncated to a 191px square tile. The
            // fractional column count leaves the next tile partly visible.
            val itemWidth = widthOfEachItem / columns
            rootContainer!!.layoutParams.width = itemWidth.toInt()
            rootContainer!!.layoutParams.height = itemWidth.toInt()
        }
        ZImageLoader.displayImage(imageView, data.uri, null)
        // A positive duration marks a video and shows the short time badge. Zero, the data class
        // default, hides it.
        if (data.duration > 0) {
            videoDuration?.text = FileUtils.getShortTimeString(data.duration)
            videoInfo?.visibility = VISIBLE
        } else {
            videoInfo?.visibility = View.GONE
        }
    }

    // number of items that fit across the screen width
    private val columns = 5.5f
}
