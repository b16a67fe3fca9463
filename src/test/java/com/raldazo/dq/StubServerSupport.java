package com.raldazo.dq;

import com.raldazo.dq.stub.StubServer;

/**
 * One stand-in server per test JVM, started on first use; the JVM's HTTP proxy points at it, so
 * the app's requests for api.verse.example and the media bucket reach it.
 */
public final class StubServerSupport {
    private static StubServer server;

    private StubServerSupport() {
    }

    public static synchronized StubServer start() {
        // Later calls return the running server; the proxy properties are set only once, together
        // with the server.
        if (server == null) {
            server = StubServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }
}
