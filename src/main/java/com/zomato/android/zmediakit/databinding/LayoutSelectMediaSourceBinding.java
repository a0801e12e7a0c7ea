/*
 * Keeps typed references to nine views of one layout whose top view is rootLayout. They include
 * camera and gallery option containers with their icons, an icon container, an option layout with
 * label text and a close icon. The constructor assigns every final field once, and getRoot returns
 * rootLayout.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zomato.ui.atomiclib.atom.ZIconFontTextView;
import com.zomato.ui.atomiclib.atom.ZTextView;
import com.zomato.android.zmediakit.R;

public final class LayoutSelectMediaSourceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout cameraOptionContainer;

  @NonNull
  public final LinearLayout galleryOptionContainer;

  @NonNull
  public final ZIconFontTextView pickFromCamera;

  @NonNull
  public final FrameLayout crossButtonContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ZTextView pageTitle;

  @NonNull
  public final ZIconFontTextView pickFromGallery;

  @NonNull
  public final ZIconFontTextView crossButton;

  /**
   * Four parameters are LinearLayouts and three are ZIconFontTextViews. A reordered call among
   * those still compiles but binds views to the wrong fields.
   */
  public LayoutSelectMediaSourceBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout cameraOptionContainer, @NonNull LinearLayout galleryOptionContainer,
      @NonNull ZIconFontTextView pickFromCamera, @NonNull FrameLayout crossButtonContainer, @NonNull LinearLayout contentContainer,
      @NonNull ZTextView pageTitle,
      @NonNull ZIconFontTextView pickFromGallery, @NonNull ZIconFontTextView crossButton) {
    this.rootLayout = rootLayout;
    this.cameraOptionContainer = cameraOptionContainer;
    this.galleryOptionContainer = galleryOptionContainer;
    this.pickFromCamera = pickFromCamera;
    this.crossButtonContainer = crossButtonContainer;
    this.contentContainer = contentContainer;
    this.pageTitle = pageTitle;
    this.pickFromGallery = pickFromGallery;
    this.crossButton = crossButton;
  }

  /**
   * Same object as rootLayout, the first constructor argument.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutSelectMediaSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_select_media_source, parent, attachToParent);
    return new LayoutSelectMediaSourceBinding((LinearLayout) root,
        root.findViewById(R.id.camera_option_container), root.findViewById(R.id.gallery_option_container),
        root.findViewById(R.id.pick_from_camera), root.findViewById(R.id.cross_button_container),
        root.findViewById(R.id.content_container), root.findViewById(R.id.page_title),
        root.findViewById(R.id.pick_from_gallery), root.findViewById(R.id.cross_button));
  }
}
