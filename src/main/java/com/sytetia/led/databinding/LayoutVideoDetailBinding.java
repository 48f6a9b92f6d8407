/*
 * Exposes typed references to the layout_video_detail views: an image container, the image, a play
 * control and a name text. inflate builds the tree and hands its root to bind. bind finds the four
 * children by id in order and wraps them with the root, or throws NullPointerException naming the
 * first absent id.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;
import com.sytetia.led.view.PressImageView;

public final class LayoutVideoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by lookup, so it is a descendant of the root and never the root view itself.
   */
  @NonNull
  public final ConstraintLayout clImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final PressImageView ivPlay;

  @NonNull
  public final CommonTextView tvName;

  private LayoutVideoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clImage, @NonNull ImageView ivImage,
      @NonNull PressImageView ivPlay, @NonNull CommonTextView tvName) {
    this.rootView = rootView;
    this.clImage = clImage;
    this.ivImage = ivImage;
    this.ivPlay = ivPlay;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attaching is left to the addView step.
    View root = inflater.inflate(R.layout.layout_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // This is the first check, so a tree lacking cl_image reports that id even when later
      // children are missing too.
      id = R.id.cl_image;
      ConstraintLayout clImage = ViewBindings.findChildViewById(rootView, id);
      if (clImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      PressImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_name;
      CommonTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all four lookups pass.
      return new LayoutVideoDetailBinding((ConstraintLayout) rootView, clImage, ivImage, ivPlay,
          tvName);
    }
    // id here is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
