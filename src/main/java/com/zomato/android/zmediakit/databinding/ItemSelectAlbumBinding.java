/*
 * Binds a view tree rooted at an AlbumItemView, keeping two ZTextViews and an ImageView for the cover
 * as final fields. The constructor assigns each field once, and getRoot returns the AlbumItemView.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zomato.android.zmediakit.photos.photos.view.AlbumItemView;
import com.zomato.ui.atomiclib.atom.ZTextView;
import com.zomato.android.zmediakit.R;

public final class ItemSelectAlbumBinding implements ViewBinding {
  @NonNull
  public final AlbumItemView rootView;

  @NonNull
  public final ZTextView albumName;

  @NonNull
  public final ZTextView albumPhotoCount;

  @NonNull
  public final ImageView imageView;

  /**
   * albumName and albumPhotoCount share a type, so passing them in swapped order compiles but binds
   * each label to the wrong field.
   */
  public ItemSelectAlbumBinding(@NonNull AlbumItemView rootView,
      @NonNull ZTextView albumName, @NonNull ZTextView albumPhotoCount,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.albumName = albumName;
    this.albumPhotoCount = albumPhotoCount;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectAlbumBinding bind(@NonNull View root) {
    return new ItemSelectAlbumBinding((AlbumItemView) root, root.findViewById(R.id.album_name),
        root.findViewById(R.id.album_photo_count), root.findViewById(R.id.image_view));
  }
}
