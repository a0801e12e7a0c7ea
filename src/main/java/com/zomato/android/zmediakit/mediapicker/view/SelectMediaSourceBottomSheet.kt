/*
 * Shows a bottom sheet that asks whether to add media from the camera or the gallery, and reports
 * the outcome to a weakly held listener. Tapping an option names the source to the listener,
 * clears wasCancelled and dismisses. Closing any other way leaves wasCancelled true, and each
 * dismissal passes that flag to the listener.
 */
package com.zomato.android.zmediakit.mediapicker.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.zomato.android.zcommons.utils.AppThemeUtils
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.databinding.LayoutSelectMediaSourceBinding
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.utils.ActivityViewUtils
import com.zomato.kits.zcommonscore.base.views.fragments.BaseBottomSheetProviderFragment
import com.zomato.ui.atomiclib.atom.ZIconFontTextView
import com.zomato.ui.atomiclib.data.ColorToken
import com.zomato.ui.atomiclib.utils.clipTopView
import com.zomato.ui.atomiclib.utils.getDimensionPixelOffset
import com.zomato.ui.atomiclib.utils.getResolvedColorToken
import com.zomato.ui.atomiclib.utils.setBackButtonTalkbackText
import com.zomato.ui.atomiclib.utils.setCircularBackgroundDrawableWithStroke
import com.zomato.ui.atomiclib.utils.setRoundedRectangleBackgroundDrawable
import java.lang.ref.WeakReference

class SelectMediaSourceBottomSheet : BaseBottomSheetProviderFragment() {

    companion object {
        var instanceCount: Int = 0

        const val PAGE_TITLE = "page_title"

        /**
         * Closes a sheet from outside, but only while it is added and its activity is neither
         * finishing nor destroyed; a null or detached sheet is left alone. wasCancelled is set to
         * true first, so the listener sees the close as a cancel.
         */
        fun dismissIfAttached(sheet: SelectMediaSourceBottomSheet?) {
            if (sheet == null) return
            sheet.takeIf {
                it.isAdded
            }?.activity?.takeIf {
                !it.isFinishing && !it.isDestroyed
            }?.also {
                sheet.wasCancelled = true
                if (!ActivityViewUtils.isActivityDead(sheet.activity)) {
                    sheet.dismiss()
                }
            }
        }
    }


    /**
     * Held weakly so the sheet does not keep its listener alive. It is cleared in onDetach, after
     * which picks and dismissals notify no one.
     */
    var listenerRef: WeakReference<MediaSourceSelectionListener>? = null
    var pageTitle: String? = null

    // Stays true unless a media source was picked before the sheet closed
    var wasCancelled = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through a wrapper themed with AppTheme, so the layout resolves its attributes
        // from that theme whatever the host uses.
        val localInflater = LayoutInflater.from(AppThemeUtils.getContextThemeWrapper(activity, R.style.AppTheme))
        binding = LayoutSelectMediaSourceBinding.inflate(localInflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A title in the saved state wins over the arguments; with neither, the add_media string
        // is used.
        pageTitle = savedInstanceState?.getString(PAGE_TITLE) ?: arguments?.getString(PAGE_TITLE)
            ?: getString(R.string.add_media)
        setStyle(STYLE_NORMAL, R.style.EditTextBottomSheet)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0f, giving square corners, when the fragment has no context.
        val cornerRadius = context?.getDimensionPixelOffset(R.dimen.sushi_spacing_micro) ?: 0f
        binding.crossButton.setCircularBackgroundDrawableWithStroke(getResolvedColorToken(context, ColorToken.COLOR_TAG_PRIMARY_BLACK), null, null)
        binding.pickFromCamera.setRoundedRectangleBackgroundDrawable(getResolvedColorToken(context, ColorToken.COLOR_SURFACE_INSET_INTENSE), cornerRadius)
        binding.pickFromGallery.setRoundedRectangleBackgroundDrawable(getResolvedColorToken(context, ColorToken.COLOR_SURFACE_INSET_INTENSE), cornerRadius)
        // Passes no border, color or token, so setupBottomSheet takes its last branch and uses
        // COLOR_BACKGROUND_PRIMARY. Closing goes through dismissIfAttached, so the result stays a
        // cancel.
        setupBottomSheet(dialog, binding.contentContainer, binding.crossButtonContainer, binding.crossButton, null, null, null) { dismissIfAttached(this) }

        binding.contentContainer.setBackgroundColor(getResolvedColorToken(context, ColorToken.COLOR_BACKGROUND_PRIMARY))
        binding.galleryOptionContainer.setOnClickListener(::onPickFromGalleryClicked)
        binding.cameraOptionContainer.setOnClickListener(::onPickFromCameraClicked)
        binding.pageTitle.text = pageTitle
    }

    private fun onPickFromGalleryClicked(v: View) {
        takeIf {
            it.isAdded
        }?.activity?.takeIf {
            !it.isFinishing && !it.isDestroyed
        }?.also {
            // The listener is told before wasCancelled is cleared and dismiss runs, so the
            // dismissal report that follows carries false.
            listenerRef?.get()?.onSelectMediaSource(MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY)
            wasCancelled = false
            if (!ActivityViewUtils.isActivityDead(activity)) {
                dismiss()
            }
        }
    }

    private fun onPickFromCameraClicked(v: View) {
        takeIf {
            it.isAdded
        }?.activity?.takeIf {
            !it.isFinishing && !it.isDestroyed
        }?.also {
            // Same order as the gallery handler, with the camera key.
            listenerRef?.get()?.onSelectMediaSource(MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_CAMERA)
            wasCancelled = false
            if (!ActivityViewUtils.isActivityDead(activity)) {
                dismiss()
            }
        }
    }

    @Suppress("SameParameterValue")
    fun setupBottomSheet(
        dialog: Dialog?,
        containerLayout: LinearLayout,
        crossButtonContainer: FrameLayout,
        crossButton: ZIconFontTextView,
        containerBorderResId: Int?,
        @ColorInt containerBackgroundColor: Int? = null,
        containerBackgroundToken: ColorToken? = null,
        onCloseClicked: () -> Unit,
    ) {
        // Clears the background of the dialog's design_bottom_sheet frame so only the container's
        // own background shows. This step is skipped when the dialog or the frame is missing.
        val frameLayout = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        frameLayout?.setBackgroundColor(ContextCompat.getColor(frameLayout.context, R.color.color_transparent))
        // Precedence runs token, then raw color, then containerBorderResId, then
        // COLOR_BACKGROUND_PRIMARY. For example, given both COLOR_SURFACE_INSET_INTENSE as a token
        // and a color, the token is resolved and the color is ignored.
        val containerBackgroundColorInt = when {
            containerBackgroundToken != null -> getResolvedColorToken(containerLayout.context, containerBackgroundToken)
            containerBackgroundColor != null -> containerBackgroundColor
            else -> containerBorderResId?.let { ContextCompat.getColor(containerLayout.context, it) }
                ?: getResolvedColorToken(containerLayout.context, ColorToken.COLOR_BACKGROUND_PRIMARY)
        }
        containerLayout.setBackgroundColor(containerBackgroundColorInt)
        containerLayout.clipTopView(resources.getDimension(R.dimen.sushi_spacing_base))
        crossButtonContainer.visibility = View.VISIBLE
        crossButton.visibility = View.VISIBLE
        crossButton.setBackButtonTalkbackText()
        crossButton.setOnClickListener { onCloseClicked() }

        crossButtonContainer.setOnClickListener { onCloseClicked() }
    }

    override fun onDetach() {
        super.onDetach()
        listenerRef = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        listenerRef?.get()?.onMediaSourceSelectionSheetDismissed(wasCancelled)
        super.onDismiss(dialog)
    }

    lateinit var binding: LayoutSelectMediaSourceBinding
}
