/*
 * Gives typed access to the ten required child views of the activity_terms_of_access layout: one
 * PressImageView and nine CommonTextViews under a ConstraintLayout root. inflate builds the tree
 * and passes it to bind. bind fetches each child by id in a fixed order and throws on the first
 * one that is absent. Otherwise it passes every child, with the root, to the private constructor.
 * Unlike some other bindings, the root has no public field of its own; only getRoot returns it.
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
import com.sytetia.led.view.PressImageView;

public final class ActivityTermsOfAccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child not typed as CommonTextView, so bind requires the view with this id to be a
   * PressImageView.
   */
  @NonNull
  public final PressImageView ivReadAgree;

  @NonNull
  public final CommonTextView tvNoteOne;

  @NonNull
  public final CommonTextView tvNoteOneOval;

  @NonNull
  public final CommonTextView tvNoteThree;

  @NonNull
  public final CommonTextView tvNoteThreeOval;

  @NonNull
  public final CommonTextView tvNoteTwo;

  @NonNull
  public final CommonTextView tvNoteTwoOval;

  @NonNull
  public final CommonTextView tvOk;

  @NonNull
  public final CommonTextView tvPrecautions;

  @NonNull
  public final CommonTextView tvReadAgree;

  /**
   * Private, so instances come only from bind, whose checks guarantee that every argument is
   * non-null.
   */
  private ActivityTermsOfAccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull PressImageView ivReadAgree, @NonNull CommonTextView tvNoteOne,
      @NonNull CommonTextView tvNoteOneOval, @NonNull CommonTextView tvNoteThree,
      @NonNull CommonTextView tvNoteThreeOval, @NonNull CommonTextView tvNoteTwo,
      @NonNull CommonTextView tvNoteTwoOval, @NonNull CommonTextView tvOk,
      @NonNull CommonTextView tvPrecautions, @NonNull CommonTextView tvReadAgree) {
    this.rootView = rootView;
    this.ivReadAgree = ivReadAgree;
    this.tvNoteOne = tvNoteOne;
    this.tvNoteOneOval = tvNoteOneOval;
    this.tvNoteThree = tvNoteThree;
    this.tvNoteThreeOval = tvNoteThreeOval;
    this.tvNoteTwo = tvNoteTwo;
    this.tvNoteTwoOval = tvNoteTwoOval;
    this.tvOk = tvOk;
    this.tvPrecautions = tvPrecautions;
    this.tvReadAgree = tvReadAgree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsOfAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsOfAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is always the layout's root; with true,
    // inflate would return the parent instead. The parent, when given, still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_terms_of_access, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsOfAccessBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both tv_note_one and tv_ok are absent,
      // bind stops at tv_note_one and the message names only that id.
      id = R.id.iv_read_agree;
      PressImageView ivReadAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivReadAgree == null) {
        break missingId;
      }

      id = R.id.tv_note_one;
      CommonTextView tvNoteOne = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteOne == null) {
        break missingId;
      }

      id = R.id.tv_note_one_oval;
      CommonTextView tvNoteOneOval = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteOneOval == null) {
        break missingId;
      }

      id = R.id.tv_note_three;
      CommonTextView tvNoteThree = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteThree == null) {
        break missingId;
      }

      id = R.id.tv_note_three_oval;
      CommonTextView tvNoteThreeOval = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteThreeOval == null) {
        break missingId;
      }

      id = R.id.tv_note_two;
      CommonTextView tvNoteTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTwo == null) {
        break missingId;
      }

      id = R.id.tv_note_two_oval;
      CommonTextView tvNoteTwoOval = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTwoOval == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      CommonTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_precautions;
      CommonTextView tvPrecautions = ViewBindings.findChildViewById(rootView, id);
      if (tvPrecautions == null) {
        break missingId;
      }

      id = R.id.tv_read_agree;
      CommonTextView tvReadAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvReadAgree == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a missing child is reported before
      // a wrong root type would raise ClassCastException.
      return new ActivityTermsOfAccessBinding((ConstraintLayout) rootView, ivReadAgree, tvNoteOne,
          tvNoteOneOval, tvNoteThree, tvNoteThreeOval, tvNoteTwo, tvNoteTwoOval, tvOk,
          tvPrecautions, tvReadAgree);
    }
    // getResourceName gives the name in the form "package:type/entry"; for example, the message
    // ends with ":id/tv_precautions" when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
