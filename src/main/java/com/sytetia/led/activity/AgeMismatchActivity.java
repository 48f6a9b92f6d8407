/*
 * Shows an age notice screen in which tapping the link text opens an external site in the browser,
 * and the title text is left blank.
 */
package com.sytetia.led.activity;

import android.os.Bundle;
import android.view.View;

import com.sytetia.led.R;
import com.sytetia.led.util.Utils;

public class AgeMismatchActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wineinmoderation_url) {
            String url = "http://www.wineinmoderation.eu";
            Utils.openBrowser(this, url);
        }
    }

    private void initViews() {
        // Runs after BaseActivity.onCreate has set the app name as the title, so the visible title
        // ends up empty.
        setTitle("");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_age_mismatch;
    }

    @Override
    protected int getTitleBar() {
        return R.string.app_name;
    }
}
