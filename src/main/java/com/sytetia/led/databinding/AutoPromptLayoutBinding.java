/*
 * Binds auto_prompt_layout, a RelativeLayout root containing two Buttons, two nested
 * RelativeLayouts, two CommonTextViews and two plain Views. inflate creates the tree and passes
 * its root to bind. bind looks up all eight children by id and stops at the first absent one with
 * a NullPointerException that names it. Otherwise it passes them, with the root, to the private
 * constructor. Each field is final and non-null once the binding is constructed.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class AutoPromptLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RelativeLayout rlBtn;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final CommonTextView tvContent;

  @NonNull
  public final CommonTextView tvTitle;

  /**
   * viewLinea and viewLineq are typed as plain View, so bind accepts a view of any class with
   * these ids.
   */
  @NonNull
  public final View viewLinea;

  @NonNull
  public final View viewLineq;

  /**
   * Private, so bind is the only way to create a binding, and its checks ensure that no argument
   * is null.
   */
  private AutoPromptLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull RelativeLayout rlBtn, @NonNull RelativeLayout rlContent,
      @NonNull CommonTextView tvContent, @NonNull CommonTextView tvTitle, @NonNull View viewLinea,
      @NonNull View viewLineq) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rlBtn = rlBtn;
    this.rlContent = rlContent;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewLinea = viewLinea;
    this.viewLineq = viewLineq;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoPromptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoPromptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root rather than the
    // parent; attaching happens below.
    View root = inflater.inflate(R.layout.auto_prompt_layout, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoPromptLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The buttons are looked up first. A layout missing both btn_confirm and view_lineq reports
      // btn_confirm, because id is overwritten only as each lookup proceeds.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rl_btn;
      RelativeLayout rlBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlBtn == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      // The ids tv_content and tv_title are also used in auto_progress_layout. Here the lookup
      // runs under this rootView, so it finds this layout's views.
      id = R.id.tv_content;
      CommonTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CommonTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_linea;
      View viewLinea = ViewBindings.findChildViewById(rootView, id);
      if (viewLinea == null) {
        break missingId;
      }

      id = R.id.view_lineq;
      View viewLineq = ViewBindings.findChildViewById(rootView, id);
      if (viewLineq == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed; a root that is not a RelativeLayout
      // then throws ClassCastException.
      return new AutoPromptLayoutBinding((RelativeLayout) rootView, btnCancel, btnConfirm, rlBtn,
          rlContent, tvContent, tvTitle, viewLinea, viewLineq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
