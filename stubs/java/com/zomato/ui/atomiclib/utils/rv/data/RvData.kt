/* Stand-ins for the maker's list item data markers and spacing configuration. */
package com.zomato.ui.atomiclib.utils.rv.data

import java.io.Serializable

interface UniversalRvData

class SpacingConfiguration : Serializable

interface SpacingConfigurationHolder {
    val spacingConfiguration: SpacingConfiguration?
}
