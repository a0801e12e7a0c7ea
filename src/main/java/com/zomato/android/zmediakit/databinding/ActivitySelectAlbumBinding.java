/*
 * Holds direct references to a layout's root LinearLayout, an icon text view and a RecyclerView,
 * so callers reach them without view lookups. The constructor fills each final field once, and
 * getRoot hands back the root layout.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zomato.ui.atomiclib.atom.ZIconFontTextView;

public final class ActivitySelectAlbumBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ZIconFontTextView iconText;

  @NonNull
  public final RecyclerView albumRecyclerView;

  /**
   * Arguments are stored in the order given; all three have distinct types, so the compiler
   * rejects a mismatched order.
   */
  public ActivitySelectAlbumBinding(@NonNull LinearLayout rootLayout,
      @NonNull ZIconFontTextView iconText, @NonNull RecyclerView albumRecyclerView) {
    this.rootLayout = rootLayout;
    this.iconText = iconText;
    this.albumRecyclerView = albumRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
