package com.sytetia.led.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps the font scale of the app fixed, whatever the system font size setting is.
 */
public class DisplayUtil {

    /**
     * Sets the font scale of res in place, only when it differs. A null res is returned as it is.
     */
    public static Resources changeApplicationFontScale(Resources res, float scale) {
        return changeFontScale(res, scale);
    }

    /**
     * As changeApplicationFontScale. It does not call ctx.getResources(), which would recurse
     * when called from an activity's getResources().
     */
    public static Resources changeActivityFontScale(Context ctx, Resources res, float scale) {
        return changeFontScale(res, scale);
    }

    /**
     * Returns ctx itself when its font scale is already scale, else a context whose configuration
     * has that font scale.
     */
    public static Context changeActivityFontScale(Context ctx, float scale) {
        Configuration configuration = ctx.getResources().getConfiguration();
        if (configuration.fontScale == scale) {
            return ctx;
        }
        Configuration newConfiguration = new Configuration(configuration);
        newConfiguration.fontScale = scale;
        return ctx.createConfigurationContext(newConfiguration);
    }

    private static Resources changeFontScale(Resources res, float scale) {
        if (res == null) {
            return null;
        }
        if (res.getConfiguration().fontScale != scale) {
            Configuration configuration = new Configuration(res.getConfiguration());
            configuration.fontScale = scale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }
}
