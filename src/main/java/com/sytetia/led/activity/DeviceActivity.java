/*
 * Start screen offering two choices: the tv_bottle_screen item opens MainActivity, the other item
 * opens a separate app by package name. Opening MainActivity is followed by
 * ActivityManager.finishOtherActivity with MainActivity's class; the separate app is launched if
 * installed, otherwise a view intent opens its store page. The hardware Back key quits the app
 * when ActivityManager has no MainActivity, otherwise it only closes this screen.
 */
package com.sytetia.led.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sytetia.led.R;
import com.sytetia.led.manager.ActivityManager;
import com.sytetia.led.util.Utils;

public class DeviceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentView() {
        return R.layout.activity_device;
    }

    @Override
    protected int getTitleBar() {
        return R.string.select_your_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back leaves this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bottle_screen) {
            toMain();
        } else if (v.getId() == R.id.tv_sytetia_globe) {
            startSytetiaGlobe();
        }
    }

    private void initViews() {
        // The title bar's back arrow is hidden, leaving the hardware Back key as the way out.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        ActivityManager.getInstance().finishOtherActivity(MainActivity.class);
    }

    private void startSytetiaGlobe() {
        String packName = "com.linkiing.bigball";
        // Installed apps are launched directly; otherwise the store listing for the same package
        // is opened.
        boolean isInstalled = Utils.checkPackInfo(this, packName);
        if (isInstalled) {
            Utils.startApplication(this, packName);
        } else {
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void exit() {
        MainActivity activity = ActivityManager.getInstance().getMainActivity();
        // With no MainActivity behind this screen, finishing it alone would leave nothing to
        // return to, so Utils.exit is used instead.
        if (activity == null) {
            Utils.exit(this);
        } else {
            finish();
        }
    }
}
