/*
 * Binds the activity_birthdate layout: a ConstraintLayout root holding six WheelView fields named
 * year, month, day, hour, min and second, plus the LinearLayout llDatePicker and the
 * CommonTextView tvEnter. bind looks each one up by id and stores all eight through the private
 * constructor, so a binding only exists when every view is present. Otherwise bind throws a
 * NullPointerException naming the first id it could not find. inflate wraps LayoutInflater and
 * feeds the result to bind.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class ActivityBirthdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final LinearLayout llDatePicker;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  @NonNull
  public final CommonTextView tvEnter;

  @NonNull
  public final WheelView year;

  private ActivityBirthdateBinding(@NonNull ConstraintLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull LinearLayout llDatePicker, @NonNull WheelView min,
      @NonNull WheelView month, @NonNull WheelView second, @NonNull CommonTextView tvEnter,
      @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.llDatePicker = llDatePicker;
    this.min = min;
    this.month = month;
    this.second = second;
    this.tvEnter = tvEnter;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBirthdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBirthdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching happens next through addView, which
    // runs before bind, so a failed bind leaves the root already inside the parent.
    View root = inflater.inflate(R.layout.activity_birthdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBirthdateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups go in alphabetical order of the ids, day, hour, ll_date_picker, min, month,
      // second, tv_enter and year, so the error names the first missing one in that sequence.
      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.ll_date_picker;
      LinearLayout llDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (llDatePicker == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      CommonTextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // All six WheelViews share one type, so this positional argument list must keep the
      // constructor's order; a swapped pair would still compile.
      return new ActivityBirthdateBinding((ConstraintLayout) rootView, day, hour, llDatePicker, min,
          month, second, tvEnter, year);
    }
    // The id left by the last break names the missing view, and it is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
