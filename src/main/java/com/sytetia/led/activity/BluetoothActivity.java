/*
 * Lists nearby LED Bluetooth devices and lets the user connect to one or disconnect from it,
 * reacting to connection events through the LED service listener. Each onResume and each
 * pull-to-refresh starts a background thread that clears the list, enables Bluetooth, starts one
 * shared LEDScanner on the first pass, waits two seconds, ends the refresh and then marks the
 * service's connected device. Scanner callbacks and the scan thread change the adapter only
 * through the runOnUiThread helpers at the bottom. The isConnected flag set by connect decides
 * whether a later disconnect shows a failure toast or starts a new refresh, and isDestroy ends the
 * power-query polling loop.
 */
package com.sytetia.led.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;
import com.sytetia.led.LED;
import com.sytetia.led.LEDScanner;
import com.sytetia.led.R;
import com.sytetia.led.adapter.BluetoothAdapter;
import com.sytetia.led.cmd.ConditionalQueryChildDeviceObjectCommand;
import com.sytetia.led.entity.Bluetooth;
import com.sytetia.led.service.LEDService;
import com.sytetia.led.util.BluetoothUtil;
import com.sytetia.led.util.Utils;
import com.sytetia.led.view.PromptDialog;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class BluetoothActivity extends BaseActivity implements LEDService.LEDServiceListener {

    private RecyclerView mRecyclerBluetooth;

    private BluetoothAdapter mBluetoothAdapter;

    private RefreshLayout mRefreshLayout;

    /**
     * Bound to the main looper so the delayed exit and refresh run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created by the first scan and reused afterwards; once started it keeps scanning until
     * onDestroy stops it.
     */
    private LEDScanner mScanner;

    /**
     * Device the service reported as connected at the end of the last scan; disconnect removes it
     * from the list.
     */
    private Bluetooth mBluetooth;

    /**
     * True once the user starts a connection from this screen and false after a confirmed
     * disconnect; read from service callbacks, hence volatile.
     */
    private volatile boolean isConnected;

    /**
     * Set in onDestroy and read by the queryPower thread to end its loop.
     */
    private volatile boolean isDestroy;

    @Override
    protected int getContentView() {
        return R.layout.activity_bluetooth;
    }

    @Override
    protected int getTitleBar() {
        return R.string.connect_to_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Paired with removeListener in onDestroy so callbacks stop reaching the activity once it
        // is destroyed.
        ApplicationContext.getInstance().getLedService().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans every time the screen returns to the foreground, not only on creation.
        scanBluetooth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.isDestroy = true;
        if (this.mScanner != null) {
            this.mScanner.stopScanning();
        }
        ApplicationContext.getInstance().getLedService().removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back closes the screen, with result code 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onDone(int result) {

    }

    @Override
    public void onConnected() {
        // Service callbacks can still arrive after finish(); returning early avoids a toast and a
        // second exit.
        if (isFinishing()) {
            return;
        }
        ToastUtils.show(getString(R.string.connection_successful));
        // The delay lets the success toast show before the screen closes with its result code.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exit();
            }
        }, Constants.DEFAULT_DELAY_MILLIS);
    }

    @Override
    public void onDisconnected() {
        if (isFinishing()) {
            return;
        }
        // The failure toast appears only when this screen started a connection and the application
        // still holds an LED; otherwise, for example after a confirmed disconnect cleared
        // isConnected, the list is refreshed instead.
        if (isConnected && ApplicationContext.getInstance().getLed() != null) {
            ToastUtils.show(getString(R.string.connection_failed));
        } else {
            autoRefresh();
        }
    }

    private void initViews() {
        mRecyclerBluetooth = findViewById(R.id.rv_bluetooth);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mBluetoothAdapter = new BluetoothAdapter(this, new ArrayList<Bluetooth>());
        // An item the adapter reports as connected asks for disconnect confirmation; any other
        // item starts a connection.
        mBluetoothAdapter.setListener(new BluetoothAdapter.OnClickListener() {
            @Override
            public void onItemClicked(Bluetooth bluetooth, boolean isConnected) {
                if (isConnected) {
                    disconnectDevice();
                } else {
                    connect(bluetooth);
                }
            }
        });
        mRecyclerBluetooth.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerBluetooth.setAdapter(mBluetoothAdapter);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With location off the refresh ends at once and no scan runs.
                boolean isGPSOn = Utils.isOpenGPS(getApplicationContext());
                if (!isGPSOn) {
                    mRefreshLayout.finishRefresh();
                } else {
                    scanBluetooth();
                }
            }
        });
        // Starts the refresh animation, which fires the listener above and so the first scan.
        autoRefresh();
        boolean isAvailable = Utils.isLEDAvailable();
        if (isAvailable) {
            // Power polling starts only if an LED is already available when the screen is created.
            queryPower();
        }
    }

    private void connect(Bluetooth bluetooth) {
        LEDService service = ApplicationContext.getInstance().getLedService();
        // If an LED is already available the tap only shows a toast and no second connection is
        // attempted.
        if (Utils.isLEDAvailable()) {
            ToastUtils.show(getString(R.string.bluetooth_device_is_connected));
            return;
        }
        // Set before initLED so that a failed attempt reaching onDisconnected shows the failure
        // toast rather than refreshing.
        this.isConnected = true;
        service.initLED(bluetooth.getMac());
    }

    private void updateConnectDevice() {
        // The service's record wins; only when it has none is the system's connected LED added, as
        // a plain entry not marked connected.
        Bluetooth bluetooth = ApplicationContext.getInstance().getLedService().getConnectDevice();
        this.mBluetooth = bluetooth;
        if (bluetooth != null) {
            setConnected(bluetooth);
        } else {
            BluetoothDevice device = BluetoothUtil.getConnectedLED();
            if (device != null) {
                addBluetooth(new Bluetooth(device.getName(), device.getAddress()));
            }
        }
    }

    private void disconnectDevice() {
        // Disconnecting needs confirmation; cancelling does nothing.
        PromptDialog dialog = new PromptDialog(this);
        dialog.setListener(new PromptDialog.PromptDialogListener() {
            @Override
            public void onConfirmed() {
                disconnect();
            }

            @Override
            public void onCanceled() {

            }
        });
        dialog.showDisconnect();
    }

    private void disconnect() {
        // Cleared first so the disconnect callback this causes refreshes the list instead of
        // reporting a failure.
        this.isConnected = false;
        if (this.mBluetooth != null) {
            this.mBluetoothAdapter.remove(mBluetooth);
        }
        ApplicationContext.getInstance().getLedService().disconnectDevice();
        // Waits Constants.DELAY_MILLIS after the disconnect request before rescanning.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, Constants.DELAY_MILLIS);
    }

    private void exit() {
        // The intent carries no extras; the caller only gets the result code.
        setResult(Constants.RESULT_CODE, new Intent());
        finish();
    }

    private void scanBluetooth() {
        final Context context = this;
        // Runs off the UI thread because the scan step blocks for about two seconds; the connected
        // device is marked only after the list was cleared and refilled.
        new Thread() {
            @Override
            public void run() {
                setBluetooth();
                scanBluetooth(context);
                updateConnectDevice();
            }
        }.start();
    }

    /**
     * Synchronized on the activity so overlapping refreshes, such as resume plus pull, run one
     * after another and create only one scanner.
     */
    private synchronized void scanBluetooth(Context context) {
        final Object lock = new Object();
        boolean enable = BluetoothUtil.enableBluetooth();
        // If Bluetooth cannot be enabled the refresh ends and no scan starts.
        if (!enable) {
            finishRefresh();
            return;
        }
        // Later calls skip this block; the running scan keeps adding devices while they wait.
        if (this.mScanner == null) {
            mScanner = new LEDScanner(this);
            mScanner.setListener(new LEDScanner.LEDScannerListener() {
                @Override
                public void onBLEDeviceFound(String deviceName, String deviceMac, int rssi, BluetoothDevice device) {
                    // Unnamed devices and names rejected by Utils.isContainsName are dropped;
                    // duplicates are left to the adapter.
                    if (Utils.isEmptyString(deviceName)) {
                        return;
                    }
                    System.out.println("name == " + deviceName + ", mac == " + deviceMac);
                    boolean isContains = Utils.isContainsName(deviceName);
                    if (!isContains) {
                        return;
                    }
                    Bluetooth bluetooth = new Bluetooth(deviceName, deviceMac);
                    addBluetooth(bluetooth);
                }
            });
            mScanner.startScanning();
        }
        try {
            // Give the scanner time to find devices before ending the refresh
            synchronized (lock) {
                // Nothing notifies this local lock, so the wait is a timed pause of up to 2000 ms.
                lock.wait(2000L);
            }
            finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While an LED is available and the activity lives, queries power-supply child devices every
     * 60 s and stores the map on the application's device; a non-zero result ends the thread.
     */
    public void queryPower() {
        new Thread() {
            @Override
            public void run() {
                boolean isAvailable = Utils.isLEDAvailable();
                while (isAvailable && !isDestroy) {
                    LED led = ApplicationContext.getInstance().getLed();
                    // With no LED object this pass only sleeps and checks availability again.
                    if (led != null) {
                        ConditionalQueryChildDeviceObjectCommand command = led.conditionalQueryChildDeviceObject(Constants.TYPE_POWER_SUPPLY);
                        if (command.getResult() != 0) {
                            return;
                        }
                        ApplicationContext.getInstance().getDevice().setChildDeviceMap(command.getChildDeviceMap());
                    }
                    // isDestroy is checked only between 60 s sleeps, so the thread can run up to a
                    // minute after the activity is destroyed.
                    Utils.sleep(60000);
                    isAvailable = Utils.isLEDAvailable();
                }
            }
        }.start();
    }

    private void setBluetooth() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the adapter's list with an empty one so each scan starts from scratch.
                mBluetoothAdapter.setBluetooth(new ArrayList<Bluetooth>());
            }
        });
    }

    private void addBluetooth(final Bluetooth bluetooth) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.addBluetooth(bluetooth);
            }
        });
    }

    private void setConnected(final Bluetooth bluetooth) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.setConnected(bluetooth);
            }
        });
    }

    private void finishRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void autoRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        });
    }
}
