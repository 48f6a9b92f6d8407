/*
 * Binds the activity_age_mismatch layout, whose ConstraintLayout root holds the two
 * CommonTextViews tvAgeMismatch and tvWineinmoderationUrl. inflate creates the tree, adds it to
 * the parent only when asked, and hands it to bind. bind resolves both children by id or throws a
 * NullPointerException naming the first id not found.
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

public final class ActivityAgeMismatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTextView tvAgeMismatch;

  @NonNull
  public final CommonTextView tvWineinmoderationUrl;

  private ActivityAgeMismatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTextView tvAgeMismatch, @NonNull CommonTextView tvWineinmoderationUrl) {
    this.rootView = rootView;
    this.tvAgeMismatch = tvAgeMismatch;
    this.tvWineinmoderationUrl = tvWineinmoderationUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgeMismatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgeMismatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does that below, before bind runs, so if a view is
    // missing the root is already in parent when the exception is thrown.
    View root = inflater.inflate(R.layout.activity_age_mismatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgeMismatchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.tv_age_mismatch;
      CommonTextView tvAgeMismatch = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeMismatch == null) {
        break missingId;
      }

      id = R.id.tv_wineinmoderation_url;
      CommonTextView tvWineinmoderationUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvWineinmoderationUrl == null) {
        break missingId;
      }

      // Lookups run with tv_age_mismatch before tv_wineinmoderation_url, so if both are absent the
      // message names the first.
      return new ActivityAgeMismatchBinding((ConstraintLayout) rootView, tvAgeMismatch,
          tvWineinmoderationUrl);
    }
    // getResourceName turns the numeric id into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
