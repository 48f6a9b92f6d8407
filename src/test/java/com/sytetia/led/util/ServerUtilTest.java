/*
 * Robolectric tests of the configuration fetch and of OkHttpUtil.get. The first runs ServerUtil
 * against ServerStandIn and polls for the OSS host. The second serves, over a raw loopback socket,
 * a reply whose body ends early.
 */
package com.sytetia.led.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sytetia.led.host.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void requestWhoseBodyBreaksOffReturnsNull() throws Exception {
        // Port 0 lets the system pick a free loopback port, and the request runs on another thread
        // so this one can accept it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String> response = CompletableFuture.supplyAsync(
                    () -> OkHttpUtil.get("http://127.0.0.1:" + server.getLocalPort() + "/"));
            try (Socket client = server.accept()) {
                OutputStream out = client.getOutputStream();
                // The header promises 100 bytes but only four follow before the socket closes, so
                // get must return null; the 10 s limit makes a hang fail the test.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"da".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            assertNull(response.get(10, TimeUnit.SECONDS));
        }
    }
}
