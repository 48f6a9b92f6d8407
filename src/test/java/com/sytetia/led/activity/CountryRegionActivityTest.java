/*
 * Tests the country/region picker two ways. The first drives CountryRegionActivity from
 * LoginActivity's row: typing in the search field filters the list, cancel restores it, and a
 * tapped row finishes the screen with a result that is handed back to LoginActivity. The second
 * asks CountryRegionManager directly for the list, with null meaning no filter, first in English
 * and then after switching the app language.
 */
package com.sytetia.led.activity;

import static com.sytetia.led.ConnectedApp.idle;
import static com.sytetia.led.activity.LoginActivityTest.startLogin;
import static com.sytetia.led.activity.LoginActivityTest.tap;
import static com.sytetia.led.activity.LoginActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.R;
import com.sytetia.led.entity.CountryRegion;
import com.sytetia.led.manager.CountryRegionManager;
import com.sytetia.led.util.LanguageType;
import com.sytetia.led.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The country/region list of assets/country_name_table.txt: search, cancel, and the choice shown
 * on the age gate.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryRegionActivityTest {

    @Test
    public void searchFiltersCancelClearsAndTheTappedRowShowsOnLoginActivity() {
        LoginActivity login = startLogin();
        tap(login, R.id.tv_country_region_select);
        Intent request = shadowOf(login).getNextStartedActivity();
        CountryRegionActivity country = Robolectric.buildActivity(CountryRegionActivity.class, request).setup().get();
        RecyclerView list = country.findViewById(R.id.rv_country_region);
        EditText search = country.findViewById(R.id.et_country_region);
        // The full count is kept to check that cancel brings every row back.
        int all = list.getAdapter().getItemCount();
        assertEquals("Afghanistan", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());

        // "FRA" here and "france" below both select France, so the filter ignores letter case.
        search.setText("FRA");
        assertEquals(1, list.getAdapter().getItemCount());
        tap(country, R.id.tv_cancel);
        // Cancel empties the search field as well as restoring the list.
        assertEquals("", search.getText().toString());
        assertEquals(all, list.getAdapter().getItemCount());

        search.setText("france");
        // After the text changes, the main looper must run so the list lays out its new rows;
        // otherwise row() has no view holder to return.
        idle();
        row(list, 0).performClick();
        // Tapping a row sets the result and finishes the screen at once.
        assertTrue(country.isFinishing());
        // The result is passed back by hand, because the test builds each activity on its own.
        shadowOf(login).receiveResult(request, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("France", text(login, R.id.tv_country_region_select));
    }

    @Test
    public void listIsSortedAndSearchedByTheNamesOfTheCurrentLanguage() {
        CountryRegionManager manager = ApplicationContext.getInstance().getCountryRegionManager();
        List<String> english = new ArrayList<>();
        for (CountryRegion region : manager.getCountryRegion(null)) {
            english.add(region.getEnglishName());
        }
        // Ordered by a collator, not by character codes.
        assertTrue(english.indexOf("Côte d'Ivoire") < english.indexOf("Croatia"));

        // The same manager is asked again after the switch, so it reads the current language on
        // each call.
        Utils.setLanguage(LanguageType.SIMPLIFIED_CHINESE.getLanguage());
        // Under Chinese the first row is not Afghanistan, so the list is sorted by the Chinese
        // names.
        assertEquals("阿尔巴尼亚", manager.getCountryRegion(null).get(0).getChineseName());
        assertEquals(6, manager.getCountryRegion("法").size());
        // An English name finds nothing once Chinese is current, because only the current
        // language's names are searched.
        assertEquals(0, manager.getCountryRegion("France").size());
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
