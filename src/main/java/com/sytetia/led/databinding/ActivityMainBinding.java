/*
 * Gives typed access to the views of the activity_main layout, so callers do not look them up by
 * id. Either inflate overload builds the view tree and passes its root to bind. bind checks that
 * the three required text views are present, then calls the private constructor. bind can also be
 * called directly on a tree inflated elsewhere. All fields are final and set once, so a binding
 * always refers to the tree it was built from.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root itself, not a child: bind casts rootView rather than looking it up, so
   * clContainer and getRoot() return the same view.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final CommonTextView tvCustomizedMessage;

  @NonNull
  public final CommonTextView tvPredefinedBasicMessage;

  @NonNull
  public final CommonTextView tvPredefinedBrandContent;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull CommonTextView tvCustomizedMessage,
      @NonNull CommonTextView tvPredefinedBasicMessage,
      @NonNull CommonTextView tvPredefinedBrandContent) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.tvCustomizedMessage = tvCustomizedMessage;
    this.tvPredefinedBasicMessage = tvPredefinedBasicMessage;
    this.tvPredefinedBrandContent = tvPredefinedBrandContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent. A supplied
    // parent still gives the root its layout params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException even if every child exists.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.tv_customized_message;
      CommonTextView tvCustomizedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomizedMessage == null) {
        break missingId;
      }

      id = R.id.tv_predefined_basic_message;
      CommonTextView tvPredefinedBasicMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPredefinedBasicMessage == null) {
        break missingId;
      }

      id = R.id.tv_predefined_brand_content;
      CommonTextView tvPredefinedBrandContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPredefinedBrandContent == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, clContainer, tvCustomizedMessage,
          tvPredefinedBasicMessage, tvPredefinedBrandContent);
    }
    // For example, if tv_predefined_basic_message is absent, id still holds that id, and the
    // message ends with its full resource name in the form
    // "package:id/tv_predefined_basic_message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
