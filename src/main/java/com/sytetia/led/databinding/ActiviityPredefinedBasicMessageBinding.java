/*
 * Typed access to the views of the activiity_predefined_basic_message layout. inflate builds the
 * view tree, and bind looks up the content ConstraintLayout, the RecyclerView, the TabControl and
 * the CommonTextView by id, keeping them in final fields beside the root. Each field is set once
 * in the private constructor, and a layout lacking any of these views fails in bind with a
 * NullPointerException naming the id.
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
import com.sytetia.led.view.CommonTextView;
import com.sytetia.led.view.TabControl;

public final class ActiviityPredefinedBasicMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final RecyclerView rvPredefinedBasicMessage;

  @NonNull
  public final TabControl tabControl;

  @NonNull
  public final CommonTextView tvUploadToDevice;

  private ActiviityPredefinedBasicMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull RecyclerView rvPredefinedBasicMessage,
      @NonNull TabControl tabControl, @NonNull CommonTextView tvUploadToDevice) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.rvPredefinedBasicMessage = rvPredefinedBasicMessage;
    this.tabControl = tabControl;
    this.tvUploadToDevice = tvUploadToDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiviityPredefinedBasicMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a container, and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiviityPredefinedBasicMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams from it without attaching.
    // addView then attaches on request, before bind, so a true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activiity_predefined_basic_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiviityPredefinedBasicMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of the labeled block, leaving id set to the view that was not
    // found.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.rv_predefined_basic_message;
      RecyclerView rvPredefinedBasicMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvPredefinedBasicMessage == null) {
        break missingId;
      }

      id = R.id.tab_control;
      TabControl tabControl = ViewBindings.findChildViewById(rootView, id);
      if (tabControl == null) {
        break missingId;
      }

      id = R.id.tv_upload_to_device;
      CommonTextView tvUploadToDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToDevice == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActiviityPredefinedBasicMessageBinding((ConstraintLayout) rootView, clContent,
          rvPredefinedBasicMessage, tabControl, tvUploadToDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
