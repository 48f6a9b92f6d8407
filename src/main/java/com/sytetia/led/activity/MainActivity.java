/*
 * Home screen that starts and binds the LED service, switches the Bluetooth icon with the device
 * connection, and routes taps to the content screens. Each content screen opens only while an LED
 * is available. Otherwise the tap goes through the Bluetooth flow: it checks that Bluetooth is on,
 * checks GPS from Android P, requests the permissions for the SDK level and then opens
 * BluetoothActivity. The listener added on binding calls back into onConnected and onDisconnected.
 * onDestroy disconnects the device, removes that listener and unbinds.
 */
package com.sytetia.led.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.R;
import com.sytetia.led.service.LEDService;
import com.sytetia.led.util.BluetoothUtil;
import com.sytetia.led.util.ServerUtil;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.PressImageView;

/**
 * 功能首页
 * Content Sleeve
 */
public class MainActivity extends BaseActivity implements LEDService.LEDServiceListener,
        View.OnClickListener {

    /**
     * Hidden in initViews and shown again in onResume.
     */
    private ConstraintLayout mLayoutContainer;
    private PressImageView mImageBluetooth;
    /**
     * Set only when this activity starts the service itself. It stays null when the service
     * already existed, and onDestroy unbinds only when it is set.
     */
    private ServiceConnection mServiceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app theme is applied only once a country or region has been stored, and before
        // super.onCreate builds the views.
        if (Utils.getCountryRegion() != null) {
            setTheme(R.style.Theme_Sytetia);
        }

        super.onCreate(savedInstanceState);

        ServerUtil.initializeConfigurationData();

        startLEDService();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mLayoutContainer.setVisibility(View.VISIBLE);
        updateBluetooth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The device is disconnected only when Utils reports an LED available.
        if (Utils.isLEDAvailable()) {
            ApplicationContext.getInstance().getLedService().disconnectDevice();
        }
        // The binding made in startLEDService, and the listener it added, go with this screen.
        if (mServiceConnection != null) {
            ApplicationContext.getInstance().getLedService().removeListener(this);
            unbindService(mServiceConnection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits through Utils.exit. Other keys return false and are not consumed.
            Utils.exit(this);
            return true;
        }
        return false;
    }

    @Override
    public void onConnected() {
        // Connection changes from the service only refresh the icon; connecting, progress and done
        // events are ignored here.
        updateBluetooth();
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {
        updateBluetooth();
    }

    @Override
    public void onProgress(int percentage) {

    }

    @Override
    public void onDone(int code) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_item_library) {
            // item library
            toDevice();
        } else if (view.getId() == R.id.iv_bluetooth) {
            toBluetooth();
        } else if (view.getId() == R.id.tv_predefined_brand_content) {
            jump(VideoActivity.class);
        } else if (view.getId() == R.id.tv_predefined_basic_message) {
            jump(PredefinedBasicMessageActivity.class);
        } else if (view.getId() == R.id.tv_customized_message) {
            jump(TextActivity.class);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected int getTitleBar() {
        return R.string.content_sleeve;
    }

    /**
     * firmware upgrade
     *
     * @param url      url
     * @param fileName filename
     */
    public void firmwareUpgrade(String url, String fileName) {
        // Passes the download location and file name to FirmwareUpgradeActivity under the extras
        // firmwareUrl and fileName.
        Intent intent = new Intent(this, FirmwareUpgradeActivity.class);
        intent.putExtra("firmwareUrl", url);
        intent.putExtra("fileName", fileName);
        startActivity(intent);
    }

    private void initViews() {
        mLayoutContainer = findViewById(R.id.cl_container);
        mImageBluetooth = findViewById(R.id.iv_bluetooth);

        // Kept hidden until onResume, which shows it on every resume.
        mLayoutContainer.setVisibility(View.GONE);

        findViewById(R.id.tv_item_library).setOnClickListener(this);
        findViewById(R.id.iv_bluetooth).setOnClickListener(this);

        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.tv_item_library).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_bluetooth).setVisibility(View.VISIBLE);

        Utils.setCursorWindowSize();
    }

    private void startLEDService() {
        // An existing service means neither a start nor a bind happens here, so mServiceConnection
        // stays null.
        if (ApplicationContext.getInstance().getLedService() != null) {
            return;
        }
        Intent intent = new Intent(this, LEDService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android O the service is started with startForegroundService, which requires the
        // service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // BIND_AUTO_CREATE creates the service if needed. On connection, this screen is added as a
        // listener on the service held by ApplicationContext.
        bindService(intent, mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                ((LEDService.BinderImpl) iBinder).getService();
                ApplicationContext.getInstance().getLedService().addListener(MainActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Update Bluetooth icon
     */
    private void updateBluetooth() {
        boolean isConnected = Utils.isLEDAvailable();

        // The normal and pressed images are chosen from the same flag, so both match the
        // connection state.
        int imageResource = isConnected ? R.mipmap.bluetooth_connect : R.mipmap.bluetooth;
        int imagePressResource = isConnected ? R.mipmap.bluetooth_connect_press : R.mipmap.bluetooth_press;

        mImageBluetooth.setImageDrawable(imageResource, imagePressResource);
    }

    private void jump(Class clazz) {
        // Without an available LED, the tap is redirected to the Bluetooth flow instead of the
        // chosen screen.
        if (!Utils.isLEDAvailable()) {
            // check bluetooth
            toBluetooth();
            return;
        }

        Intent intent = new Intent(this, clazz);
        launch(intent, null);
    }

    private void toBluetooth() {
        if (!checkBluetooth()) {
            return;
        }

        String[] permissions = Constants.LOCATION_PERMISSIONS;

        // Location permissions are requested below Android S; from S the Bluetooth permission set
        // replaces them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = Constants.BLUETOOTH_PERMISSIONS;
        }

        MainActivity context = this;
        permissionLaunch(permissions, new OnRequestMultiplePermissionsListener() {
            @Override
            public void onResult(boolean isAllGranted) {
                // BluetoothActivity opens only when every requested permission was granted.
                if (!isAllGranted) {
                    return;
                }

                Intent intent = new Intent(context, BluetoothActivity.class);
                launch(intent, null);
            }
        });
    }

    private void toDevice() {
        Intent intent = new Intent(this, DeviceActivity.class);
        launch(intent, null);
    }

    private boolean checkBluetooth() {
        // If enableBluetooth returns false, the Bluetooth settings open and the flow stops. From
        // Android P the result also depends on GPS being on.
        if (!BluetoothUtil.enableBluetooth()) {
            startBluetoothSetting();
            return false;
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Utils.isOpenGPS(this) : true;
    }

    private void activityResult(ActivityResult result) {

    }

    private void startBluetoothSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
