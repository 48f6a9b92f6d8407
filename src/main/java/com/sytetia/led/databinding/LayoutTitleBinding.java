/*
 * Gives typed access to the views of the layout_title layout: four PressImageView controls, a logo
 * ImageView, two CommonTextViews and an inner ConstraintLayout. inflate builds the tree and hands
 * its root to bind. bind takes the root as clTitle, then resolves eight children by id in order,
 * throwing NullPointerException naming the first absent one.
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

public final class LayoutTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final PressImageView ivAdd;

  @NonNull
  public final PressImageView ivBack;

  @NonNull
  public final PressImageView ivBluetooth;

  @NonNull
  public final PressImageView ivConfirm;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Not the root: a descendant found by the layout_title id, separate from clTitle.
   */
  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final CommonTextView tvItemLibrary;

  @NonNull
  public final CommonTextView tvTitle;

  private LayoutTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull PressImageView ivAdd,
      @NonNull PressImageView ivBack, @NonNull PressImageView ivBluetooth,
      @NonNull PressImageView ivConfirm, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout layoutTitle, @NonNull CommonTextView tvItemLibrary,
      @NonNull CommonTextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivBluetooth = ivBluetooth;
    this.ivConfirm = ivConfirm;
    this.ivLogo = ivLogo;
    this.layoutTitle = layoutTitle;
    this.tvItemLibrary = tvItemLibrary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached, with no container to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only; addView below attaches the root when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type fails with
      // ClassCastException before any missing-view check.
      ConstraintLayout clTitle = (ConstraintLayout) rootView;

      id = R.id.iv_add;
      PressImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      PressImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bluetooth;
      PressImageView ivBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      PressImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // This id is searched among the root's children, so an id placed only on the root itself
      // would not be found and would be reported as a missing layout_title.
      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_library;
      CommonTextView tvItemLibrary = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLibrary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CommonTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Parameters are positional, and several share the PressImageView or CommonTextView type, so
      // the order here must follow the constructor exactly.
      return new LayoutTitleBinding((ConstraintLayout) rootView, clTitle, ivAdd, ivBack,
          ivBluetooth, ivConfirm, ivLogo, layoutTitle, tvItemLibrary, tvTitle);
    }
    // id still holds the id of the failed lookup, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
