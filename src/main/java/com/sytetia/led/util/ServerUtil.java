/*
 * Fetches the Android configuration entries from the config server and stores each key and value
 * on ApplicationContext. initializeConfigurationData runs the fetch on a new thread, because
 * OkHttpUtil.get blocks until the response arrives. Failures are logged, and entries already
 * stored stay in place.
 */
package com.sytetia.led.util;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.sytetia.led.ApplicationContext;
import com.sytetia.led.Constants;

import java.util.Map;

public class ServerUtil {

    public static void initializeConfigurationData() {
        new Thread() {
            @Override
            public void run() {
                initConfiguration();
            }
        }.start();
    }

    public static void initConfiguration() {
        try {
            String resultStr = OkHttpUtil.get(Constants.getConfigServer() + "/user/dictionaries/ANDROID_CONFIGS/");
            // Any exception from a missing response or bad JSON ends the method through the catch
            // below.
            Result result = Utils.parseJsonToObj(resultStr, Result.class);
            if (result.getCode() != 0) {
                Log.e("initConfiguration", "error msg=" + result.getMsg());
                return;
            }
            // The data field is itself a JSON string, so it is parsed again to reach the
            // ANDROID_CONFIGS object.
            JSONObject jsonObject = JSONObject.parseObject(result.getData()).getJSONObject("ANDROID_CONFIGS");
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                // Values are stored as strings, so nested objects are kept as their JSON text; a
                // null value throws and stops the loop after the entries stored so far.
                String value = entry.getValue().toString();
                ApplicationContext.getInstance().setConfig(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
