/*
 * Binds the activity_edit_text layout to fifteen typed view fields, among them five
 * ConstraintLayout fields, an EditText, two RecyclerViews, a TabControl and a
 * ColorSelectionControlView. Control runs from either inflate overload into bind, which resolves
 * each id in a fixed order, stops at the first one not found, and otherwise builds the binding
 * through the private constructor. Every field is final and set once, so the references never
 * change for the binding's lifetime; only the root is kept private and is exposed through getRoot.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.ColorSelectionControlView;
import com.sytetia.led.view.CommonTextView;
import com.sytetia.led.view.TabControl;

public final class ActivityEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clColorSelection;

  @NonNull
  public final ConstraintLayout clEditArea;

  @NonNull
  public final ConstraintLayout clScrollMode;

  @NonNull
  public final ConstraintLayout clText;

  @NonNull
  public final ColorSelectionControlView colorSelectionView;

  @NonNull
  public final EditText edText;

  /**
   * Typed as TextView; bind's assignment casts the found view to this type, so callers get
   * TextView methods on it.
   */
  @NonNull
  public final TextView ivColor;

  @NonNull
  public final ImageView ivColorLibrary;

  /**
   * Typed as ConstraintLayout; the view found under iv_power must be of that class or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout ivPower;

  /**
   * This field and rvScrollModes below are separate views with different ids, rv_scroll_mode and
   * rv_scroll_modes; bind requires both to be present.
   */
  @NonNull
  public final RecyclerView rvScrollMode;

  @NonNull
  public final RecyclerView rvScrollModes;

  @NonNull
  public final TabControl tabControl;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final CommonTextView tvScrollMode;

  @NonNull
  public final CommonTextView tvUploadToDevice;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clColorSelection, @NonNull ConstraintLayout clEditArea,
      @NonNull ConstraintLayout clScrollMode, @NonNull ConstraintLayout clText,
      @NonNull ColorSelectionControlView colorSelectionView, @NonNull EditText edText,
      @NonNull TextView ivColor, @NonNull ImageView ivColorLibrary,
      @NonNull ConstraintLayout ivPower, @NonNull RecyclerView rvScrollMode,
      @NonNull RecyclerView rvScrollModes, @NonNull TabControl tabControl,
      @NonNull TextView tvNumber, @NonNull CommonTextView tvScrollMode,
      @NonNull CommonTextView tvUploadToDevice) {
    this.rootView = rootView;
    this.clColorSelection = clColorSelection;
    this.clEditArea = clEditArea;
    this.clScrollMode = clScrollMode;
    this.clText = clText;
    this.colorSelectionView = colorSelectionView;
    this.edText = edText;
    this.ivColor = ivColor;
    this.ivColorLibrary = ivColorLibrary;
    this.ivPower = ivPower;
    this.rvScrollMode = rvScrollMode;
    this.rvScrollModes = rvScrollModes;
    this.tabControl = tabControl;
    this.tvNumber = tvNumber;
    this.tvScrollMode = tvScrollMode;
    this.tvUploadToDevice = tvUploadToDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve the root's layout params; with attachToRoot false the
    // inflater leaves adding the root to the check below.
    View root = inflater.inflate(R.layout.activity_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cl_color_selection;
      // The generic lookup result is cast to the declared variable type on assignment, so a view
      // with this id but a different class throws ClassCastException here rather than reaching the
      // missing-view path.
      ConstraintLayout clColorSelection = ViewBindings.findChildViewById(rootView, id);
      if (clColorSelection == null) {
        break missingId;
      }

      id = R.id.cl_edit_area;
      ConstraintLayout clEditArea = ViewBindings.findChildViewById(rootView, id);
      if (clEditArea == null) {
        break missingId;
      }

      id = R.id.cl_scroll_mode;
      ConstraintLayout clScrollMode = ViewBindings.findChildViewById(rootView, id);
      if (clScrollMode == null) {
        break missingId;
      }

      id = R.id.cl_text;
      ConstraintLayout clText = ViewBindings.findChildViewById(rootView, id);
      if (clText == null) {
        break missingId;
      }

      id = R.id.color_selection_view;
      ColorSelectionControlView colorSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (colorSelectionView == null) {
        break missingId;
      }

      id = R.id.ed_text;
      EditText edText = ViewBindings.findChildViewById(rootView, id);
      if (edText == null) {
        break missingId;
      }

      id = R.id.iv_color;
      TextView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_color_library;
      ImageView ivColorLibrary = ViewBindings.findChildViewById(rootView, id);
      if (ivColorLibrary == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ConstraintLayout ivPower = ViewBindings.findChildViewById(rootView, id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.rv_scroll_mode;
      RecyclerView rvScrollMode = ViewBindings.findChildViewById(rootView, id);
      if (rvScrollMode == null) {
        break missingId;
      }

      id = R.id.rv_scroll_modes;
      RecyclerView rvScrollModes = ViewBindings.findChildViewById(rootView, id);
      if (rvScrollModes == null) {
        break missingId;
      }

      id = R.id.tab_control;
      TabControl tabControl = ViewBindings.findChildViewById(rootView, id);
      if (tabControl == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_scroll_mode;
      CommonTextView tvScrollMode = ViewBindings.findChildViewById(rootView, id);
      if (tvScrollMode == null) {
        break missingId;
      }

      id = R.id.tv_upload_to_device;
      CommonTextView tvUploadToDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToDevice == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order; since many share a type, a swap
      // would still compile and silently mix up fields.
      return new ActivityEditTextBinding((ConstraintLayout) rootView, clColorSelection, clEditArea,
          clScrollMode, clText, colorSelectionView, edText, ivColor, ivColorLibrary, ivPower,
          rvScrollMode, rvScrollModes, tabControl, tvNumber, tvScrollMode, tvUploadToDevice);
    }
    // Reached only by a break, so id holds the first id in lookup order that was not found: if
    // cl_color_selection and cl_edit_area exist but cl_scroll_mode does not, the message names
    // cl_scroll_mode and later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
