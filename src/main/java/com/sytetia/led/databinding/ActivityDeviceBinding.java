/*
 * Holds typed references to the views of the activity_device layout. Either inflate overload
 * builds the view tree and passes it to bind, which finds both required views under the root and
 * hands them, with the root, to the private constructor. A binding therefore exists only when
 * every listed view was found, and getRoot returns the root for the caller to install.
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

public final class ActivityDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTextView tvBottleScreen;

  @NonNull
  public final CommonTextView tvSytetiaGlobe;

  private ActivityDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTextView tvBottleScreen, @NonNull CommonTextView tvSytetiaGlobe) {
    this.rootView = rootView;
    this.tvBottleScreen = tvBottleScreen;
    this.tvSytetiaGlobe = tvSytetiaGlobe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the parent supply layout params without
    // adding the root; attaching happens separately below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_bottle_screen;
      CommonTextView tvBottleScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvBottleScreen == null) {
        break missingId;
      }

      id = R.id.tv_sytetia_globe;
      CommonTextView tvSytetiaGlobe = ViewBindings.findChildViewById(rootView, id);
      if (tvSytetiaGlobe == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityDeviceBinding((ConstraintLayout) rootView, tvBottleScreen,
          tvSytetiaGlobe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
