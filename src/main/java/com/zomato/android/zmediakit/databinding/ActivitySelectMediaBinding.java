/*
 * Gathers the typed view references of the media grid screen: a header with back arrow and album
 * title, the grid inside its media container, the permission-denied panel, the partial-access
 * panel with its manage-access button, and a bottom bar with the selected-count text and done
 * button. Every field is final and set exactly once by the constructor, and getRoot exposes
 * rootLayout as the top of the view tree.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zomato.android.zcommons.nocontentview.NoContentView;
import com.zomato.android.zmediakit.R;
import com.zomato.ui.atomiclib.atom.ZButton;
import com.zomato.ui.atomiclib.atom.ZIconFontTextView;
import com.zomato.ui.atomiclib.atom.ZTextView;

public final class ActivitySelectMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ZIconFontTextView backArrow;

  @NonNull
  public final ZTextView titleText;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final NoContentView permissionDeniedContainer;

  @NonNull
  public final LinearLayout partialAccessContainer;

  @NonNull
  public final ZButton manageAccessButton;

  @NonNull
  public final ZTextView selectedCountText;

  @NonNull
  public final ZButton doneButton;

  public ActivitySelectMediaBinding(@NonNull FrameLayout rootLayout, @NonNull LinearLayout headerContainer,
      @NonNull ZIconFontTextView backArrow, @NonNull ZTextView titleText, @NonNull FrameLayout mediaContainer,
      @NonNull RecyclerView mediaList, @NonNull NoContentView permissionDeniedContainer,
      @NonNull LinearLayout partialAccessContainer, @NonNull ZButton manageAccessButton,
      @NonNull ZTextView selectedCountText, @NonNull ZButton doneButton) {
    this.rootLayout = rootLayout;
    this.headerContainer = headerContainer;
    this.backArrow = backArrow;
    this.titleText = titleText;
    this.mediaContainer = mediaContainer;
    this.mediaList = mediaList;
    this.permissionDeniedContainer = permissionDeniedContainer;
    this.partialAccessContainer = partialAccessContainer;
    this.manageAccessButton = manageAccessButton;
    this.selectedCountText = selectedCountText;
    this.doneButton = doneButton;
  }

  @NonNull
  public static ActivitySelectMediaBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_select_media, null, false);
    return new ActivitySelectMediaBinding((FrameLayout) root, root.findViewById(R.id.header_container),
        root.findViewById(R.id.back_arrow), root.findViewById(R.id.title_text),
        root.findViewById(R.id.media_container), root.findViewById(R.id.media_list),
        root.findViewById(R.id.permission_denied_container), root.findViewById(R.id.partial_access_container),
        root.findViewById(R.id.manage_access_button), root.findViewById(R.id.selected_count_text),
        root.findViewById(R.id.done_button));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
