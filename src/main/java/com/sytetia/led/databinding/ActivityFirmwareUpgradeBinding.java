/*
 * Binds the activity_firmware_upgrade layout to nine typed fields: four ConstraintLayout
 * containers, a ProgressBar, two CommonTextView fields and two TextView fields. Either inflate
 * overload builds the view tree and passes it to bind, which resolves the ids in declaration order
 * and constructs the binding only when all nine are present. The first absent id instead ends in a
 * NullPointerException that names that resource, and getRoot exposes the ConstraintLayout root for
 * the caller to install.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clFirmwareUpdated;

  @NonNull
  public final ConstraintLayout clFirmwareUpdating;

  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CommonTextView tvPercent;

  @NonNull
  public final CommonTextView tvPleaseWait;

  @NonNull
  public final TextView tvUpdateTip;

  @NonNull
  public final TextView tvWarning;

  private ActivityFirmwareUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clFirmwareUpdated,
      @NonNull ConstraintLayout clFirmwareUpdating, @NonNull ConstraintLayout clProgress,
      @NonNull ProgressBar progressBar, @NonNull CommonTextView tvPercent,
      @NonNull CommonTextView tvPleaseWait, @NonNull TextView tvUpdateTip,
      @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clFirmwareUpdated = clFirmwareUpdated;
    this.clFirmwareUpdating = clFirmwareUpdating;
    this.clProgress = clProgress;
    this.progressBar = progressBar;
    this.tvPercent = tvPercent;
    this.tvPleaseWait = tvPleaseWait;
    this.tvUpdateTip = tvUpdateTip;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout attributes are not resolved against any parent and
    // the root is left unattached; the caller installs getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false keeps layout params correct while deferring
    // attachment, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A labeled block lets every failed lookup reach the same error path with one break, while the
    // success path returns from inside the block.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_firmware_updated;
      ConstraintLayout clFirmwareUpdated = ViewBindings.findChildViewById(rootView, id);
      if (clFirmwareUpdated == null) {
        break missingId;
      }

      id = R.id.cl_firmware_updating;
      ConstraintLayout clFirmwareUpdating = ViewBindings.findChildViewById(rootView, id);
      if (clFirmwareUpdating == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The declared ProgressBar type is enforced by a cast at this assignment, so a differently
      // typed view under progress_bar throws ClassCastException.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      CommonTextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_please_wait;
      CommonTextView tvPleaseWait = ViewBindings.findChildViewById(rootView, id);
      if (tvPleaseWait == null) {
        break missingId;
      }

      id = R.id.tv_update_tip;
      TextView tvUpdateTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTip == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout, matching the
      // type getRoot declares.
      return new ActivityFirmwareUpgradeBinding((ConstraintLayout) rootView, clContent,
          clFirmwareUpdated, clFirmwareUpdating, clProgress, progressBar, tvPercent, tvPleaseWait,
          tvUpdateTip, tvWarning);
    }
    // Holds the id of the first lookup that returned null; for example, if the four containers and
    // progress_bar exist but tv_percent does not, tv_percent is named and the last three ids are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
