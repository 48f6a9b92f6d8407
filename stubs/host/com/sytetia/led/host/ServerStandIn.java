/*
 * Stand-in for the configuration server (config.example), the firmware server
 * (led-server.example) and the firmware files under OSS_HOST, which cannot be had here. It runs on
 * this machine only (127.0.0.1, a free port).
 */
package com.sytetia.led.host;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sytetia.led.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the app's three requests from its catalogue, a folder of firmware files with a
 * catalogue.txt (default stubs/firmware, relative to the working directory):
 * <ul>
 * <li>GET /user/dictionaries/ANDROID_CONFIGS/: the configuration, whose OSS_HOST is this server's
 * /oss/ folder;</li>
 * <li>POST /led/device/download/package: the newest package for the posted hardwareType, or code 1
 * for a type the catalogue does not have;</li>
 * <li>GET /oss/firmware/&lt;file&gt;: a catalogue file, with its Content-Length.</li>
 * </ul>
 * start() points the app at it through the system property {@link Constants#SERVER_PROPERTY}.
 */
public class ServerStandIn {
    private static final String CONFIG_PATH = "/user/dictionaries/ANDROID_CONFIGS/";
    private static final String PACKAGE_PATH = "/led/device/download/package";
    private static final String OSS_PATH = "/oss/";
    private static final String FIRMWARE_FOLDER = "firmware/";

    private final File folder;
    private final List<Entry> catalogue = new ArrayList<>();
    private final AtomicInteger packageQueries = new AtomicInteger();
    private HttpServer server;
    private String baseUrl;
    private String previousServer;

    public ServerStandIn() {
        this(new File("stubs/firmware"));
    }

    public ServerStandIn(File folder) {
        this.folder = folder;
    }

    /**
     * Reads the catalogue, starts serving and sets the app's server property to this server.
     *
     * @return the base URL, e.g. "http://127.0.0.1:40123"
     */
    public String start() throws IOException {
        for (String line : Files.readAllLines(new File(folder, "catalogue.txt").toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\s+");
            catalogue.add(new Entry(fields[0], Integer.parseInt(fields[1]),
                    Integer.parseUnsignedInt(fields[2], 16), Integer.parseInt(fields[3])));
        }

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        previousServer = System.setProperty(Constants.SERVER_PROPERTY, baseUrl);
        return baseUrl;
    }

    /**
     * Stops serving and gives the app's server property back its value from before start().
     */
    public void stop() {
        if (previousServer == null) {
            System.clearProperty(Constants.SERVER_PROPERTY);
        } else {
            System.setProperty(Constants.SERVER_PROPERTY, previousServer);
        }
        server.stop(0);
    }

    /**
     * The number of firmware checks (package requests) answered so far.
     */
    public int getPackageQueries() {
        return packageQueries.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Entry entry = path.startsWith(OSS_PATH + FIRMWARE_FOLDER)
                ? find(path.substring((OSS_PATH + FIRMWARE_FOLDER).length())) : null;
        if ("GET".equals(method) && CONFIG_PATH.equals(path)) {
            sendJson(exchange, configuration());
        } else if ("POST".equals(method) && PACKAGE_PATH.equals(path)) {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            sendJson(exchange, firmwarePackage(new String(body, StandardCharsets.UTF_8)));
            packageQueries.incrementAndGet();
        } else if ("GET".equals(method) && entry != null) {
            send(exchange, 200, "application/octet-stream",
                    Files.readAllBytes(new File(folder, entry.file).toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * Result JSON whose data is the JSON text {"ANDROID_CONFIGS":{"OSS_HOST":"&lt;base&gt;/oss/"}}.
     */
    private String configuration() {
        JSONObject configs = new JSONObject();
        configs.put("OSS_HOST", baseUrl + OSS_PATH);
        JSONObject data = new JSONObject();
        data.put("ANDROID_CONFIGS", configs);
        return result(0, "ok", data.toJSONString());
    }

    /**
     * The newest entry (highest firmwareVersion) for the device's hardwareType, with its path
     * relative to OSS_HOST.
     */
    private String firmwarePackage(String deviceJson) {
        int hardwareType = JSONObject.parseObject(deviceJson).getIntValue("hardwareType");
        Entry newest = null;
        for (Entry entry : catalogue) {
            if (entry.hardwareType == hardwareType
                    && (newest == null || entry.firmwareVersion > newest.firmwareVersion)) {
                newest = entry;
            }
        }
        if (newest == null) {
            return result(1, "no package for hardwareType " + hardwareType, null);
        }

        JSONObject data = new JSONObject();
        data.put("hardwareType", newest.hardwareType);
        data.put("hardwareVersion", newest.hardwareVersion);
        data.put("firmwareVersion", newest.firmwareVersion);
        data.put("hardwarePackage", FIRMWARE_FOLDER + newest.file);
        data.put("remark", newest.file);
        return result(0, "ok", data.toJSONString());
    }

    private Entry find(String file) {
        for (Entry entry : catalogue) {
            if (entry.file.equals(file)) {
                return entry;
            }
        }
        return null;
    }

    private static String result(int code, String msg, String data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result.toJSONString();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends the body with its Content-Length (none for an empty body).
     */
    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * One catalogue line: the file and the versions it carries.
     */
    private static class Entry {
        final String file;
        final int hardwareType;
        final int hardwareVersion;
        final int firmwareVersion;

        Entry(String file, int hardwareType, int hardwareVersion, int firmwareVersion) {
            this.file = file;
            this.hardwareType = hardwareType;
            this.hardwareVersion = hardwareVersion;
            this.firmwareVersion = firmwareVersion;
        }
    }
}
