/*
 * Publishes itself and its context statically in onCreate and sets up process-wide libraries: the
 * toast framework, fastjson without circular-reference markers, a country/region manager stored on
 * ApplicationContext, and video support. Every Resources lookup forces the fixed font scale.
 */
package com.sytetia.led;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sytetia.led.manager.CountryRegionManager;
import com.sytetia.led.util.DisplayUtil;
import com.sytetia.led.util.Utils;
import com.hjq.toast.ToastUtils;

public class LEDApplication extends Application {
    /**
     * Both statics are null until onCreate runs, and from then on both point at this Application.
     */
    private static LEDApplication INSTANCE;
    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        context = this;
        init();
    }

    public static LEDApplication getInstance() {
        return INSTANCE;
    }
    public static Context getContext() {
        return context;
    }

    @Override
    public Resources getResources() {
        // 限制应用程序字体的大小不随系统设置改变
        return DisplayUtil.changeApplicationFontScale(super.getResources(), Constants.FONT_SCALE);
    }

    private void init() {
        // 初始化 Toast 框架
        ToastUtils.init(this, new BlackStyle());

        // 初始化 fastjson
        JSON.DEFAULT_GENERATE_FEATURE = JSON.DEFAULT_GENERATE_FEATURE | SerializerFeature.DisableCircularReferenceDetect.getMask();

        // Initialized before it is stored, so any code that reads it from ApplicationContext gets
        // a ready manager.
        CountryRegionManager countryRegionManager = new CountryRegionManager();
        countryRegionManager.init();
        ApplicationContext.getInstance().setCountryRegionManager(countryRegionManager);

        Utils.initVideo();
    }
}
