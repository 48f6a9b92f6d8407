/*
 * Binds the activity_text layout: a RecyclerView and two CommonTextViews under a ConstraintLayout
 * root. inflate creates the tree, and bind looks up the three children in the order rv_text,
 * tv_text_warning, tv_upload_to_device. bind throws NullPointerException naming the first absent
 * child; on success it returns a binding whose final fields never change.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class ActivityTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvText;

  @NonNull
  public final CommonTextView tvTextWarning;

  @NonNull
  public final CommonTextView tvUploadToDevice;

  private ActivityTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvText, @NonNull CommonTextView tvTextWarning,
      @NonNull CommonTextView tvUploadToDevice) {
    this.rootView = rootView;
    this.rvText = rvText;
    this.tvTextWarning = tvTextWarning;
    this.tvUploadToDevice = tvUploadToDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's own root, not the parent.
    // The parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_text, parent, false);
    // Attaching requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    // If both tv_text_warning and tv_upload_to_device are missing, id still holds tv_text_warning
    // when the block is left, so only that id is named.
    missingId: {
      id = R.id.rv_text;
      RecyclerView rvText = ViewBindings.findChildViewById(rootView, id);
      if (rvText == null) {
        break missingId;
      }

      id = R.id.tv_text_warning;
      CommonTextView tvTextWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvTextWarning == null) {
        break missingId;
      }

      id = R.id.tv_upload_to_device;
      CommonTextView tvUploadToDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToDevice == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root that is not a
      // ConstraintLayout then throws ClassCastException.
      return new ActivityTextBinding((ConstraintLayout) rootView, rvText, tvTextWarning,
          tvUploadToDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
