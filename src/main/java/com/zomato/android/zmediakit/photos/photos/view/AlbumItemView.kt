/*
 * Album row for the album picker. Inflating item_select_album into this layout and binding it
 * produces the cover image, name and photo count, which setData fills. Taps on the whole row
 * report the last bound album's name to the listener given at construction.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.databinding.ItemSelectAlbumBinding
import com.zomato.android.zmediakit.photos.photos.listeners.AlbumClickListener
import com.zomato.android.zmediakit.photos.photos.model.Album
import com.zomato.ui.atomiclib.utils.rv.helper.DataBindable
import com.zomato.zimageloader.ZImageLoader

class AlbumItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, onAlbumClickListener: AlbumClickListener? = null) : RelativeLayout(context, attributeSet), DataBindable<Album?> {
  private var album: Album? = null

  private val binding: ItemSelectAlbumBinding

  init {
    LayoutInflater.from(getContext()).inflate(R.layout.item_select_album, this, true)
    binding = ItemSelectAlbumBinding.bind(this)
    binding.getRoot().setOnClickListener(View.OnClickListener {
      // Clicks before any setData pass a null name, since album is still null.
      if (onAlbumClickListener != null) { onAlbumClickListener.albumClicked(album?.name) }
    })
  }

  override fun setData(album: Album?) {
    // A null album is ignored and the previous album and its views stay as they were.
    if (album == null) return
    this.album = album
    ZImageLoader.displayImage(binding.imageView, album.coverImageUri, null)
    binding.albumName.setText(album.name)
    binding.albumPhotoCount.setText(album.stringForPhotosCount)
  }
}
