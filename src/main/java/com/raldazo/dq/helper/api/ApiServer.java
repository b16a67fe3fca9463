/*
 * Declares the POST endpoints as a Retrofit interface that ApiManager turns into a proxy. Each
 * method sends its map as the request body and returns an Observable of a BaseBean that wraps a
 * list. Nothing is sent until ApiManager subscribes. The paths come from ApiUrl and must stay
 * compile-time constants so they can be used in the annotations.
 */
package com.raldazo.dq.helper.api;

import com.raldazo.dq.helper.api.bean.BaseBean;
import com.raldazo.dq.helper.api.bean.MainPoetryBean;
import com.raldazo.dq.helper.api.bean.MusicBean;
import com.raldazo.dq.helper.api.bean.SortTabBean;
import com.raldazo.dq.helper.api.bean.TtfBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiServer {
    @POST(ApiUrl.musicsPath)
    Observable<BaseBean<List<MusicBean>>> postMusics(@Body Map<String,Object> param);
    @POST(ApiUrl.fontsPath)
    Observable<BaseBean<List<TtfBean>>> postFonts(@Body Map<String, Object> body);
    @POST(ApiUrl.listPoetryPath)
    Observable<BaseBean<List<MainPoetryBean>>> postListPoetry(@Body Map<String, Object> body);
    @POST(ApiUrl.typesPath)
    Observable<BaseBean<List<SortTabBean>>> postTypes(@Body Map<String, Object> body);
    @POST(ApiUrl.searchPath)
    Observable<BaseBean<List<MainPoetryBean>>> postSearch(@Body Map<String, Object> body);
    @POST(ApiUrl.indexPath)
    Observable<BaseBean<List<MainPoetryBean>>> postIndex(@Body Map<String, Object> body);
}
