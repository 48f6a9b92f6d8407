/*
 * Holds typed references to the views of the item_name layout so callers reach them without
 * repeated lookups. The inflate overloads turn the layout into a view tree and pass its root to
 * bind. bind finds each required child by id and fails with the name of the first absent one. On
 * success the constructor keeps the root and the five children as final fields.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;
import com.sytetia.led.view.PressImageView;

public final class ItemNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PressImageView ivEdit;

  @NonNull
  public final ConstraintLayout ivPower;

  @NonNull
  public final PressImageView tvCancel;

  @NonNull
  public final CommonTextView tvName;

  @NonNull
  public final View viewLine;

  private ItemNameBinding(@NonNull ConstraintLayout rootView, @NonNull PressImageView ivEdit,
      @NonNull ConstraintLayout ivPower, @NonNull PressImageView tvCancel,
      @NonNull CommonTextView tvName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.ivPower = ivPower;
    this.tvCancel = tvCancel;
    this.tvName = tvName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no layout parameters from a container and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that match it; attaching is
    // done by hand afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNameBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Checks run in field order, so when several children are absent the message names the first:
    // with iv_edit missing, the error reads "Missing required view with ID: <package>:id/iv_edit"
    // even if tv_name is missing too.
    missingId: {
      id = R.id.iv_edit;
      PressImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ConstraintLayout ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      PressImageView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      CommonTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ItemNameBinding((ConstraintLayout) rootView, ivEdit, ivPower, tvCancel, tvName,
          viewLine);
    }
    // Only a break reaches this point, so id holds the last id tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
