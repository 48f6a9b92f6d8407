/*
 * Binds activity_video, whose only required child is a RecyclerView under a ConstraintLayout root.
 * Because there is a single child, bind checks it directly instead of using a labeled block. It
 * then builds the binding through the private constructor.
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

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvVideo;

  private ActivityVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvVideo) {
    this.rootView = rootView;
    this.rvVideo = rvVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the returned root is the layout's own. addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, R.id.rv_video);
    if (rvVideo == null) {
      // The message reads "Missing required view with ID: " followed by the full resource name of
      // rv_video.
      String missingId = rootView.getResources().getResourceName(R.id.rv_video);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root of another type throws ClassCastException here, after the RecyclerView check has
    // passed.
    return new ActivityVideoBinding((ConstraintLayout) rootView, rvVideo);
  }
}
