/* Stand-in for the maker's list item interface: the item's view type. */
package com.zomato.ui.atomiclib.utils.rv.mvvm;

public interface RecyclerViewDataInterface {
    int getType();
}
