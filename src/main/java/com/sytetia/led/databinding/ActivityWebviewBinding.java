/*
 * Binds activity_webview: a LinearLayout root holding one WebView. inflate creates the tree, and
 * bind confirms that the WebView exists before wrapping both views in the binding through the
 * private constructor.
 */
package com.sytetia.led.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytetia.led.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  /**
   * Returns LinearLayout rather than View, so callers get the root's layout type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root, not the parent, is returned. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    WebView webView = ViewBindings.findChildViewById(rootView, R.id.web_view);
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.web_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must really be a LinearLayout; any other type throws ClassCastException here, after
    // the WebView check.
    return new ActivityWebviewBinding((LinearLayout) rootView, webView);
  }
}
