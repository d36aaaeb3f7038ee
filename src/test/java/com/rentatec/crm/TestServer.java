package com.rentatec.crm;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.StubServer;

/** The server stand-in for the tests: one per JVM on the port of oa.server.url, reseeded per test. */
public final class TestServer {
    private TestServer() {
    }

    public static int port() {
        return Integer.parseInt(System.getProperty(StubServer.URL_PROPERTY).replaceAll(".*:(\\d+)/?$", "$1"));
    }

    /** Starts the stand-in unless another sandbox already has, then reloads its seed. */
    public static void reset() throws IOException {
        try {
            new StubServer(Store.load(new File("stubs/server/seed.json"))).start(port());
        } catch (java.net.BindException alreadyRunning) {
            // started by an earlier test class
        }
        post("stub/reset");
    }

    /** The next request to that route ("path" or "path?command", as the stand-in names its routes) meets a network failure. */
    public static void outage(String path) throws IOException {
        post("stub/outage?path=" + java.net.URLEncoder.encode(path, "UTF-8"));
    }

    private static void post(String route) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(StubServer.URL_PROPERTY) + route).openConnection();
        c.setRequestMethod("POST");
        c.getResponseCode();
        c.disconnect();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
