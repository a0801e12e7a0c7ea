/* Stand-in for the maker's background colour holder. */
package com.zomato.ui.atomiclib.data.interfaces

import com.zomato.ui.atomiclib.data.ColorData

interface BackgroundColorProvider {
    var bgColor: ColorData?
}
