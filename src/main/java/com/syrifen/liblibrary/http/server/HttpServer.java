package com.syrifen.liblibrary.http.server;

/**
 * Settings for the clients HttpSir builds.
 */
public class HttpServer {

    /**
     * Connect, read and write timeouts, in seconds.
     */
    public static class TimeBuild {
        /**
         * Zero means no timeout in OkHttp; a negative value makes the builder throw.
         */
        public final int connect;
        public final int read;
        public final int write;

        public TimeBuild(int connect, int read, int write) {
            this.connect = connect;
            this.read = read;
            this.write = write;
        }
    }
}
