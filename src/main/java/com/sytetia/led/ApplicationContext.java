/*
 * Holds process-wide shared state in one lazily created instance: the LED objects, the command
 * factory, the current device and token, the managers, a list of initial works and a string config
 * map. Callers get the instance through getInstance and then read or replace each value through
 * its getter and setter. No getter copies its value, so every caller shares the same objects and
 * the same list.
 */
package com.sytetia.led;

import com.sytetia.led.cmd.CommandFactory;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.Token;
import com.sytetia.led.entity.Works;
import com.sytetia.led.manager.CountryRegionManager;
import com.sytetia.led.manager.WorksManager;
import com.sytetia.led.service.LEDService;
import com.sytetia.led.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationContext {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance;
     * a thread that sees a non-null value returns it without taking the class lock.
     */
    private static volatile ApplicationContext INSTANCE;

    private LED led;
    private LEDService ledService;
    private LEDSetter ledSetter;
    /**
     * Starts as a new factory, so getCommandFactory returns null only after
     * setCommandFactory(null); volatile makes a replacement visible to other threads at once.
     */
    private volatile CommandFactory commandFactory = new CommandFactory();
    private Device device;
    private Token token;
    private CountryRegionManager countryRegionManager;
    private WorksManager worksManager;
    private int offsetPosition;
    private List<Works> initVideo = new ArrayList<>();
    private Map<String, String> configMap = new HashMap<>();

    public static ApplicationContext getInstance() {
        if (INSTANCE == null) {
            synchronized (ApplicationContext.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApplicationContext();
                }
            }
        }
        return INSTANCE;
    }

    public LED getLed() {
        return led;
    }

    public void setLed(LED led) {
        this.led = led;
    }

    public LEDService getLedService() {
        return ledService;
    }

    public void setLedService(LEDService ledService) {
        this.ledService = ledService;
    }

    public LEDSetter getLedSetter() {
        return ledSetter;
    }

    public void setLedSetter(LEDSetter ledSetter) {
        this.ledSetter = ledSetter;
    }

    public CommandFactory getCommandFactory() {
        return commandFactory;
    }

    public void setCommandFactory(CommandFactory commandFactory) {
        this.commandFactory = commandFactory;
    }

    public Device getDevice() {
        // Falls back to Utils.getDefaultDevice() while no device has been set, and again after
        // setDevice(null).
        return device == null ? Utils.getDefaultDevice() : device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public CountryRegionManager getCountryRegionManager() {
        return countryRegionManager;
    }

    public void setCountryRegionManager(CountryRegionManager countryRegionManager) {
        this.countryRegionManager = countryRegionManager;
    }

    public WorksManager getWorksManager() {
        return worksManager;
    }

    public void setWorksManager(WorksManager worksManager) {
        this.worksManager = worksManager;
    }

    public int getOffsetPosition() {
        return offsetPosition;
    }

    public void setOffsetPosition(int offsetPosition) {
        this.offsetPosition = offsetPosition;
    }

    public List<Works> getInitVideo() {
        // Returns the live list, so adding to it changes the shared state; it starts empty, not
        // null, until setInitVideo replaces it.
        return initVideo;
    }

    public void setInitVideo(List<Works> initVideo) {
        this.initVideo = initVideo;
    }

    public String getConfig(String configName) {
        // Yields null for any name never stored, including names whose pair setConfig refused.
        return configMap.get(configName);
    }

    public void setConfig(String configName, String configValue) {
        // A pair is stored only when Utils.isEmptyString reports neither part empty; otherwise the
        // call does nothing and leaves any earlier value for that name in place.
        if (!Utils.isEmptyString(configName) && !Utils.isEmptyString(configValue)) {
            configMap.put(configName, configValue);
        }
    }

}
