/*
 * Binds the activity_bluetooth layout, exposing its ConstraintLayout root, a SmartRefreshLayout
 * and the RecyclerView rvBluetooth. inflate creates the tree, optionally adds it to a parent, then
 * calls bind. bind looks up refresh_layout before rv_bluetooth and throws a NullPointerException
 * with the resource name of the first one missing.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvBluetooth;

  private ActivityBluetoothBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvBluetooth) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvBluetooth = rvBluetooth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false only lets the inflater build LayoutParams from it;
    // the explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.refresh_layout;
      // Both lookups go through ViewBindings.findChildViewById on the root, so each view may be
      // nested at any depth below it rather than being a direct child.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_bluetooth;
      RecyclerView rvBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (rvBluetooth == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose top view has another type fails here
      // with ClassCastException.
      return new ActivityBluetoothBinding((ConstraintLayout) rootView, refreshLayout, rvBluetooth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
