/*
 * Binds a view tree rooted at an AlbumItemView, keeping two ZTextViews and an ImageView thumbnail
 * as final fields. The constructor assigns each field once, and getRoot returns the AlbumItemView.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zomato.android.zmediakit.photos.photos.view.AlbumItemView;
import com.zomato.ui.atomiclib.atom.ZTextView;

public final class ItemSelectAlbumBinding implements ViewBinding {
  @NonNull
  public final AlbumItemView rootView;

  @NonNull
  public final ZTextView titleText;

  @NonNull
  public final ZTextView subtitleText;

  @NonNull
  public final ImageView thumbnail;

  /**
   * titleText and subtitleText share a type, so passing them in swapped order compiles but binds
   * each label to the wrong field.
   */
  public ItemSelectAlbumBinding(@NonNull AlbumItemView rootView,
      @NonNull ZTextView titleText, @NonNull ZTextView subtitleText,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
