/*
 * Serializable value holder for one country or region: its two- and three-letter abbreviations,
 * country code, English and Chinese names, and a drinking age, read and written through plain
 * getters and setters.
 */
package com.sytetia.led.entity;

import java.io.Serializable;

/** 国家地区和饮酒年龄 */
public class CountryRegion implements Serializable {

    /** 两位字母缩写 */
    private String letterAbbreviation2;
    /** 3位字母缩写 */
    private String letterAbbreviation3;
    /** 国家代码 */
    private String countryCode;
    /** 英文名字 */
    private String englishName;
    /** 中文名字 */
    private String chineseName;
    /** 饮酒年龄 */
    private int drinkingAge;

    /**
     * Leaves the five strings null and drinkingAge at 0 until they are set.
     */
    public CountryRegion() {
    }

    /**
     * Takes all six fields in declaration order. Five parameters are Strings, so swapped arguments
     * compile without error.
     */
    public CountryRegion(String letterAbbreviation2, String letterAbbreviation3,
            String countryCode, String englishName, String chineseName, int drinkingAge) {
        this.letterAbbreviation2 = letterAbbreviation2;
        this.letterAbbreviation3 = letterAbbreviation3;
        this.countryCode = countryCode;
        this.englishName = englishName;
        this.chineseName = chineseName;
        this.drinkingAge = drinkingAge;
    }

    public String getLetterAbbreviation2() {
        return letterAbbreviation2;
    }

    public void setLetterAbbreviation2(String letterAbbreviation2) {
        this.letterAbbreviation2 = letterAbbreviation2;
    }

    public String getLetterAbbreviation3() {
        return letterAbbreviation3;
    }

    public void setLetterAbbreviation3(String letterAbbreviation3) {
        this.letterAbbreviation3 = letterAbbreviation3;
    }

    /**
     * countryCode is kept as a String, so it is returned exactly as it was set, with no numeric
     * conversion.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    /**
     * An unset drinkingAge reads as 0, and nothing here checks its range.
     */
    public int getDrinkingAge() {
        return drinkingAge;
    }

    public void setDrinkingAge(int drinkingAge) {
        this.drinkingAge = drinkingAge;
    }
}
