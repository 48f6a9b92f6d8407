/*
 * Downloads a firmware file on a background thread and then hands it to FirmwareUpdater, showing
 * progress for both phases on one progress bar. The URL and file name come from the intent that
 * started the activity. The type field blocks keys while work is running: it becomes 1 on the
 * first download progress and goes back to 0 when the download fails or the upgrade ends. On
 * success the back button and the finished layout are shown; on failure the device is disconnected
 * and a toast is shown.
 */
package com.sytetia.led.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.FirmwareUpdater;
import com.sytetia.led.HttpDownloader;
import com.sytetia.led.R;
import com.sytetia.led.view.PressImageView;
import com.hjq.toast.ToastUtils;

public class FirmwareUpgradeActivity extends BaseActivity {

    private PressImageView mImageBack;
    private ProgressBar mProgressBar;
    private TextView mTextPercent, mTextPleaseWait;
    private ConstraintLayout mLayoutFirmwareUpdating, mLayoutFirmwareUpdated;
    private String firmwareUrl, fileName;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 0 while keys may act normally; 1 while a download or upgrade is running.
     */
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_firmware_upgrade;
    }

    @Override
    protected int getTitleBar() {
        return R.string.firmware_updating;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (type != 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        mImageBack = findViewById(R.id.iv_back);
        mProgressBar = findViewById(R.id.progress_bar);
        mTextPercent = findViewById(R.id.tv_percent);
        mTextPleaseWait = findViewById(R.id.tv_please_wait);
        mLayoutFirmwareUpdating = findViewById(R.id.cl_firmware_updating);
        mLayoutFirmwareUpdated = findViewById(R.id.cl_firmware_updated);

        mLayoutFirmwareUpdated.setVisibility(View.GONE);
        mImageBack.setVisibility(View.GONE);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // fileName is both where the download is stored and what FirmwareUpdater reads, so the two
        // phases must agree on it.
        firmwareUrl = getIntent().getStringExtra("firmwareUrl");
        fileName = getIntent().getStringExtra("fileName");
        download();
    }

    private void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A result of 0 means the download succeeded. The bar is then reset to 0 so
                    // the upgrade phase can reuse it, and type stays 1 until the upgrade reports
                    // done.
                    HttpDownloader httpDownloader = new HttpDownloader(firmwareUrl, fileName, new HttpDownloader.HttpDownloaderListener() {
                        @Override
                        public void onFileDownloadProgress(HttpDownloader downloader, String path, int progress) {
                            type = 1;
                            updateProgress(progress);
                        }

                        @Override
                        public void onFileDownloadDone(HttpDownloader downloader, String path, int result) {
                            if (result != 0) {
                                type = 0;
                                upgradeFailed();
                            } else {
                                updateProgress(0);
                                upgrade();
                            }
                        }
                    });
                    httpDownloader.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    type = 0;
                    upgradeFailed();
                }
            }
        }).start();
    }

    /**
     * The updater reads the file named fileName, so this must run only after the download has
     * finished with result 0.
     */
    private void upgrade() {
        FirmwareUpdater updater = new FirmwareUpdater(this, fileName, new FirmwareUpdater.FirmwareUpdaterListener() {
            public void onUpgradeStarted() {
            }

            public void onUpgradeProgress(int progress) {
                updateProgress(progress);
            }

            public void onUpgradeDone(int result) {
                type = 0;
                if (result == 0) {
                    firmwareUpdated();
                } else {
                    upgradeFailed();
                }
            }
        });
        updater.start();
    }

    private void firmwareUpdated() {
        setTitle(getString(R.string.firmware_updated));
        mTextPleaseWait.setVisibility(View.GONE);
        mLayoutFirmwareUpdating.setVisibility(View.GONE);
        mImageBack.setVisibility(View.VISIBLE);
        mLayoutFirmwareUpdated.setVisibility(View.VISIBLE);
    }

    /**
     * Disconnects the device after any failure, whether in the download or the upgrade.
     */
    private void upgradeFailed() {
        ApplicationContext.getInstance().getLedService().disconnectDevice();
        ToastUtils.show(getString(R.string.upgrade_failed));
    }

    private void updateProgress(int percents) {
        // Progress callbacks arrive from the download thread, so view updates are posted to the
        // main looper; percents must be effectively final for the runnable to capture it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(percents);
                mTextPercent.setText(percents + "%");
            }
        });
    }

}
