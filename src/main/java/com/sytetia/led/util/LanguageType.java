package com.sytetia.led.util;

/**
 * Languages the app can be switched to, by locale string. No value is part of another, as
 * LanguageUtil matches them with contains.
 */
public enum LanguageType {

    SIMPLIFIED_CHINESE("zh_CN"),
    ENGLISH("en_US");

    private final String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
