package com.sytetia.led.util;

import static org.junit.Assert.assertEquals;

import com.sytetia.led.host.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The configuration fetch against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerUtilTest {

    @Test
    public void configurationSetsOssHostToTheServer() throws Exception {
        ServerStandIn server = new ServerStandIn();
        String expected = server.start() + "/oss/";
        try {
            ServerUtil.initializeConfigurationData();
            long end = System.currentTimeMillis() + 10000;
            while (!expected.equals(Utils.getOssHost()) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals(expected, Utils.getOssHost());
        } finally {
            server.stop();
        }
    }
}
