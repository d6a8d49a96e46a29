// Stand-in for the Panda ad server, part of the WindMill host stand-in (ad service, not
// reachable): a small HTTP server on 127.0.0.1 for PandaServerUtil. It answers the app's ad
// configuration, whose positions are the app's slots placed on WindMill ("sigMob"), no
// self-served splash, and counts splash clicks and uploads.
package com.windmill.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PandaAdServer {
    /** The app's ad slots (the ids it requests) and the WindMill placement each is served by. */
    private static final String[][] SLOTS = {
            {"YOUR_SPLASH_AD_ID", "wm_splash"},
            {"YOUR_FLOW_AD_ID", "wm_native"},
            {"YOUR_PANDA_AD_SLOT_ID", "wm_native"},
            {"YOUR_PANDA_FLOW_AD_ID", "wm_native"},
    };
    private static final AtomicInteger clicks = new AtomicInteger();
    private static final AtomicInteger uploads = new AtomicInteger();
    private static HttpServer server;

    /** Starts the server once and points the system property panda.server at it, unless set. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/panda/", PandaAdServer::handle);
            server.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "PandaAdServer");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        if (System.getProperty("panda.server") == null) {
            System.setProperty("panda.server", base);
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        int status = 200;
        if (path.equals("/panda/app/info")) {
            StringBuilder positions = new StringBuilder();
            for (String[] slot : SLOTS) {
                positions.append(positions.length() == 0 ? "" : ",").append("{\"positionId\":\"").append(slot[1])
                        .append("\",\"type\":\"").append(slot[0]).append("\",\"weight\":1}");
            }
            body = "{\"data\":[{\"provider\":\"sigMob\",\"appId\":\"wm_app\",\"appList\":\"n\",\"preInit\":\"0\","
                    + "\"position\":[" + positions + "]}]}";
        } else if (path.equals("/panda/splash/self")) {
            body = "{\"results\":null}";
        } else if (path.equals("/panda/splash/click")) {
            body = "{\"count\":" + clicks.incrementAndGet() + "}";
        } else if (path.equals("/panda/upload")) {
            body = "{\"count\":" + uploads.incrementAndGet() + "}";
        } else {
            status = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Panda ad server at " + start());
        Thread.currentThread().join();
    }
}
