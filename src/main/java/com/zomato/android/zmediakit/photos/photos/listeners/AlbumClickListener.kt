/*
 * Told which album row was tapped, by name.
 */
package com.zomato.android.zmediakit.photos.photos.listeners

interface AlbumClickListener {
    fun albumClicked(albumName: String?)
}
