/*
 * Stand-in for androidx.viewbinding.ViewBindings (the view binding runtime), which no registry
 * reached here serves. Written from the app's databinding classes, which call findChildViewById.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lookups used by the generated bind methods.
 */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Finds the view with the given id among the descendants of rootView, not rootView itself.
     * Returns null when rootView is not a ViewGroup or no descendant has the id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
