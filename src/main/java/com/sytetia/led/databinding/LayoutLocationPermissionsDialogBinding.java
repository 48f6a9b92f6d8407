/*
 * Holds typed references to the views of the layout_location_permissions_dialog layout: five
 * buttons, two images, two button rows and the title and content text. inflate builds the tree
 * from that layout and passes its root to bind. bind resolves eleven children by id in declaration
 * order and stops at the first absent one, throwing NullPointerException with its resource name.
 * The root LinearLayout is also exposed as layoutBg, so getRoot and layoutBg return one view.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;

public final class LayoutLocationPermissionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAllowAll;

  @NonNull
  public final Button btnAllowOnlyWhileUsing;

  @NonNull
  public final Button btnDeny;

  @NonNull
  public final Button btnNeg;

  @NonNull
  public final Button btnPos;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLocation;

  /**
   * Set from the root in bind, not by lookup, so it is always the same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutBg;

  @NonNull
  public final LinearLayout llConfirmBtn;

  @NonNull
  public final LinearLayout llConfirmBtn2;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private LayoutLocationPermissionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAllowAll, @NonNull Button btnAllowOnlyWhileUsing, @NonNull Button btnDeny,
      @NonNull Button btnNeg, @NonNull Button btnPos, @NonNull ImageView ivLine,
      @NonNull ImageView ivLocation, @NonNull LinearLayout layoutBg,
      @NonNull LinearLayout llConfirmBtn, @NonNull LinearLayout llConfirmBtn2,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAllowAll = btnAllowAll;
    this.btnAllowOnlyWhileUsing = btnAllowOnlyWhileUsing;
    this.btnDeny = btnDeny;
    this.btnNeg = btnNeg;
    this.btnPos = btnPos;
    this.ivLine = ivLine;
    this.ivLocation = ivLocation;
    this.layoutBg = layoutBg;
    this.llConfirmBtn = llConfirmBtn;
    this.llConfirmBtn2 = llConfirmBtn2;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationPermissionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationPermissionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. The parent only shapes the root's layout parameters, and
    // addView attaches the root when asked.
    View root = inflater.inflate(R.layout.layout_location_permissions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationPermissionsDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup reassigns id before searching, so on a break id names exactly the view that
      // failed. With btn_deny and tv_title both absent, the error reads "Missing required view
      // with ID: <package>:id/btn_deny".
      id = R.id.btn_allow_all;
      Button btnAllowAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowAll == null) {
        break missingId;
      }

      id = R.id.btn_allow_only_while_using;
      Button btnAllowOnlyWhileUsing = ViewBindings.findChildViewById(rootView, id);
      if (btnAllowOnlyWhileUsing == null) {
        break missingId;
      }

      id = R.id.btn_deny;
      Button btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = R.id.btn_neg;
      Button btnNeg = ViewBindings.findChildViewById(rootView, id);
      if (btnNeg == null) {
        break missingId;
      }

      id = R.id.btn_pos;
      Button btnPos = ViewBindings.findChildViewById(rootView, id);
      if (btnPos == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      // This step sits between the lookups but does no search: the root is cast here. A root that
      // is not a LinearLayout throws ClassCastException once the seven earlier children have been
      // found.
      LinearLayout layoutBg = (LinearLayout) rootView;

      id = R.id.ll_confirm_btn;
      LinearLayout llConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmBtn == null) {
        break missingId;
      }

      id = R.id.ll_confirm_btn2;
      LinearLayout llConfirmBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmBtn2 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are positional, and several Button and LinearLayout parameters share a type. A
      // swapped pair would still compile but would bind the wrong view, so the order must follow
      // the constructor exactly.
      return new LayoutLocationPermissionsDialogBinding((LinearLayout) rootView, btnAllowAll,
          btnAllowOnlyWhileUsing, btnDeny, btnNeg, btnPos, ivLine, ivLocation, layoutBg,
          llConfirmBtn, llConfirmBtn2, tvContent, tvTitle);
    }
    // Only a break reaches here; a successful pass returns inside the block, so this name lookup
    // runs only on failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
