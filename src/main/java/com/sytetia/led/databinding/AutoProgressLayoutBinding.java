/*
 * Binds auto_progress_layout: a ConstraintLayout root with a ProgressBar and four CommonTextViews.
 * inflate delegates to bind. bind aliases the root as clProgress and looks up the other views by
 * id in a fixed order. It throws NullPointerException with the resource name of the first missing
 * id. The binding only exposes the views; it sets no progress or text itself.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class AutoProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root itself, not a child; it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CommonTextView tvContent;

  @NonNull
  public final CommonTextView tvPercent;

  @NonNull
  public final CommonTextView tvProgress;

  @NonNull
  public final CommonTextView tvTitle;

  private AutoProgressLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProgress, @NonNull ProgressBar progressBar,
      @NonNull CommonTextView tvContent, @NonNull CommonTextView tvPercent,
      @NonNull CommonTextView tvProgress, @NonNull CommonTextView tvTitle) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.progressBar = progressBar;
    this.tvContent = tvContent;
    this.tvPercent = tvPercent;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout's root; a parent, if given, is
    // used only for layout params.
    View root = inflater.inflate(R.layout.auto_progress_layout, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoProgressLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type fails with
      // ClassCastException even if all children are present.
      ConstraintLayout clProgress = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      CommonTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      CommonTextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      CommonTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // tv_title is checked last. If it alone is missing, the four earlier lookups succeed, id
      // ends holding tv_title, and the exception names it.
      id = R.id.tv_title;
      CommonTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AutoProgressLayoutBinding((ConstraintLayout) rootView, clProgress, progressBar,
          tvContent, tvPercent, tvProgress, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
