/*
 * Describes one feedback media snippet for a recycler list. It holds a heading, the photos already
 * chosen, an add-photos button and an upload URL, along with expansion, journey and layout
 * settings. By implementing the shared atomic-lib interfaces, it lets generic list code read
 * spacing, layout config, corner radii, border and background colour without knowing the concrete
 * type.
 */
package com.zomato.android.zmediakit.feedbackMediaSnippet

import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.ui.atomiclib.data.ColorData
import com.zomato.ui.atomiclib.data.button.ButtonData
import com.zomato.ui.atomiclib.data.config.LayoutConfigData
import com.zomato.ui.atomiclib.data.config.LayoutConfigDataHolder
import com.zomato.ui.atomiclib.data.image.Border
import com.zomato.ui.atomiclib.data.image.ImageData
import com.zomato.ui.atomiclib.data.interfaces.BackgroundColorProvider
import com.zomato.ui.atomiclib.data.text.TextData
import com.zomato.ui.atomiclib.uitracking.BaseTrackingData
import com.zomato.ui.atomiclib.utils.rv.data.SpacingConfiguration
import com.zomato.ui.atomiclib.utils.rv.data.SpacingConfigurationHolder
import com.zomato.ui.atomiclib.utils.rv.data.UniversalRvData
import com.zomato.ui.atomiclib.utils.rv.interfaces.BorderProvider
import com.zomato.ui.atomiclib.utils.rv.interfaces.RoundedShapeInterface

/**
 * Every field has a default, so an instance can be built from any subset, and isVisible,
 * isExpanded and isExpandable are false unless set. The radii, border and background are var to
 * match the interfaces they override, so they can be changed in place. Every other field is val,
 * so changing one of them needs copy().
 */
data class FeedbackMediaSnippetData(
    val heading: TextData? = null,
    val isVisible: Boolean = false,
    val journeyConfig: JourneyConfig? = null,
    val extraData: HashMap<String, Any>? = null,
    val selectedPhotoList: List<Photo>? = null,
    val addPhotosBtnData: ButtonData? = null,
    val uploadPhotoUrl: String? = null,
    val shouldShowOverlayAnimation: Boolean? = null,
    override val spacingConfiguration: SpacingConfiguration? = null,
    val isExpanded: Boolean = false,
    val isExpandable: Boolean = false,
    val leftConfigIcon: String? = null,
    override val layoutConfigData: LayoutConfigData? = null,
    val journeyLeftImage: ImageData? = null,
    override var topRadius: Float? = null,
    override var bottomRadius: Float? = null,
    override var border: Border? = null,
    val maxVisiblePhoto: Int? = null,
    val photoFormBottomPadding: String? = null,
    override var bgColor: ColorData? = null
) : BaseTrackingData(), UniversalRvData, SpacingConfigurationHolder, LayoutConfigDataHolder,
    RoundedShapeInterface, BorderProvider, BackgroundColorProvider
