/*
 * Pushes a firmware file to the connected LED over its OTA service and reports progress on the
 * main thread. start posts the started callback first. A worker thread then reads the file, takes
 * its CRC and walks the LED through five steps: service discovery, a readiness query with CRC and
 * length, a query for the confirmation interval, the chunked send in dataSend and a final
 * completion query. Any failing step ends the run with onUpgradeDone(-1), and upgradePercents
 * holds the highest percent reported so far.
 */
package com.sytetia.led;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sytetia.led.util.FileUtil;
import com.sytetia.led.util.Utils;

public class FirmwareUpdater {
    private final Context context;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread even though the
     * transfer runs on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FirmwareUpdaterListener listener;
    private String project;
    private String path;
    private String firmwareVersion;

    private int perStepPercents = 1;
    private int upgradePercents = 0;

    public FirmwareUpdater(Context context, String path, FirmwareUpdaterListener listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    /**
     * Resets progress so a second run on the same instance starts again from 0. The transfer runs
     * on its own thread because each LED call waits for the device.
     */
    public void start() {
        upgradePercents = 0;
        onUpgradeStarted();
        new Thread() {
            @Override
            public void run() {
                otaUpgrade(path);
            }
        }.start();
    }

    private void otaUpgrade(String path) {
        byte[] data = FileUtil.getFileData(path);
        if (data == null) {
            onUpgradeDone(-1);
            return;
        }

        int dataLen = data.length;
        int crc = Utils.crc(data);
        LED led = ApplicationContext.getInstance().getLed();

        if (led == null) {
            onUpgradeDone(-1);
            return;
        }

        int ret = led.discoverFirmwareOTAService();
        if (ret != 0) {
            onUpgradeDone(-1);
            Log.e("firmwareUpgrade", "discoverFirmwareOTAService failed");
            return;
        }

        // Short pause after the OTA notifications are enabled and before the first OTA command.
        Utils.sleep(100);

        ret = led.queryDeviceOTAWhetherReady(crc, dataLen);
        if (ret != 0) {
            onUpgradeDone(-1);
            Log.e("firmwareUpgrade", "queryDeviceOTAWhetherReady failed");
            return;
        }

        int bytesNumbers = led.querySendBytesNumber();

        // A positive value is the confirmation interval that dataSend uses; zero or a negative
        // result stops the upgrade.
        if (bytesNumbers <= 0) {
            onUpgradeDone(-1);
            return;
        }

        ret = dataSend(data, bytesNumbers);
        if (ret != 0) {
            onUpgradeDone(-1);
            Log.e("firmwareUpgrade", "dataSend failed");
            return;
        }

        // 100 is reported only here, after the device confirms completion, because dataSend caps
        // its own progress at 99.
        ret = led.queryDeviceOTAWhetherComplete();

        if (ret == 0) {
            upgradePercents = 100;
            onUpgradeProgress(100);
        }

        onUpgradeDone(ret);
    }

    /**
     * Sends chunks of five MTUs, copying each slice into its own array. runningTotal grows by a
     * full chunk size on every pass, and a chunk waits for the device only when runningTotal is a
     * multiple of bytesNumbers. For example, with 100-byte chunks and bytesNumbers 400, chunks 4,
     * 8 and 12 are confirmed and the rest are written without waiting.
     */
    private int dataSend(byte[] data, int bytesNumbers) {
        LED led = ApplicationContext.getInstance().getLed();

        int ret = 0;
        int remain = data.length;
        int runningTotal = 0;
        int offset = 0;
        long startTime = System.currentTimeMillis();
        int oneTimeSendBytesNumber = Constants.MTU * 5;

        while (remain > 0) {
            int send_bytes_number = Math.min(remain, oneTimeSendBytesNumber);
            remain -= send_bytes_number;
            runningTotal += oneTimeSendBytesNumber;

            byte[] dst = new byte[send_bytes_number];
            System.arraycopy(data, offset, dst, 0, send_bytes_number);

            boolean needConfirm = runningTotal % bytesNumbers == 0;
            ret = led.setDataSend(dst, needConfirm);
            // Results of unconfirmed writes are not checked; only a confirmed chunk can abort the
            // send with the device's code.
            if (needConfirm) {
                if (ret != 0) {
                    return ret;
                }
            }

            offset += send_bytes_number;

            int percent = Utils.getPercent(offset, data.length, upgradePercents, perStepPercents);
            percent = Math.min(percent, 99);
            if (percent > upgradePercents) {
                upgradePercents = percent;
                onUpgradeProgress(percent);
            }

            // Unconfirmed chunks are paced by a 20 ms pause, since confirmed ones already waited
            // for the reply.
            if (!needConfirm) {
                Utils.sleep(20);
            }

            if (!Utils.isLEDAvailable()) {
                return -1;
            }
        }

        Log.e("firmwareUpgrade", "times = " + (System.currentTimeMillis() - startTime));

        return 0;
    }

    private void onUpgradeStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpgradeStarted();
            }
        });
    }

    private void onUpgradeProgress(int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpgradeProgress(percent);
            }
        });
    }

    /**
     * Posted with a 100 ms delay, so it lands after progress messages posted just before it, such
     * as the final 100.
     */
    private void onUpgradeDone(int ret) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onUpgradeDone(ret);
            }
        }, 100);
    }

    public interface FirmwareUpdaterListener {
        void onUpgradeStarted();
        void onUpgradeProgress(int percent);
        void onUpgradeDone(int ret);
    }
}
