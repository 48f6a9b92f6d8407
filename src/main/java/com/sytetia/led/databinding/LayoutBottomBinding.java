/*
 * Wraps the layout_bottom tree, which needs no child lookups. The root ConstraintLayout is stored
 * both as the binding root and as clPleaseDrinkResponsibly. inflate builds the tree and hands its
 * root to bind, which only checks for null and casts.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sytetia.led.R;

public final class LayoutBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView, taken straight from the root in bind.
   */
  @NonNull
  public final ConstraintLayout clPleaseDrinkResponsibly;

  private LayoutBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPleaseDrinkResponsibly) {
    this.rootView = rootView;
    this.clPleaseDrinkResponsibly = clPleaseDrinkResponsibly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomBinding bind(@NonNull View rootView) {
    // With no child to look up, a null root is the only case reported by NullPointerException,
    // with the parameter name as its message. A root of another type fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout clPleaseDrinkResponsibly = (ConstraintLayout) rootView;

    return new LayoutBottomBinding((ConstraintLayout) rootView, clPleaseDrinkResponsibly);
  }
}
