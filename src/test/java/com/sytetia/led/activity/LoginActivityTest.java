/*
 * Exercises LoginActivity, the age gate, through Robolectric, and supplies static helpers
 * (startLogin, tap, choose, assertBrowser and others) that the other activity tests import. The
 * country and birthdate screens LoginActivity would start are never run; answer() feeds their
 * result straight back instead. Started intents are read from the shadow activity's queue. Dialog
 * and toast checks use Robolectric's latest-dialog and latest-toast records. tap() idles the main
 * looper after each click so posted work has run before any assertion.
 */
package com.sytetia.led.activity;

import static com.sytetia.led.ConnectedApp.idle;
import static com.sytetia.led.ConnectedApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sytetia.led.ApplicationContext;
import com.sytetia.led.R;
import com.sytetia.led.entity.CountryRegion;
import com.sytetia.led.manager.ActivityManager;
import com.sytetia.led.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/**
 * The age gate: the location explanation dialogs, the language, Enter and the legal links.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        login = startLogin();
    }

    @Test
    public void firstStartShowsBothLocationDialogsAndNeverAgainOnceAnswered() {
        // Idling the main looper for 500 ms runs delayed work before the first dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The positive answer to the first dialog opens a second one; the answers are stored as
        // "yes" for the first and "no" for the deny on the second.
        first.findViewById(R.id.btn_pos).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_confirm_btn2).getVisibility());
        second.findViewById(R.id.btn_deny).performClick();
        assertFalse(second.isShowing());
        assertEquals("yes", Utils.getLocationPermission());
        assertEquals("no", Utils.getLocationPermission2());

        // After both answers a fresh LoginActivity is started, and the latest dialog staying the
        // same object shows no new dialog was created.
        Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chineseRestartsTheScreenInChineseAndEnglishBringsItBack() {
        LoginActivity chinese = switchLanguage(login, R.id.tv_chinese);
        // These texts are read from the activity rebuilt from the restart intent, not from the one
        // that was tapped.
        assertEquals("进入", text(chinese, R.id.tv_enter));
        assertEquals("中文", text(chinese, R.id.tv_language));
        assertEquals("Enter", text(switchLanguage(chinese, R.id.tv_english), R.id.tv_enter));
    }

    @Test
    public void enterWithoutCountryOrBirthdateShowsToast() {
        tap(login, R.id.tv_enter);
        assertEquals(login.getString(R.string.please_select_login_information), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A country alone still fails, so both country and birthdate are needed before Enter
        // starts anything.
        answer(login, R.id.tv_country_region_select, JSON.toJSONString(region("France")));
        tap(login, R.id.tv_enter);
        assertEquals(login.getString(R.string.please_select_login_information), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void enterOpensAgeMismatchBelowTheRegionsDrinkingAgeElseTheTerms() {
        // Twenty years ago today is below the age the United States region requires, so the age
        // mismatch screen opens, but it equals Japan's 20, which passes.
        Calendar twentyYearsAgo = Calendar.getInstance();
        twentyYearsAgo.add(Calendar.YEAR, -20);
        choose(login, "United States", twentyYearsAgo);
        Activity ageMismatch = open(login, R.id.tv_enter, AgeMismatchActivity.class);
        tap(ageMismatch, R.id.tv_wineinmoderation_url);
        assertBrowser(ageMismatch, "http://www.wineinmoderation.eu");

        // Japan's drinking age is 20: reaching it today is enough.
        choose(login, "Japan", twentyYearsAgo);
        tap(login, R.id.tv_enter);
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(TermsOfAccessActivity.class.getName(), terms.getComponent().getClassName());
        // choose() sent the birthdate as yyyy-M-d, and the terms screen receives it as M/d/yy in
        // US format.
        assertEquals(new SimpleDateFormat("M/d/yy", Locale.US).format(twentyYearsAgo.getTime()), terms.getStringExtra("birthdate"));
        assertEquals("Japan", JSON.parseObject(terms.getStringExtra("country_region"), CountryRegion.class).getEnglishName());
    }

    @Test
    public void ageCountsTheCurrentYearOnlyFromTheBirthdayOn() {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -18);
        // A birthday exactly 18 years ago counts as 18, while moving it one day later gives 17
        // because that year's birthday is still to come.
        assertEquals(18, Utils.birthdayToAge(birthday.getTime()));
        birthday.add(Calendar.DATE, 1);
        assertEquals(17, Utils.birthdayToAge(birthday.getTime()));
    }

    @Test
    public void legalPagesOpenInTheWebViewAndWebsitesInTheBrowser() throws IOException {
        tap(login, R.id.tv_legal_terms);
        assertWebPage(login, "html/legalTerms.html");
        tap(login, R.id.tv_privacy_policy);
        assertWebPage(login, "html/termsAndConditionsOfUse.html");
        Activity terms = Robolectric.buildActivity(TermsOfAccessActivity.class).setup().get();
        TextView agree = terms.findViewById(R.id.tv_read_agree);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        assertWebPage(terms, "html/termsAndConditionsOfUse.html");

        tap(login, R.id.tv_responsible_drinking_url);
        assertBrowser(login, "https://www.responsibledrinking.eu");
        tap(login, R.id.tv_discus_url);
        assertBrowser(login, "http://www.discus.org");
        tap(login, R.id.tv_wine_in_moderation_url);
        assertBrowser(login, "http://www.wineinmoderation.eu");
    }

    /**
     * Starts LoginActivity afresh: the activity list is static and outlives each test's
     * application.
     */
    static LoginActivity startLogin() {
        ActivityManager.getInstance().finishAll();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static LoginActivity switchLanguage(LoginActivity from, int language) {
        tap(from, R.id.tv_language);
        assertEquals(View.VISIBLE, from.findViewById(R.id.cl_language).getVisibility());
        tap(from, language);
        // The language change restarts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, and the screen
        // returned is built from that same intent.
        Intent restart = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
    }

    /**
     * Answers the country/region and birthdate screens as they answer: result 1 with extra "data".
     */
    static void choose(LoginActivity login, String country, Calendar birthdate) {
        answer(login, R.id.tv_country_region_select, JSON.toJSONString(region(country)));
        // The birthdate goes out unpadded as yyyy-M-d, the form the birthdate screen answers with.
        answer(login, R.id.tv_birthdate_select, new SimpleDateFormat("yyyy-M-d", Locale.US).format(birthdate.getTime()));
    }

    private static void answer(LoginActivity login, int id, String data) {
        tap(login, id);
        // The tap must have started the picker screen, and its intent is passed back as the
        // request so the result reaches LoginActivity's result handling.
        Intent request = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(request, 1, new Intent().putExtra("data", data));
    }

    private static CountryRegion region(String englishName) {
        // This takes the first entry the app's country/region manager returns for the English
        // name.
        return ApplicationContext.getInstance().getCountryRegionManager().getCountryRegion(englishName).get(0);
    }

    private static void assertWebPage(Activity from, String asset) throws IOException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/" + asset, shadowOf(view).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // Opening and closing the asset throws IOException if the page file is absent, so the
        // loaded URL must name a real asset.
        web.getAssets().open(asset).close();
    }

    static void assertBrowser(Activity from, String url) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    static void tap(Activity activity, int id) {
        // idle() after the click runs whatever the click posted, so callers can assert straight
        // away.
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
