/*
 * Loads the three JSON arrays once in the constructor, so edits under stubs/data take effect only
 * after a new start(). Each API reply wraps the computed data in an object with code 0. An unknown
 * API path, a missing media object or any other host gets 404 with no body. Index pages come from
 * one synchronized cursor on the instance, so successive index calls from any client continue
 * where the previous call stopped.
 */
package com.raldazo.dq.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two remote hosts the app names: the poetry API (http://api.verse.example/v1/...)
 * and the media bucket (http://oss.verse.example/voice|music|ttf/...). It listens on a free
 * loopback port; with the JVM's http.proxyHost/http.proxyPort pointing at it, OkHttp sends it the
 * requests for those hosts with absolute targets, which are routed by host and path (relative
 * targets are routed by path alone). Every answer is computed from the files in stubs/data:
 * poems.json, musics.json, fonts.json and the objects under media/.
 */
public final class StubServer {
    static final String API_HOST = "api.verse.example";
    static final String OSS_HOST = "oss.verse.example";
    private static final File DATA_DIR = new File("stubs/data");

    private final Gson gson = new Gson();
    private final JsonArray poems;
    private final JsonArray musics;
    private final JsonArray fonts;
    private final File mediaDir;
    private final HttpServer server;
    private final ExecutorService executor;
    /** Where the next index page starts. */
    private int indexCursor;

    private StubServer(File dataDir) throws IOException {
        poems = readArray(new File(dataDir, "poems.json"));
        musics = readArray(new File(dataDir, "musics.json"));
        fonts = readArray(new File(dataDir, "fonts.json"));
        mediaDir = new File(dataDir, "media");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port, reading stubs/data under the working folder. */
    public static StubServer start() {
        try {
            StubServer stub = new StubServer(DATA_DIR);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            String path = uri.getPath() == null ? "" : uri.getPath();
            boolean api = host == null ? path.startsWith("/v1/") : host.equals(API_HOST);
            boolean media = host == null ? !api : host.equals(OSS_HOST);
            if (api) {
                JsonElement data = answer(path, readBody(exchange));
                if (data == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("code", 0);
                    reply.add("data", data);
                    send(exchange, 200, "application/json; charset=utf-8",
                            gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            } else if (media) {
                serveObject(exchange, path);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    /** The data of an API reply, or null for an unknown path. */
    private JsonElement answer(String path, JsonObject body) {
        switch (path) {
            case "/v1/poetry/index":
                return nextIndexPage(intParam(body, "pageSize", 10));
            case "/v1/poetry/listPoetry": {
                String type = stringParam(body, "poetryTypeName");
                JsonArray matches = new JsonArray();
                for (JsonElement poem : poems) {
                    if (type.isEmpty() || type.equals(field(poem, "poetTypeName"))) {
                        matches.add(poem);
                    }
                }
                return page(matches, intParam(body, "page", 1), intParam(body, "pageSize", 10));
            }
            case "/v1/poetry/types": {
                Set<String> names = new LinkedHashSet<>();
                for (JsonElement poem : poems) {
                    names.add(field(poem, "poetTypeName"));
                }
                JsonArray types = new JsonArray();
                for (String name : names) {
                    JsonObject type = new JsonObject();
                    type.addProperty("typeName", name);
                    types.add(type);
                }
                return types;
            }
            case "/v1/poetry/search": {
                String key = stringParam(body, "searchParam");
                JsonArray matches = new JsonArray();
                for (JsonElement poem : poems) {
                    if (matchesSearch(poem.getAsJsonObject(), key)) {
                        matches.add(poem);
                    }
                }
                return page(matches, intParam(body, "page", 1), intParam(body, "pageSize", 10));
            }
            case "/v1/sys/musics":
                return musics;
            case "/v1/sys/fonts":
                return fonts;
            default:
                return null;
        }
    }

    /** pageSize poems from where the last call ended, wrapping around the list. */
    private synchronized JsonArray nextIndexPage(int pageSize) {
        JsonArray result = new JsonArray();
        for (int i = 0; i < pageSize && poems.size() > 0; i++) {
            result.add(poems.get(indexCursor));
            indexCursor = (indexCursor + 1) % poems.size();
        }
        return result;
    }

    /** Page page (from 1) of pageSize items. */
    private static JsonArray page(JsonArray items, int page, int pageSize) {
        JsonArray result = new JsonArray();
        int from = Math.max(page - 1, 0) * pageSize;
        for (int i = from; i < items.size() && i < from + pageSize; i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private static boolean matchesSearch(JsonObject poem, String key) {
        if (field(poem, "title").contains(key) || field(poem, "author").contains(key)) {
            return true;
        }
        for (JsonElement line : poem.getAsJsonArray("paragraphs")) {
            if (line.getAsString().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Sends media/<folder>/<name> for GET /voice|music|ttf/<name>; 404 when it is missing. */
    private void serveObject(HttpExchange exchange, String path) throws IOException {
        File file = new File(mediaDir, path);
        boolean inFolder = path.matches("/(voice|music|ttf)/[^/]+")
                && !path.contains("..");
        if (!inFolder || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String type = path.endsWith(".m4a") ? "audio/mp4"
                : path.endsWith(".ttf") ? "font/ttf" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** A number sent as a number or as a string ("10"). */
    private static int intParam(JsonObject body, String name, int fallback) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String stringParam(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String field(JsonElement poem, String name) {
        JsonElement value = poem.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray readArray(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }
}
