/*
 * Binds the activity_login layout to twenty-two typed fields: a ConstraintLayout, a plain View, an
 * ImageView, a ScrollView and eighteen CommonTextView fields. Both inflate overloads funnel into
 * bind, which must find all twenty-two ids under the root before the private constructor runs, so
 * holders of a binding need not null-check its fields. Lookups run in declaration order and stop
 * at the first absence, naming that id in a NullPointerException. The root, which must be a
 * ConstraintLayout, stays private behind getRoot.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;
import com.sytetia.led.view.CommonTextView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLanguage;

  /**
   * Typed as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View ivLine;

  @NonNull
  public final ImageView ivLogo;

  /**
   * A descendant found by id, not the root; the root is the ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CommonTextView tvBirthdate;

  @NonNull
  public final CommonTextView tvBirthdateSelect;

  @NonNull
  public final CommonTextView tvChinese;

  @NonNull
  public final CommonTextView tvCountryRegion;

  @NonNull
  public final CommonTextView tvCountryRegionSelect;

  @NonNull
  public final CommonTextView tvDiscus;

  @NonNull
  public final CommonTextView tvDiscusUrl;

  @NonNull
  public final CommonTextView tvEnglish;

  @NonNull
  public final CommonTextView tvEnter;

  @NonNull
  public final CommonTextView tvInfo;

  @NonNull
  public final CommonTextView tvLanguage;

  @NonNull
  public final CommonTextView tvLegalTerms;

  @NonNull
  public final CommonTextView tvPleaseDrinkResponsibly;

  @NonNull
  public final CommonTextView tvPrivacyPolicy;

  @NonNull
  public final CommonTextView tvResponsibleDrinkingUrl;

  @NonNull
  public final CommonTextView tvRestrictionDescription;

  @NonNull
  public final CommonTextView tvSupportsSpiritsEurope;

  @NonNull
  public final CommonTextView tvWineInModerationUrl;

  /**
   * Private, with bind as the only caller; adding a view means changing the field list, this
   * signature and the call in bind together, keeping the same order.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLanguage, @NonNull View ivLine, @NonNull ImageView ivLogo,
      @NonNull ScrollView scrollView, @NonNull CommonTextView tvBirthdate,
      @NonNull CommonTextView tvBirthdateSelect, @NonNull CommonTextView tvChinese,
      @NonNull CommonTextView tvCountryRegion, @NonNull CommonTextView tvCountryRegionSelect,
      @NonNull CommonTextView tvDiscus, @NonNull CommonTextView tvDiscusUrl,
      @NonNull CommonTextView tvEnglish, @NonNull CommonTextView tvEnter,
      @NonNull CommonTextView tvInfo, @NonNull CommonTextView tvLanguage,
      @NonNull CommonTextView tvLegalTerms, @NonNull CommonTextView tvPleaseDrinkResponsibly,
      @NonNull CommonTextView tvPrivacyPolicy, @NonNull CommonTextView tvResponsibleDrinkingUrl,
      @NonNull CommonTextView tvRestrictionDescription,
      @NonNull CommonTextView tvSupportsSpiritsEurope,
      @NonNull CommonTextView tvWineInModerationUrl) {
    this.rootView = rootView;
    this.clLanguage = clLanguage;
    this.ivLine = ivLine;
    this.ivLogo = ivLogo;
    this.scrollView = scrollView;
    this.tvBirthdate = tvBirthdate;
    this.tvBirthdateSelect = tvBirthdateSelect;
    this.tvChinese = tvChinese;
    this.tvCountryRegion = tvCountryRegion;
    this.tvCountryRegionSelect = tvCountryRegionSelect;
    this.tvDiscus = tvDiscus;
    this.tvDiscusUrl = tvDiscusUrl;
    this.tvEnglish = tvEnglish;
    this.tvEnter = tvEnter;
    this.tvInfo = tvInfo;
    this.tvLanguage = tvLanguage;
    this.tvLegalTerms = tvLegalTerms;
    this.tvPleaseDrinkResponsibly = tvPleaseDrinkResponsibly;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvResponsibleDrinkingUrl = tvResponsibleDrinkingUrl;
    this.tvRestrictionDescription = tvRestrictionDescription;
    this.tvSupportsSpiritsEurope = tvSupportsSpiritsEurope;
    this.tvWineInModerationUrl = tvWineInModerationUrl;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, not a copy or a newly inflated
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned unattached and its layout attributes are
    // not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each break leaves this block with id still set to the lookup that failed, which is what the
    // code after the block reports.
    missingId: {
      id = R.id.cl_language;
      ConstraintLayout clLanguage = ViewBindings.findChildViewById(rootView, id);
      if (clLanguage == null) {
        break missingId;
      }

      id = R.id.iv_line;
      // Because the variable is typed View, any found view fits the assignment, so only absence
      // can fail this step.
      View ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // The found view is cast to ScrollView at this assignment, so another class under
      // scroll_view throws ClassCastException instead of the missing-view exception.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_birthdate;
      CommonTextView tvBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdate == null) {
        break missingId;
      }

      id = R.id.tv_birthdate_select;
      CommonTextView tvBirthdateSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdateSelect == null) {
        break missingId;
      }

      id = R.id.tv_chinese;
      CommonTextView tvChinese = ViewBindings.findChildViewById(rootView, id);
      if (tvChinese == null) {
        break missingId;
      }

      id = R.id.tv_country_region;
      CommonTextView tvCountryRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryRegion == null) {
        break missingId;
      }

      id = R.id.tv_country_region_select;
      CommonTextView tvCountryRegionSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryRegionSelect == null) {
        break missingId;
      }

      id = R.id.tv_discus;
      CommonTextView tvDiscus = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscus == null) {
        break missingId;
      }

      id = R.id.tv_discus_url;
      CommonTextView tvDiscusUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscusUrl == null) {
        break missingId;
      }

      id = R.id.tv_english;
      CommonTextView tvEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglish == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      CommonTextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tv_info;
      CommonTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_language;
      CommonTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_legal_terms;
      CommonTextView tvLegalTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalTerms == null) {
        break missingId;
      }

      id = R.id.tv_please_drink_responsibly;
      CommonTextView tvPleaseDrinkResponsibly = ViewBindings.findChildViewById(rootView, id);
      if (tvPleaseDrinkResponsibly == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      CommonTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_responsible_drinking_url;
      CommonTextView tvResponsibleDrinkingUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvResponsibleDrinkingUrl == null) {
        break missingId;
      }

      id = R.id.tv_restriction_description;
      CommonTextView tvRestrictionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRestrictionDescription == null) {
        break missingId;
      }

      id = R.id.tv_supports_spirits_europe;
      CommonTextView tvSupportsSpiritsEurope = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportsSpiritsEurope == null) {
        break missingId;
      }

      id = R.id.tv_wine_in_moderation_url;
      CommonTextView tvWineInModerationUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvWineInModerationUrl == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the twenty-two arguments must follow the
      // constructor's order; because eighteen share one type, a swap would compile and silently
      // bind the wrong views.
      return new ActivityLoginBinding((ConstraintLayout) rootView, clLanguage, ivLine, ivLogo,
          scrollView, tvBirthdate, tvBirthdateSelect, tvChinese, tvCountryRegion,
          tvCountryRegionSelect, tvDiscus, tvDiscusUrl, tvEnglish, tvEnter, tvInfo, tvLanguage,
          tvLegalTerms, tvPleaseDrinkResponsibly, tvPrivacyPolicy, tvResponsibleDrinkingUrl,
          tvRestrictionDescription, tvSupportsSpiritsEurope, tvWineInModerationUrl);
    }
    // Holds the first missing id in lookup order: if cl_language through tv_chinese are found but
    // tv_country_region is not, id still holds R.id.tv_country_region, its resource name goes into
    // the message, and the later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
