/*
 * Shows one captured photo or video full-screen, with a close button. newInstance packs the
 * preview item and a colour into the fragment arguments. Once the view exists, setUpMedia reads
 * them back and reports the item's uri to the ZMediaKit communicator. It then adds either a video
 * player or a rounded image view to the media container. Closing hands off to the hosting
 * activity's back handling.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.init.ZMediaKit
import com.zomato.android.zmediakit.photos.photos.model.CameraPreviewItemData
import com.zomato.android.zmediakit.photos.photos.model.PreviewItemDataType
import com.zomato.android.zmediakit.video.model.ZBaseVideoData
import com.zomato.android.zmediakit.video.model.ZVideoConfig
import com.zomato.android.zmediakit.video.view.ZomatoVideoPlayerView
import com.zomato.ui.atomiclib.atom.ZIconFontTextView
import com.zomato.ui.atomiclib.atom.ZRoundedImageView
import com.zomato.zimageloader.ZImageLoader

class MediaPreviewFragment : Fragment() {

    /**
     * Both view references are looked up in setUpMedia, so they stay null until onViewCreated has
     * run.
     */
    private var closeIcon: ZIconFontTextView? = null
    private var mediaContainer: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(
            R.layout.fragment_media_preview,
            container,
            false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUpMedia reaches its views through the fragment's view property, which is set only
        // after onCreateView returns, so the call has to happen here and not in onCreateView.
        setUpMedia()
    }

    private fun setUpMedia() {
        closeIcon = view?.findViewById(R.id.close_icon)
        mediaContainer = view?.findViewById(R.id.media_container)
        closeIcon?.setOnClickListener {
            onCloseClicked(it)
        }
        // The key must match the one written in newInstance. A missing bundle or a value of
        // another type gives null, and then the fragment shows only the close icon.
        val mediaBubbleData: CameraPreviewItemData? = arguments?.getSerializable("media_bubble_data_key") as? CameraPreviewItemData
        if (mediaBubbleData != null) {
            ZMediaKit.communicator?.trackMediaPreviewFragment(mediaBubbleData.uri)
            // With no attached context, no media view is built, even though the preview has
            // already been tracked.
            context?.let { safeContext ->
                if (mediaBubbleData.previewItemDataType == PreviewItemDataType.VIDEO) {
                    val zomatoVideoPlayer = ZomatoVideoPlayerView(safeContext)
                    // The player fills the whole container, and it is attached before its data is
                    // set.
                    mediaContainer?.addView(zomatoVideoPlayer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    val videoData = ZBaseVideoData()
                    videoData.url = mediaBubbleData.uri

                    // getInt returns 0 when the key is absent, so this value is null only when the
                    // fragment has no arguments at all.
                    val primaryColor: Int? = arguments?.getInt("primary_color_key")
                    val videoConfig = ZVideoConfig(
                        primaryColor,
                        true
                    )
                    videoData.videoConfig = videoConfig
                    zomatoVideoPlayer.setData(videoData)
                } else {
                    val imageView = ZRoundedImageView(safeContext)
                    ZImageLoader.displayImage(imageView, null, mediaBubbleData.uri, 5, null)
                    mediaContainer?.addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
        }
    }

    private fun onCloseClicked(view: View) {
        // Leaves the preview the same way the system back button would.
        activity?.onBackPressed()
    }

    companion object {
        fun newInstance(cameraPreviewItemData: CameraPreviewItemData, @ColorInt primaryColor: Int): MediaPreviewFragment {
            val fragment = MediaPreviewFragment()
            val arguments = Bundle()
            // These keys are the ones setUpMedia reads back, so renaming one side alone breaks the
            // preview.
            arguments.putSerializable("media_bubble_data_key", cameraPreviewItemData)
            arguments.putInt("primary_color_key", primaryColor)
            fragment.arguments = arguments
            return fragment
        }
    }
}
