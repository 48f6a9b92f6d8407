/*
 * Collects a country or region and a birthdate, then checks the user's age against that region's
 * drinking age before moving on. It also offers a language switch and links to external and
 * bundled legal pages. The country and the birthdate are picked on separate screens, each started
 * through its own result launcher. Those launchers' callbacks fill the fields that enter() later
 * reads. Shortly after the views are set up, up to two location-permission dialogs are shown in a
 * chain, each only while its stored answer is still empty. Picking a different language stores it
 * and restarts this screen in a cleared task.
 */
package com.sytetia.led.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.fastjson.JSON;
import com.sytetia.led.Constants;
import com.sytetia.led.R;
import com.sytetia.led.entity.CountryRegion;
import com.sytetia.led.util.LanguageType;
import com.sytetia.led.util.LanguageUtil;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.LocationPermissionsDialog;
import com.hjq.toast.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tracks whether the language panel is open. It starts false because initViews hides the
     * panel, so the first tap on the language label shows it.
     */
    private boolean isSelectLanguage = false;

    /**
     * Birthdate in short US format. It is set together with birthdateStr and birthday in
     * birthdateResult, and enter() requires it to be non-empty.
     */
    private String birthdate;
    /**
     * Raw string returned by the birthdate screen, sent back to that screen when it is reopened so
     * it can show the earlier choice.
     */
    private String birthdateStr;
    private Date birthday;
    /**
     * Display name of the chosen region in the current language. enter() only uses it to check
     * that a choice was made, while mCountryRegion carries the drinking age.
     */
    private String countryRegion;
    private CountryRegion mCountryRegion;

    private TextView mTextLanguage, mTextCountryRegion, mTextBirthdate, mTextEnter, mTextLegalTerm;

    private ScrollView mScrollView;

    /**
     * Bound to the main looper, so the delayed permission dialog is posted to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views built there.
        setTheme(R.style.Theme_Sytetia);
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits through Utils.exit instead of returning to an earlier screen. Other keys
        // return false, so they are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.exit(this);
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Positions are only known after layout, so the height is worked out whenever the window
        // gains focus. Example: a scroll view top of 100px, a legal-terms top of 1500px and 20dp
        // equal to 60px at density 3 give a height of 1340px. The scroll view then ends 20dp above
        // the legal-terms link.
        if (hasFocus) {
            int top = mScrollView.getTop();
            int height = mTextLegalTerm.getTop() - top - Utils.dp2px(this, 20);
            setScrollViewHeight(height);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_language) {
            // Visibility is set from the old flag before the flag is flipped, so taps alternate
            // between showing and hiding the panel.
            findViewById(R.id.cl_language).setVisibility(isSelectLanguage ? View.GONE : View.VISIBLE);
            isSelectLanguage = !isSelectLanguage;
        } else if (v.getId() == R.id.tv_english) {
            // English
            switchLanguage(LanguageType.ENGLISH.getLanguage());
        } else if (v.getId() == R.id.tv_chinese) {
            // Chinese
            switchLanguage(LanguageType.SIMPLIFIED_CHINESE.getLanguage());
        } else if (v.getId() == R.id.tv_country_region_select) {
            // Country/ Region
            toCountryRegion();
        } else if (v.getId() == R.id.tv_birthdate_select) {
            // Birthdate
            toBirthdate();
        } else if (v.getId() == R.id.tv_enter) {
            // Enter
            enter();
        } else if (v.getId() == R.id.tv_responsible_drinking_url) {
            // Drinking
            Utils.openBrowser(this, "https://www.responsibledrinking.eu");
        } else if (v.getId() == R.id.tv_discus_url) {
            // Discus
            Utils.openBrowser(this, "http://www.discus.org");
        } else if (v.getId() == R.id.tv_wine_in_moderation_url) {
            // Wine in moderation
            Utils.openBrowser(this, "http://www.wineinmoderation.eu");
        } else if (v.getId() == R.id.tv_legal_terms) {
            // Legal term
            Utils.startWebViewActivity(this, "file:///android_asset/html/legalTerms.html");
        } else if (v.getId() == R.id.tv_privacy_policy) {
            // Privacy policy
            Utils.startWebViewActivity(this, "file:///android_asset/html/termsAndConditionsOfUse.html");
        }
    }

    private void initViews() {
        mTextLanguage = findViewById(R.id.tv_language);
        mTextCountryRegion = findViewById(R.id.tv_country_region_select);
        mTextBirthdate = findViewById(R.id.tv_birthdate_select);
        mTextEnter = findViewById(R.id.tv_enter);
        mTextLegalTerm = findViewById(R.id.tv_legal_terms);
        mScrollView = findViewById(R.id.scroll_view);

        setLanguage();

        findViewById(R.id.cl_language).setVisibility(View.GONE);

        // The first permission dialog is posted 500 ms after the views are set up, on the main
        // thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Show location permission request
                showLocationPermissionRequest();
            }
        }, 500);
    }

    private void setLanguage() {
        // When no language has been stored, the label keeps its laid-out text. Otherwise it shows
        // Chinese or English according to LanguageUtil.
        if (!LanguageUtil.isEmptyLanguage()) {
            boolean isChinese = LanguageUtil.isChinese();
            mTextLanguage.setText(isChinese ? R.string.chinese : R.string.english);
        }
    }

    /**
     * Show location permission request
     */
    private void showLocationPermissionRequest() {
        String locationPermission = Utils.getLocationPermission();
        // A non-empty stored answer, whether yes or no, means the question was already asked, so
        // the dialog is skipped.
        if (!Utils.isEmptyString(locationPermission)) {
            return;
        }
        LocationPermissionsDialog dialog = new LocationPermissionsDialog(this).builder();
        dialog.setListener(new LocationPermissionsDialog.PrivacyPolicyListener() {
                    @Override
                    public void onNegativeButtonClicked() {
                        Utils.setLocationPermission("no");
                    }

                    @Override
                    public void onPositiveButtonClicked() {
                        // Only a yes leads on to the second dialog; a no just stores the answer
                        // and ends the chain.
                        Utils.setLocationPermission("yes");
                        showLocationPermissionRequest2();
                    }

                });
        dialog.show();
    }

    private void showLocationPermissionRequest2() {
        // Same check as the first dialog but against its own stored answer, so each question is
        // shown only while its own answer is empty.
        String locationPermission = Utils.getLocationPermission2();
        if (!Utils.isEmptyString(locationPermission)) {
            return;
        }
        LocationPermissionsDialog dialog = new LocationPermissionsDialog(this).builder();
        dialog.setListener(new LocationPermissionsDialog.PrivacyPolicyListener() {
            @Override
            public void onNegativeButtonClicked() {
                Utils.setLocationPermission2("no");
            }

            @Override
            public void onPositiveButtonClicked() {
                Utils.setLocationPermission2("yes");
            }

        });
        // This dialog is shown with showLocation rather than show, and its answer is stored under
        // the second setting.
        dialog.showLocation();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected int getTitleBar() {
        return 0;
    }

    private void switchLanguage(String language) {
        // Picking the language that is already stored does nothing, so no restart happens.
        if (language.equals(Utils.getLanguage())) {
            return;
        }
        Utils.setLanguage(language);

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK clears the task before starting a fresh LoginActivity. No
        // screen from before the switch stays on the back stack, and this screen is built again
        // after the stored language changes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void enter() {
        // Country/ Region & Birthdate
        if (Utils.isEmptyString(countryRegion) || Utils.isEmptyString(birthdate)) {
            ToastUtils.show(getString(R.string.please_select_login_information));
            return;
        }

        // Both display strings are set only by the result callbacks, which also set birthday and
        // mCountryRegion. An age equal to the drinking age passes: with a drinking age of 18, an
        // age of 17 goes to AgeMismatchActivity and 18 goes on to the terms screen.
        int currentAge = Utils.birthdayToAge(birthday);
        if (currentAge < mCountryRegion.getDrinkingAge()) {
            startActivity(new Intent(this, AgeMismatchActivity.class));
            return;
        }

        // The terms screen receives the formatted birthdate and the region re-serialised to JSON
        // with fastjson, which are the values it saves after agreement.
        Intent intent = new Intent(this, TermsOfAccessActivity.class);
        intent.putExtra("birthdate", birthdate);
        intent.putExtra("country_region", JSON.toJSONString(mCountryRegion));
        startActivity(intent);
    }

    /**
     * Set ScrollView Height
     */
    private void setScrollViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
        // Only the height is changed; the other layout parameters are reused as they are.
        layoutParams.height = height;
        mScrollView.setLayoutParams(layoutParams);
    }

    private void toCountryRegion() {
        Intent intent = new Intent(this, CountryRegionActivity.class);
        // A region chosen earlier is passed back as JSON so the picker can start from it. On the
        // first visit no extra is sent.
        if (mCountryRegion != null) {
            intent.putExtra("country_region", JSON.toJSONString(mCountryRegion));
        }
        countryRegionLauncher.launch(intent);
    }

    private void toBirthdate() {
        Intent intent = new Intent(this, BirthdateActivity.class);
        // This checks birthdate but sends birthdateStr. Both are set in the same callback, so they
        // are empty or filled together.
        if (!Utils.isEmptyString(birthdate)) {
            intent.putExtra("birthdate", birthdateStr);
        }
        birthdateLauncher.launch(intent);
    }

    /**
     * Registered in a field initializer, during construction, because AndroidX requires
     * registerForActivityResult to be called before the activity is started.
     */
    ActivityResultLauncher<Intent> countryRegionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    countryRegionResult(result);
                }
            });

    private void countryRegionResult(ActivityResult result) {
        // A result is taken only when its code is Constants.RESULT_CODE and it carries data. Any
        // other return leaves the earlier choice unchanged.
        if (result.getResultCode() == Constants.RESULT_CODE) {
            if (result.getData() != null) {
                String data = result.getData().getStringExtra("data");
                mCountryRegion = Utils.parseJsonToObj(data, CountryRegion.class);

                // The name is taken in whichever language is current at the time of choosing.
                countryRegion = LanguageUtil.isChinese() ? mCountryRegion.getChineseName() : mCountryRegion.getEnglishName();
                mTextCountryRegion.setText(countryRegion);
            }
        }
    }

    ActivityResultLauncher<Intent> birthdateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    birthdateResult(result);
                }
            });

    private void birthdateResult(ActivityResult result) {
        if (result.getResultCode() == Constants.RESULT_CODE) {
            if (result.getData() != null) {
                // The raw string is kept for reopening the picker, parsed into a Date for the age
                // check, and shown in short US form, as month/day/two-digit year.
                birthdateStr = result.getData().getStringExtra("data");
                birthday = Utils.parseDate(birthdateStr);
                birthdate = SimpleDateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(birthday);
                mTextBirthdate.setText(birthdate);
            }
        }
    }
}
