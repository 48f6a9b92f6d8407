/*
 * Final step after the login screen: shows a read-and-agree line with a tappable terms link and an
 * agree toggle. On OK it saves the birthdate and region received from the login screen and moves
 * to DeviceActivity. The agreement flag gates OK, and the terms link opens the bundled terms page
 * in a web view screen.
 */
package com.sytetia.led.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytetia.led.R;
import com.sytetia.led.manager.ActivityManager;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.PressImageView;
import com.hjq.toast.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Terms of Access
 */
public class TermsOfAccessActivity extends BaseActivity implements View.OnClickListener {

    private PressImageView mImageReadAgree;
    private TextView mTextReadAgree;

    /**
     * Both strings come from the launching intent: the short-format birthdate and the region as
     * JSON.
     */
    private String birthdate;
    private String countryRegion;

    /**
     * False until the user toggles the agree image, and OK refuses while it is false.
     */
    private boolean isReadAgreed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_terms_of_access;
    }

    @Override
    protected int getTitleBar() {
        return R.string.app_name;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_read_agree) {
            // Images are chosen from the value before the flip. When not yet agreed, the select
            // images are shown and the flag becomes true; the next tap shows the radio images and
            // clears it.
            int imageResource = isReadAgreed ? R.mipmap.radio_button : R.mipmap.select_button;
            int imagePressResource = isReadAgreed ? R.mipmap.radio_button_press : R.mipmap.select_button_press;

            mImageReadAgree.setImageDrawable(imageResource, imagePressResource);
            isReadAgreed = !isReadAgreed;
        } else if (view.getId() == R.id.tv_ok) {
            ok();
        }
    }

    private void initViews() {
        mImageReadAgree = findViewById(R.id.iv_read_agree);
        mTextReadAgree = findViewById(R.id.tv_read_agree);

        setTitle("");
        showAgree();

        birthdate = getIntent().getStringExtra("birthdate");
        countryRegion = getIntent().getStringExtra("country_region");
    }

    private void ok() {
        if (!isReadAgreed) {
            ToastUtils.show(getString(R.string.please_read_and_agree_to_the_terms_and_conditions));
            return;
        }

        // The values are stored only after agreement, so leaving before OK stores nothing here.
        Utils.setBirthdate(birthdate);
        Utils.setCountryRegion(countryRegion);

        Intent intent = new Intent(this, DeviceActivity.class);
        startActivity(intent);

        // Called after DeviceActivity has been started, with that class passed to
        // ActivityManager.finishOtherActivity.
        ActivityManager.getInstance().finishOtherActivity(DeviceActivity.class);
    }

    /**
     * Agreed
     */
    private void showAgree() {
        String source = getString(R.string.read_and_agree);
        String content = getString(R.string.terms_and_conditions);

        // Every occurrence of the text data in the source string is replaced by the terms text.
        // Example: a source ending in "agree to data" with terms text "Terms" becomes "agree to
        // Terms".
        String contentAgreed = source.replace("data", content);
        SpannableString string = new SpannableString(contentAgreed);

        int textColor = getColor(R.color.textColorPrimary);//设置非单击档部分字体颜色
        ForegroundColorSpan span1 = new ForegroundColorSpan(textColor);
        // The whole line first gets the primary text colour; the clickable spans added below draw
        // their own colour over it.
        string.setSpan(span1, 0, contentAgreed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // reg
        Pattern pattern = Pattern.compile(content);
        // The terms text is compiled as a pattern, so each place it appears in the line becomes a
        // separate link.
        Matcher matcher = pattern.matcher(contentAgreed);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // clickable terms link
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link colour is set in updateDrawState, and the underline is turned off
                    // there.
                    ds.setColor(getColor(R.color.color_0375EC));
                    ds.setUnderlineText(false);// no underline
                }

                @Override
                public void onClick(@NonNull View view) {
                    toTermsConditions();
                }
            };
            string.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextReadAgree.setText(string);
            // A transparent highlight color means tapping the link shows no background.
            mTextReadAgree.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is needed for a ClickableSpan to receive taps in a TextView.
            mTextReadAgree.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Terms and conditions
     */
    private void toTermsConditions() {
        // Terms and Conditions of Use
        Utils.startWebViewActivity(this, "file:///android_asset/html/termsAndConditionsOfUse.html");
    }
}
