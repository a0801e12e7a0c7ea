/*
 * Binds a view tree rooted at a PhotoItemView, exposing an ImageView thumbnail, a select icon, a
 * duration label and an overlay LinearLayout as final fields. The constructor assigns each field
 * once.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zomato.android.zmediakit.photos.photos.view.PhotoItemView;
import com.zomato.ui.atomiclib.atom.ZIconFontTextView;
import com.zomato.ui.atomiclib.atom.ZTextView;
import com.zomato.android.zmediakit.R;

public final class ItemSelectMediaBinding implements ViewBinding {
  @NonNull
  public final PhotoItemView rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ZIconFontTextView selectIcon;

  @NonNull
  public final ZTextView durationText;

  @NonNull
  public final LinearLayout overlayLayout;

  /**
   * Every parameter has a distinct type, so the compiler rejects arguments given in the wrong
   * order.
   */
  public ItemSelectMediaBinding(@NonNull PhotoItemView rootView, @NonNull ImageView thumbnail,
      @NonNull ZIconFontTextView selectIcon, @NonNull ZTextView durationText,
      @NonNull LinearLayout overlayLayout) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.selectIcon = selectIcon;
    this.durationText = durationText;
    this.overlayLayout = overlayLayout;
  }

  /**
   * Returns the PhotoItemView passed first to the constructor, the same object held in rootView.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectMediaBinding bind(@NonNull View root) {
    return new ItemSelectMediaBinding((PhotoItemView) root, root.findViewById(R.id.thumbnail),
        root.findViewById(R.id.select_icon), root.findViewById(R.id.duration_text),
        root.findViewById(R.id.overlay_layout));
  }
}
