/*
 * Package-private base URL and endpoint paths that the ApiServer annotations use.
 */
package com.raldazo.dq.helper.api;

public class ApiUrl {
    static final String baseUrl = "http://api.verse.example/";
    /**
     * Retrofit resolves a leading slash from the host root and the other paths relative to
     * baseUrl; with this base URL, both styles end up under the same root.
     */
    static final String indexPath = "/v1/poetry/index";
    static final String listPoetryPath = "v1/poetry/listPoetry";
    static final String typesPath = "v1/poetry/types";
    static final String searchPath = "v1/poetry/search";
    static final String musicsPath = "v1/sys/musics";
    static final String fontsPath = "v1/sys/fonts";
}
