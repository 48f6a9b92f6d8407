/*
 * Stand-in for androidx.viewbinding.ViewBinding (the view binding runtime), which no registry
 * reached here serves. Written from the app's databinding classes, which implement it.
 */
package androidx.viewbinding;

import android.view.View;

/**
 * A binding of a layout's views, rooted at getRoot.
 */
public interface ViewBinding {

    View getRoot();
}
