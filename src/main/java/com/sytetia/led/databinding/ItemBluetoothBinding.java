/*
 * Binds item_bluetooth, a ConstraintLayout root holding an ImageView, a CommonTextView, a plain
 * TextView and a View. inflate builds the tree and hands it to bind. bind looks up the four
 * children in the order iv_power, tv_name, tv_power, view_line and throws on the first absent one.
 * On success it returns final references through the private constructor.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class ItemBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPower;

  @NonNull
  public final CommonTextView tvName;

  /**
   * Typed as a plain TextView, unlike tvName, so the view with this id only has to be some
   * TextView.
   */
  @NonNull
  public final TextView tvPower;

  @NonNull
  public final View viewLine;

  private ItemBluetoothBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPower,
      @NonNull CommonTextView tvName, @NonNull TextView tvPower, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivPower = ivPower;
    this.tvName = tvName;
    this.tvPower = tvPower;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; passing parent still gives the root layout params that match the
    // parent's type.
    View root = inflater.inflate(R.layout.item_bluetooth, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.iv_power;
      ImageView ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.tv_name;
      CommonTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_power;
      TextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      // view_line is checked last. If both tv_power and view_line are absent, the message names
      // tv_power.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast after all four lookups, so a root of the wrong type surfaces as
      // ClassCastException only once the children were found.
      return new ItemBluetoothBinding((ConstraintLayout) rootView, ivPower, tvName, tvPower,
          viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
