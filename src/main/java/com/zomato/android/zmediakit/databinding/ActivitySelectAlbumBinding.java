/*
 * Holds direct references to a layout's root LinearLayout, an icon text view and a RecyclerView,
 * so callers reach them without view lookups. The constructor fills each final field once, and
 * getRoot hands back the root layout.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zomato.ui.atomiclib.atom.ZIconFontTextView;
import com.zomato.android.zmediakit.R;

public final class ActivitySelectAlbumBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ZIconFontTextView backArrow;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Arguments are stored in the order given; all three have distinct types, so the compiler
   * rejects a mismatched order.
   */
  public ActivitySelectAlbumBinding(@NonNull LinearLayout rootLayout,
      @NonNull ZIconFontTextView backArrow, @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.backArrow = backArrow;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySelectAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_select_album, null, false);
    return new ActivitySelectAlbumBinding((LinearLayout) root, root.findViewById(R.id.back_arrow),
        root.findViewById(R.id.recycler_view));
  }
}
