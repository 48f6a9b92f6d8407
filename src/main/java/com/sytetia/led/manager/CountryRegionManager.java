/*
 * Loads the country and region table from a bundled text file and serves it filtered and
 * alphabetised for the current language. init must run before any lookups, because the constructor
 * starts with an empty list. getCountryRegion matches the search text case-insensitively against
 * either the Chinese or the English name, chosen by LanguageUtil.isChinese. sort then orders the
 * results with a Collator for the same language.
 */
package com.sytetia.led.manager;

import com.alibaba.fastjson.JSON;
import com.sytetia.led.entity.CountryRegion;
import com.sytetia.led.util.LanguageUtil;
import com.sytetia.led.util.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryRegionManager {

    private List<CountryRegion> countryRegionList;

    public CountryRegionManager() {
        countryRegionList = new ArrayList<>();
    }

    public void init() {
        countryRegionList = readCountry();
    }

    /**
     * With an empty search, the cached list itself is sorted in place and returned, so callers
     * share it. Otherwise a new list holds the matches: searching "UN" in English keeps any entry
     * whose lowercased English name contains "un".
     */
    public List<CountryRegion> getCountryRegion(String searchText) {
        if (Utils.isEmptyString(searchText)) {
            sort(countryRegionList);
            return countryRegionList;
        }
        List<CountryRegion> list = new ArrayList<>();
        for (CountryRegion countryRegion : countryRegionList) {
            boolean isChinese = LanguageUtil.isChinese();
            String chineseName = countryRegion.getChineseName().toLowerCase();
            String englishName = countryRegion.getEnglishName().toLowerCase();
            if (isChinese && chineseName.contains(searchText.toLowerCase())) {
                list.add(countryRegion);
            } else if (!isChinese && englishName.contains(searchText.toLowerCase())) {
                list.add(countryRegion);
            }
        }
        sort(list);
        return list;
    }

    /**
     * Each line should hold six comma-separated fields, and the sixth must be an integer drinking
     * age. A line that is too short or has a non-integer sixth field is logged and skipped, so a
     * trailing blank line simply drops out.
     */
    private List<CountryRegion> readCountry() {
        String country = Utils.getFileContent("country_name_table.txt");
        String[] countries = country.split("\n");
        List<CountryRegion> countryRegionList = new ArrayList<>();
        for (String countryInfo : countries) {
            String[] split = countryInfo.split(",");
            try {
                int drinkingAge = Integer.parseInt(split[5]);
                countryRegionList.add(new CountryRegion(split[0], split[1], split[2], split[3], split[4], drinkingAge));
            } catch (Exception e) {
                // The failing line's fields are printed as JSON before the stack trace, to show
                // which row was skipped.
                System.out.println(JSON.toJSONString(split));
                e.printStackTrace();
            }
        }
        return countryRegionList;
    }

    private void sort(List<CountryRegion> list) {
        boolean isChinese = LanguageUtil.isChinese();
        // Chinese names are compared with Locale.CHINA collation, so their order follows that
        // locale's rules rather than raw char values.
        final Collator cmp = Collator.getInstance(isChinese ? Locale.CHINA : Locale.ENGLISH);
        Collections.sort(list, new Comparator<CountryRegion>() {
            @Override
            public int compare(CountryRegion lhs, CountryRegion rhs) {
                // Under a Chinese locale the Chinese names are compared, otherwise the English
                // ones; the Collator's result is reduced to 1, -1 or 0.
                String lName = isChinese ? lhs.getChineseName() : lhs.getEnglishName();
                String rName = isChinese ? rhs.getChineseName() : rhs.getEnglishName();
                if (cmp.compare(lName, rName) > 0) {
                    return 1;
                } else if (cmp.compare(lName, rName) < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }
}
