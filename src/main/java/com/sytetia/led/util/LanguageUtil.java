/*
 * Resolves the app language from the saved preference in Utils.getLanguage, falling back to the
 * system locale and then to English. It maps language strings to Locale values for the two
 * supported types and wraps a Context in a configuration that carries the chosen locale. Matching
 * uses String.contains on each LanguageType's language string, so a shorter code such as the part
 * before "_" can match a full one.
 */
package com.sytetia.led.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {

    private static final String TAG = "LanguageUtil";

    /**
     * Order matters: getLanguageByLanguage returns the first type whose code contains the input,
     * so Simplified Chinese is tried before English.
     */
    private static List<LanguageType> languageTypeList = new ArrayList<>();

    static {
        languageTypeList.add(LanguageType.SIMPLIFIED_CHINESE);
        languageTypeList.add(LanguageType.ENGLISH);
    }

    public static String getLanguage() {
        String languageCode = Utils.getLanguage();
        if (Utils.isEmptyString(languageCode)) {
            // With no saved preference, this returns the string form of the Locale resolved for
            // English; any unmatched path in getLanguage ends at Locale.US.
            Locale defaultLocale = LanguageUtil.getLanguage(LanguageType.ENGLISH.getLanguage());
            return defaultLocale.toString();
        }
        return languageCode;
    }

    public static Locale getLocaleByLanguage(String language) {
        Locale loc = null;
        // The type's code must contain the input, not the other way round, so a partial input can
        // match a longer code.
        if (LanguageType.SIMPLIFIED_CHINESE.getLanguage().contains(language)) {
            loc = Locale.SIMPLIFIED_CHINESE;
        } else if (LanguageType.ENGLISH.getLanguage().contains(language)) {
            loc = Locale.US;
        }
        // Null when neither type matches; getLanguage substitutes Locale.US in that case.
        return loc;
    }

    public static Context attachBaseContext(Context context, String value) {
        Log.d(TAG, "attachBaseContext: " + Build.VERSION.SDK_INT);
        // Below API 24 the context is returned unchanged, so no locale override is applied there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? updateResources(context, value) : context;
    }

    /**
     * 获取APP语言
     */
    public static String getAPPLanguage() {
        String languageCode = Utils.getLanguage();
        if (!Utils.isEmptyString(languageCode)) {
            return languageCode;
        }
        // The default locale's string form is language_COUNTRY, such as "en_GB"; it is tried whole
        // first and then with only the part before the underscore.
        languageCode = Locale.getDefault().toString();
        String language = getLanguageByLanguage(languageCode);
        if (!Utils.isEmptyString(language)) {
            return language;
        }
        languageCode = languageCode.split("_")[0];
        language = getLanguageByLanguage(languageCode);
        // Falls back to English when neither the full system code nor its language part matches.
        if (language == null) {
            language = LanguageType.ENGLISH.getLanguage();
        }
        return language;
    }

    public static Locale getLanguage(final String language) {
        Locale locale = getLocaleByLanguage(language);
        if (locale != null) {
            return locale;
        }
        // Retries with the part before the first underscore, so "en_GB" is retried as "en".
        String[] languages = language.split("_");
        if (languages.length == 0) {
            return Locale.US;
        }
        locale = getLocaleByLanguage(languages[0]);
        if (locale == null) {
            locale = Locale.US;
        }
        return locale;
    }

    public static boolean isChinese() {
        String languageCode = Utils.getLanguage();
        if (Utils.isEmptyString(languageCode)) {
            return false;
        }
        // Uses exact equality, unlike the contains matching elsewhere; an empty preference counts
        // as not Chinese.
        return languageCode.equals(LanguageType.SIMPLIFIED_CHINESE.getLanguage());
    }

    public static boolean isEmptyLanguage() {
        String languageCode = Utils.getLanguage();
        return Utils.isEmptyString(languageCode);
    }

    private static Context updateResources(Context context, String value) {
        Resources resources = context.getResources();
        Locale locale = getLanguage(value);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Replacing the locale list leaves this locale as the only one used for resource
            // lookup.
            configuration.setLocales(new LocaleList(locale));
        }
        // Callers must use the returned context, because resources in the chosen language are
        // resolved through it.
        return context.createConfigurationContext(configuration);
    }

    private static Locale getLocale(String language) {
        String[] locales = language.split("_");
        return Locale.forLanguageTag(locales[0]);
    }

    private static String getLanguageByLanguage(String language) {
        for (LanguageType type : languageTypeList) {
            if (type.getLanguage().contains(language)) {
                return type.getLanguage();
            }
        }
        return null;
    }

}
