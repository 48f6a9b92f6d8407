/*
 * Binds the activity_country_region layout: the EditText etCountryRegion, the RecyclerView
 * rvCountryRegion and the CommonTextView tvCancel, plus the ConstraintLayout root returned by
 * getRoot. bind resolves the three ids in that order and builds the binding only when all are
 * found. The first one absent ends the lookup with a NullPointerException naming it.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class ActivityCountryRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCountryRegion;

  @NonNull
  public final RecyclerView rvCountryRegion;

  @NonNull
  public final CommonTextView tvCancel;

  private ActivityCountryRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etCountryRegion, @NonNull RecyclerView rvCountryRegion,
      @NonNull CommonTextView tvCancel) {
    this.rootView = rootView;
    this.etCountryRegion = etCountryRegion;
    this.rvCountryRegion = rvCountryRegion;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root carries no container
    // LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; addView below does the attaching, and it
    // runs before bind, so the parent already holds the root if bind then throws.
    View root = inflater.inflate(R.layout.activity_country_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryRegionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.et_country_region;
      EditText etCountryRegion = ViewBindings.findChildViewById(rootView, id);
      if (etCountryRegion == null) {
        break missingId;
      }

      id = R.id.rv_country_region;
      RecyclerView rvCountryRegion = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryRegion == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      CommonTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The fields are final and set only here, so they keep these exact view instances for the
      // binding's lifetime.
      return new ActivityCountryRegionBinding((ConstraintLayout) rootView, etCountryRegion,
          rvCountryRegion, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
