/*
 * Bridges connection events from LEDService to the shared device model and the progress dialog. On
 * connect it starts a background thread that queries the LED in a fixed order: version, a possible
 * firmware update check, screen information, reception capacity, then child devices. Each answer
 * is written into the Device held by ApplicationContext, and a failed query clears it; disconnect
 * clears it too. Progress and completion callbacks drive whichever ProgressDialog showSendProgress
 * or showUpgradeProgress created, and completion can also toast a localized upload result. UI work
 * from the worker thread and delayed dismissals go through a main-looper Handler.
 */
package com.sytetia.led;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sytetia.led.R;
import com.sytetia.led.cmd.ConditionalQueryChildDeviceObjectCommand;
import com.sytetia.led.cmd.QueryDeviceScreenInformationCommand;
import com.sytetia.led.cmd.QueryDeviceSingleDataReceptionCapacityCommand;
import com.sytetia.led.cmd.QueryDeviceVersionCommand;
import com.sytetia.led.entity.Bluetooth;
import com.sytetia.led.entity.Device;
import com.sytetia.led.manager.ActivityManager;
import com.sytetia.led.service.LEDService;
import com.sytetia.led.util.FileUtil;
import com.sytetia.led.util.LanguageUtil;
import com.sytetia.led.util.OkHttpUtil;
import com.sytetia.led.util.Result;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.ProgressDialog;
import com.hjq.toast.ToastUtils;

public class LEDSetter implements LEDService.LEDServiceListener {
    /**
     * Main-looper handler that lets the query thread hand the firmware upgrade start to the UI
     * thread, and lets onDone delay the dialog dismissal.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Base context used only to build a language-localized context for toast strings.
     */
    private Context mContext;
    /**
     * Current progress dialog, shared by both show methods and the progress callbacks; if neither
     * show method ran it stays null and the callbacks do nothing.
     */
    private ProgressDialog mProgressDialog;

    public LEDSetter(Context context) {
        this.mContext = context;
    }

    public void showSendProgress(Context context) {
        // A new dialog is created only when none is showing, so a second call during a transfer
        // keeps the existing dialog and its mode.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.showUpload();
        }
    }

    /**
     * Same reuse rule as showSendProgress, but the new dialog opens in upgrade mode.
     */
    public void showUpgradeProgress(Context context) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.showUpgrade();
        }
    }

    @Override
    public void onConnected() {
        readDeviceDetails();
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {
        clearDevice();
    }

    @Override
    public void onProgress(int progress) {
        if (mProgressDialog == null) {
            return;
        }

        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onDone(int state) {
        if (mProgressDialog == null) {
            return;
        }

        // State -1 is treated as failure: the bar is not forced to 100 and the dialog is dismissed
        // at once. Any other state fills the bar and leaves it visible for 100 ms before
        // dismissal.
        if (state != -1) {
            mProgressDialog.setProgress(100);
        }

        int delay = 100;
        if (state == -1) {
            delay = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        }, delay);

        // Checked immediately, before the posted dismissal runs; the toast appears only when the
        // dialog reports isUploaded, and state -1 selects the failure text.
        if (mProgressDialog.isUploaded()) {
            int id = R.string.upload_to_device_successful;
            if (state == -1) {
                id = R.string.upload_to_device_failed;
            }
            // Strings come from a context rebuilt with the app's current language rather than from
            // the raw mContext.
            ToastUtils.show(attachBaseContext().getString(id));
        }
    }

    private void readDeviceDetails() {
        // Queries run on a new thread, not the caller's; each setter below writes into the shared
        // Device directly from this thread.
        new Thread() {
            @Override
            public void run() {
                // Without an LED instance nothing is queried and the Device is left as it was.
                LED led = ApplicationContext.getInstance().getLed();
                if (led == null) {
                    return;
                }

                QueryDeviceVersionCommand queryDeviceVersionCommand = led.queryDeviceVersion();
                setDeviceVersion(queryDeviceVersionCommand);

                // Runs after setDeviceVersion because the server request posts the Device with the
                // version fields just filled in.
                firmwareUpgrade();

                QueryDeviceScreenInformationCommand queryDeviceScreenInformationCommand = led.queryDeviceScreenInformation();
                setDeviceScreenInformation(queryDeviceScreenInformationCommand);

                QueryDeviceSingleDataReceptionCapacityCommand queryDeviceSingleDataReceptionCapacityCommand = led.queryDeviceSingleDataReceptionCapacity();
                setDeviceReceiveBytes(queryDeviceSingleDataReceptionCapacityCommand);

                ConditionalQueryChildDeviceObjectCommand conditionalQueryChildDeviceObjectCommand = led.conditionalQueryChildDeviceObject(0);
                setChildDevice(conditionalQueryChildDeviceObjectCommand);
            }
        }.start();
    }

    private void clearDevice() {
        ApplicationContext.getInstance().setDevice(null);
    }

    private void setDeviceVersion(QueryDeviceVersionCommand queryDeviceVersionCommand) {
        // Any non-zero result clears the shared Device and returns; a zero result copies the three
        // version fields and marks the device as not default.
        if (queryDeviceVersionCommand.getResult() != 0) {
            ApplicationContext.getInstance().setDevice(null);
            return;
        }

        Device device = ApplicationContext.getInstance().getDevice();
        device.setHardwareType(queryDeviceVersionCommand.getHardwareType());
        device.setHardwareVersion(queryDeviceVersionCommand.getHardwareVersion());
        device.setFirmwareVersion(queryDeviceVersionCommand.getFirmwareVersion());
        device.setDefault(false);
        ApplicationContext.getInstance().setDevice(device);

        // Logs each value as fixed-width hex: two bytes for the hardware type, and four bytes each
        // for the hardware and firmware versions.
        byte[] bytes = new byte[2];
        Utils.setTwoBytesData(bytes, device.getHardwareType(), 0);
        System.out.println("hardwareType = " + Utils.hexToString(bytes));

        bytes = new byte[4];
        Utils.setFourBytesData(bytes, device.getHardwareVersion(), 0);
        System.out.println("hardwareVersion = " + Utils.hexToString(bytes));

        bytes = new byte[4];
        Utils.setFourBytesData(bytes, device.getFirmwareVersion(), 0);
        System.out.println("firmwareVersion = " + Utils.hexToString(bytes));
    }

    private void setDeviceScreenInformation(QueryDeviceScreenInformationCommand queryDeviceScreenInformationCommand) {
        if (queryDeviceScreenInformationCommand.getResult() != 0) {
            ApplicationContext.getInstance().setDevice(null);
            return;
        }

        // Copies the screen size, color type, brightness, frame limit and word stock from the
        // reply; a non-zero result above clears the Device instead.
        Device device = ApplicationContext.getInstance().getDevice();
        device.setCol(queryDeviceScreenInformationCommand.getX());
        device.setRow(queryDeviceScreenInformationCommand.getY());
        device.setColorType(queryDeviceScreenInformationCommand.getColorType());
        device.setBrightness(queryDeviceScreenInformationCommand.getBrightness());
        device.setMaxNumberOfFrames(queryDeviceScreenInformationCommand.getMaxNumberOfFrames());
        device.setWordStock(queryDeviceScreenInformationCommand.getWordStock());
        device.setDefault(false);
        ApplicationContext.getInstance().setDevice(device);
    }

    private void setDeviceReceiveBytes(QueryDeviceSingleDataReceptionCapacityCommand queryDeviceSingleDataReceptionCapacityCommand) {
        if (queryDeviceSingleDataReceptionCapacityCommand.getResult() != 0) {
            ApplicationContext.getInstance().setDevice(null);
            return;
        }

        // Stores the single-transfer capacity the device reported, under the same clear-on-failure
        // rule as the other setters.
        Device device = ApplicationContext.getInstance().getDevice();
        device.setReceiveBytes(queryDeviceSingleDataReceptionCapacityCommand.getReceiveBytes());
        device.setDefault(false);
        ApplicationContext.getInstance().setDevice(device);
    }

    /**
     * Wraps mContext with the language from LanguageUtil so that getString returns text in the
     * app's chosen language.
     */
    private Context attachBaseContext() {
        String language = LanguageUtil.getLanguage();
        return LanguageUtil.attachBaseContext(mContext, language);
    }

    private void setChildDevice(ConditionalQueryChildDeviceObjectCommand conditionalQueryChildDeviceObjectCommand) {
        // Unlike the other setters, a failed child-device query leaves the Device and its previous
        // child map untouched.
        if (conditionalQueryChildDeviceObjectCommand.getResult() != 0) {
            return;
        }

        Device device = ApplicationContext.getInstance().getDevice();
        device.setChildDeviceMap(conditionalQueryChildDeviceObjectCommand.getChildDeviceMap());
    }

    private void firmwareUpgrade() {
        try {
            // The update check runs only when Utils.isLEDAvailable() is true and the connected
            // Bluetooth device's name contains a fixed model substring, compared
            // case-insensitively.
            if (!Utils.isLEDAvailable()) {
                return;
            }

            Bluetooth bluetooth = ApplicationContext.getInstance().getLedService().getConnectDevice();
            if (bluetooth == null || !bluetooth.getName().toLowerCase().contains("MHENCSL01".toLowerCase())) {
                return;
            }

            Device device = ApplicationContext.getInstance().getDevice();
            // The Device is posted with protocolVersion forced to 0 and serialized with fastjson;
            // an empty reply ends the check.
            device.setProtocolVersion(0);
            String url = Constants.getLedServer() + "/led/device/download/package";
            String result = OkHttpUtil.post(url, JSON.toJSONString(device));
            if (Utils.isEmptyString(result)) {
                return;
            }

            Result r = Utils.parseJsonToObj(result, Result.class);
            // A non-zero code in the reply is logged with its message and no upgrade starts.
            if (r.getCode() != 0) {
                System.out.println("firmwareUpgrade error " + r.getMsg());
                return;
            }

            JSONObject jsonObject = JSONObject.parseObject(r.getData());
            int hardwareType = jsonObject.getIntValue("hardwareType");
            int hardwareVersion = jsonObject.getIntValue("hardwareVersion");
            int firmwareVersion = jsonObject.getIntValue("firmwareVersion");
            String hardwarePackage = jsonObject.getString("hardwarePackage");
            String remark = jsonObject.getString("remark");

            // The download address is the OSS host plus the package path from the reply, and the
            // local file name is derived from that address.
            String packageAddress = Utils.getOssHost() + hardwarePackage;
            String updateFileName = FileUtil.getRealFileName(packageAddress);

            String hexHardwareVersionDev = getHex(device.getHardwareVersion());
            String hexHardwareVersionSer = getHex(hardwareVersion);
            // No upgrade starts when the device already matches the server's hardware type, its
            // firmware version, and the first five hex digits of its hardware version.
            if (device.getHardwareType() == hardwareType
                    && device.getFirmwareVersion() == firmwareVersion
                    && hexHardwareVersionDev.equals(hexHardwareVersionSer)) {
                return;
            }

            // Starting the upgrade touches files and the main activity, so it is posted to the
            // main thread while the query thread goes on to the screen information query.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String fileName = FileUtil.createAPPFile(updateFileName);
                    ActivityManager.getInstance().getMainActivity().firmwareUpgrade(packageAddress, fileName);
                }
            });
        } catch (Exception e) {
            // Network and parsing errors in the check are printed and swallowed, so the remaining
            // device queries still run.
            e.printStackTrace();
        }
    }

    /**
     * Zero-pads the value to eight hex digits and keeps the first five, which are its top 20 bits.
     * For example, 0x00010203 gives "10203", padded to "00010203", returning "00010". Negative
     * values already have eight digits and take the early return with the same cut.
     */
    private String getHex(int hardwareVersion) {
        String hex = Integer.toHexString(hardwareVersion);
        if (hex.length() >= 8) {
            return hex.substring(0, 5);
        }

        StringBuilder hexBuilder = new StringBuilder();
        int blank = 8 - hex.length();
        for (int i = 0; i < blank; i++) {
            hexBuilder.append("0");
        }
        hexBuilder.append(hex);
        return hexBuilder.substring(0, 5);
    }
}
