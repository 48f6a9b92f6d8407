package com.sytetia.led.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.LED;
import com.sytetia.led.LEDSetter;
import com.sytetia.led.R;
import com.sytetia.led.db.DBHelper;
import com.sytetia.led.db.WorksDao;
import com.sytetia.led.entity.Bluetooth;
import com.sytetia.led.manager.WorksManager;
import com.sytetia.led.util.Utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Foreground service that owns the connection to one LED. It creates and publishes the LED, the
 * LEDSetter and the WorksManager, and reports connection, progress and results to its listeners
 * on the main thread.
 */
public class LEDService extends Service {
    private static final String CHANNEL_ID = "led_service";
    private static final int NOTIFICATION_ID = 1;

    private final BinderImpl mBinder = new BinderImpl();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are added and removed on the UI thread while callbacks may be dispatched.
     */
    private final CopyOnWriteArrayList<LEDServiceListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * The LED being connected or connected; null after a disconnect or a failed attempt.
     */
    private LED mLed;
    /**
     * Set only while mLed is ready.
     */
    private Bluetooth mConnectDevice;

    /**
     * Publishes the service before onBind runs, because MainActivity reads it from
     * ApplicationContext as soon as the binding connects.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.getInstance().setLedService(this);

        LEDSetter ledSetter = new LEDSetter(this);
        ApplicationContext.getInstance().setLedSetter(ledSetter);
        addListener(ledSetter);

        initWorksManager();
        showNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void addListener(LEDServiceListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(LEDServiceListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Connects on a worker thread, because LED.connect() blocks for up to about 20 s. A previous
     * LED is closed first, since a closed LED cannot connect again. Listeners hear onConnected once
     * the services are discovered, or onDisconnected if the attempt fails.
     */
    public void initLED(final String mac) {
        new Thread() {
            @Override
            public void run() {
                LED previous;
                LED led = new LED(LEDService.this, mac);
                synchronized (LEDService.this) {
                    previous = mLed;
                    mLed = led;
                    mConnectDevice = null;
                }
                if (previous != null) {
                    previous.close();
                }
                led.setListener(new LEDListenerImpl(led, new Bluetooth(getDeviceName(mac), mac)));
                ApplicationContext.getInstance().setLed(led);
                if (led.connect() != 0) {
                    onLost(led);
                }
            }
        }.start();
    }

    /**
     * Sends the disconnect command and closes the LED on a worker thread, as the handshake can
     * block for seconds. A closed connection reports nothing more, so the listeners are told here.
     */
    public void disconnectDevice() {
        final LED led;
        synchronized (this) {
            led = mLed;
            mLed = null;
            mConnectDevice = null;
        }
        new Thread() {
            @Override
            public void run() {
                if (led != null) {
                    if (led.isAvailable()) {
                        led.disconnect();
                    }
                    led.close();
                }
                if (ApplicationContext.getInstance().getLed() == led) {
                    ApplicationContext.getInstance().setLed(null);
                }
                post(LEDServiceListener::onDisconnected);
            }
        }.start();
    }

    /**
     * The ready LED's name and MAC, or null. The name is never null.
     */
    public synchronized Bluetooth getConnectDevice() {
        return mConnectDevice;
    }

    public synchronized boolean isLEDAvailable() {
        return mLed != null && mLed.isAvailable();
    }

    /**
     * Always posted: PlayUtil calls onDone(-1) before its caller shows the progress dialog that
     * LEDSetter.onDone dismisses.
     */
    public void onDone(final int ret) {
        post(listener -> listener.onDone(ret));
    }

    /**
     * Runs the call for each listener on the main thread.
     */
    private void post(final ListenerCall call) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LEDServiceListener listener : mListeners) {
                    call.call(listener);
                }
            }
        });
    }

    /**
     * The connected device is set before the listeners run, because LEDSetter reads it on its
     * own thread for the firmware check.
     */
    private void onReady(LED led, Bluetooth bluetooth) {
        synchronized (this) {
            if (mLed != led) {
                return;
            }
            mConnectDevice = bluetooth;
        }
        post(LEDServiceListener::onConnected);
    }

    /**
     * A failed attempt or a dropped link of the current LED; anything about an older LED is
     * ignored. setLed(null) runs after the listeners, because BluetoothActivity tells a failed
     * attempt by a non-null getLed().
     */
    private void onLost(final LED led) {
        synchronized (this) {
            if (mLed != led) {
                return;
            }
            mLed = null;
            mConnectDevice = null;
        }
        led.close();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LEDServiceListener listener : mListeners) {
                    listener.onDisconnected();
                }
                if (ApplicationContext.getInstance().getLed() == led) {
                    ApplicationContext.getInstance().setLed(null);
                }
            }
        });
    }

    /**
     * Only the MAC is passed to initLED, so the name comes from the adapter. The MAC stands in
     * for a device without a name.
     */
    private String getDeviceName(String mac) {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        String name = manager.getAdapter().getRemoteDevice(mac).getName();
        return name == null ? mac : name;
    }

    /**
     * WorksManager.init() imports the preset animations from the list that InitVideoUtil
     * publishes only once it has finished. So init() runs on a worker thread after that list is
     * filled, the import is already recorded as done, or 60 s have passed.
     */
    private void initWorksManager() {
        final WorksManager worksManager = new WorksManager(new WorksDao(new DBHelper(this)));
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < 600 && Utils.isEmptyString(Utils.getInitVideo())
                        && ApplicationContext.getInstance().getInitVideo().isEmpty(); i++) {
                    Utils.sleep(100);
                }
                worksManager.init();
                ApplicationContext.getInstance().setWorksManager(worksManager);
            }
        }.start();
    }

    /**
     * MainActivity starts this service with startForegroundService from API 26, so it must call
     * startForeground soon after it is created.
     */
    private void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.led_service_channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.led_service_notification))
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    private interface ListenerCall {
        void call(LEDServiceListener listener);
    }

    public class BinderImpl extends Binder {
        public LEDService getService() {
            return LEDService.this;
        }
    }

    /**
     * Connection events as the screens use them: onConnected means the LED is ready for commands.
     * All calls arrive on the main thread.
     */
    public interface LEDServiceListener {
        void onConnecting();

        void onConnected();

        void onDisconnected();

        void onProgress(int percent);

        void onDone(int ret);
    }

    /**
     * Maps one LED's callbacks to the listeners. LED.onConnected only means the link is up, before
     * discovery, so readiness is taken from onReady.
     */
    private class LEDListenerImpl implements LED.LEDListener {
        private final LED led;
        private final Bluetooth bluetooth;

        LEDListenerImpl(LED led, Bluetooth bluetooth) {
            this.led = led;
            this.bluetooth = bluetooth;
        }

        @Override
        public void onConnecting() {
            post(LEDServiceListener::onConnecting);
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            onLost(led);
        }

        @Override
        public void onReady(boolean success, String errMsg) {
            if (success) {
                LEDService.this.onReady(led, bluetooth);
            } else {
                onLost(led);
            }
        }

        @Override
        public void onProgress(final int percent) {
            post(listener -> listener.onProgress(percent));
        }

        @Override
        public void onDone(int ret) {
            LEDService.this.onDone(ret);
        }
    }
}
