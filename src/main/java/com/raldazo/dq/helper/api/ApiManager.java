/*
 * Builds request bodies for the poetry, type, music and font endpoints and delivers each response
 * to a caller's callback. Every public method fills a fresh HashMap body, gets an Observable from
 * the shared ApiServer proxy and passes it to subscribe. subscribe runs the request on the RxJava
 * io scheduler and calls back on the Android main thread, so callbacks may touch views. Failures,
 * including exceptions thrown by onSuccess, reach onNetworkError only when the callback is an
 * ApiErrorCallback. Nothing is returned and the Disposable is not kept, so callers get no handle
 * to cancel a request.
 */
package com.raldazo.dq.helper.api;

import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.http.server.HttpServer;
import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.helper.api.bean.MusicBean;
import com.raldazo.dq.helper.api.bean.SortTabBean;
import com.raldazo.dq.helper.api.bean.TtfBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class ApiManager {
    /**
     * Created once when the class loads and shared by every request method below.
     */
    private static final ApiServer server = HttpSir.create(ApiServer.class, ApiUrl.baseUrl, new HttpServer.TimeBuild(30,30,60));

    public static void fetchIndex(ApiCallback<BaseBean<List<MainPoetryBean>>> apiCallback){
        HashMap<String, Object> body = new HashMap<>();
        // pageSize is an Integer here, while search and listByType send it as a String; keep each
        // type as it is when editing.
        body.put("pageSize",10);
        Observable<BaseBean<List<MainPoetryBean>>> observable = server.postIndex(body);
        subscribe(observable,apiCallback);
    }

    public static void fetchMusics(ApiCallback<BaseBean<List<MusicBean>>> apiCallback){
        // An empty map is still passed because the ApiServer method takes a @Body parameter.
        HashMap<String, Object> body = new HashMap<>();
        Observable<BaseBean<List<MusicBean>>> observable = server.postMusics(body);
        subscribe(observable,apiCallback);
    }

    /**
     * The page number is turned into a string by concatenation. For example, search("moon", 2, cb)
     * posts searchParam "moon", page "2" and pageSize "10".
     */
    public static void search(String searchInput,int page,ApiCallback<BaseBean<List<MainPoetryBean>>> apiCallback){
        HashMap<String, Object> body = new HashMap<>();
        body.put("searchParam",searchInput);
        body.put("page",""+page);
        body.put("pageSize","10");
        Observable<BaseBean<List<MainPoetryBean>>> observable = server.postSearch(body);
        subscribe(observable,apiCallback);
    }

    /**
     * Uses the same paging fields as search, but filters by poetryTypeName and posts to the
     * listPoetry endpoint.
     */
    public static void listByType(String type, int page,ApiCallback<BaseBean<List<MainPoetryBean>>> apiCallback){
        HashMap<String, Object> body = new HashMap<>();
        body.put("poetryTypeName",type);
        body.put("page",""+page);
        body.put("pageSize","10");
        Observable<BaseBean<List<MainPoetryBean>>> observable = server.postListPoetry(body);
        subscribe(observable,apiCallback);
    }

    public static void fetchTypes(ApiCallback<BaseBean<List<SortTabBean>>> apiCallback){
        HashMap<String, Object> body = new HashMap<>();
        body.put("languageType",1);
        Observable<BaseBean<List<SortTabBean>>> observable = server.postTypes(body);
        subscribe(observable,apiCallback);
    }

    public static void fetchFonts(ApiCallback<BaseBean<List<TtfBean>>> apiCallback){
        HashMap<String, Object> body = new HashMap<>();
        Observable<BaseBean<List<TtfBean>>> observable = server.postFonts(body);
        subscribe(observable,apiCallback);
    }

    /**
     * T is the payload type inside BaseBean, so one Observer serves every endpoint.
     */
    private static <T> void subscribe(Observable<BaseBean<T>> observable, ApiCallback<BaseBean<T>> apiCallback) {
        // subscribeOn keeps the network call off the main thread, and observeOn moves the results
        // back to it before the callback runs.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseBean<T>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull BaseBean<T> bean) {
                    // A null callback is allowed: the request still runs and its result is
                    // dropped.
                    if (apiCallback != null) {
                        try {
                            apiCallback.onSuccess(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // failures inside the callback are reported like request errors
                            onError(e);
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    e.printStackTrace();
                    // A plain ApiCallback gets no error notification; only the stack trace is
                    // printed.
                    if (apiCallback != null && apiCallback instanceof ApiErrorCallback) {
                        ((ApiErrorCallback) apiCallback).onNetworkError(e);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
    }
}
