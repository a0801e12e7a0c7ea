/* Stand-ins for the maker's border and rounded-shape holders of list item data. */
package com.zomato.ui.atomiclib.utils.rv.interfaces

import com.zomato.ui.atomiclib.data.image.Border

interface BorderProvider {
    var border: Border?
}

interface RoundedShapeInterface {
    var topRadius: Float?
    var bottomRadius: Float?
}
