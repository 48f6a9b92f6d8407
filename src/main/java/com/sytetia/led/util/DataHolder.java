package com.sytetia.led.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next by key, without putting them into an Intent. Values are
 * held weakly, so the sender must keep its own reference until the receiver has read it.
 */
public class DataHolder {

    private static DataHolder INSTANCE;
    private final Map<String, WeakReference<Object>> data = new HashMap<>();

    public static DataHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (DataHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataHolder();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A null value stores "nothing" under the key.
     */
    public synchronized void saveData(String key, Object value) {
        data.put(key, new WeakReference<>(value));
    }

    /**
     * Null when nothing, or null, was saved under the key, or the value was collected.
     */
    public synchronized Object getData(String key) {
        WeakReference<Object> reference = data.get(key);
        return reference == null ? null : reference.get();
    }
}
