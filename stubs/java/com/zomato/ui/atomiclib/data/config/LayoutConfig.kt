/* Stand-ins for the maker's layout configuration and its holder. */
package com.zomato.ui.atomiclib.data.config

import java.io.Serializable

class LayoutConfigData : Serializable

interface LayoutConfigDataHolder {
    val layoutConfigData: LayoutConfigData?
}
