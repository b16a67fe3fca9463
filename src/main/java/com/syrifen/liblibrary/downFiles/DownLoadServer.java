package com.syrifen.liblibrary.downFiles;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service fetching any full url; the body is streamed, not held in memory.
 */
public interface DownLoadServer {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
