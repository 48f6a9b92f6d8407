/*
 * Wraps the layout_animation_speed view tree in typed fields: a seek bar, its caption and two end
 * labels. inflate builds the tree and passes its root to bind. bind checks the seek bar and three
 * text views by id in order and stops at the first one absent, throwing with its name. The root
 * fills both getRoot and clAnimationSpeed, so those two refer to one view.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class LayoutAnimationSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView; bind sets it from the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout clAnimationSpeed;

  @NonNull
  public final SeekBar sbAnimationSpeed;

  @NonNull
  public final CommonTextView tvAnimationSpeed;

  @NonNull
  public final TextView tvFast;

  @NonNull
  public final TextView tvSlow;

  private LayoutAnimationSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAnimationSpeed, @NonNull SeekBar sbAnimationSpeed,
      @NonNull CommonTextView tvAnimationSpeed, @NonNull TextView tvFast, @NonNull TextView tvSlow) {
    this.rootView = rootView;
    this.clAnimationSpeed = clAnimationSpeed;
    this.sbAnimationSpeed = sbAnimationSpeed;
    this.tvAnimationSpeed = tvAnimationSpeed;
    this.tvFast = tvFast;
    this.tvSlow = tvSlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimationSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimationSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; if asked, attaching follows through addView.
    View root = inflater.inflate(R.layout.layout_animation_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimationSpeedBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root is taken as clAnimationSpeed without a lookup, so there is no missing-view check
      // for it. A root of another type throws ClassCastException here, before any child is
      // searched.
      ConstraintLayout clAnimationSpeed = (ConstraintLayout) rootView;

      // The order of checks decides which id is reported: if both the seek bar and tv_slow are
      // absent, the message names sb_animation_speed.
      id = R.id.sb_animation_speed;
      SeekBar sbAnimationSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbAnimationSpeed == null) {
        break missingId;
      }

      id = R.id.tv_animation_speed;
      CommonTextView tvAnimationSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimationSpeed == null) {
        break missingId;
      }

      id = R.id.tv_fast;
      TextView tvFast = ViewBindings.findChildViewById(rootView, id);
      if (tvFast == null) {
        break missingId;
      }

      id = R.id.tv_slow;
      TextView tvSlow = ViewBindings.findChildViewById(rootView, id);
      if (tvSlow == null) {
        break missingId;
      }

      return new LayoutAnimationSpeedBinding((ConstraintLayout) rootView, clAnimationSpeed,
          sbAnimationSpeed, tvAnimationSpeed, tvFast, tvSlow);
    }
    // id still holds the lookup that came back null, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
