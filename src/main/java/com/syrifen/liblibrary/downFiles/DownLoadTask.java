/*
 * Downloads a list of urls into one folder on an io thread and reports the saved paths once, on
 * the main thread. start turns each index into a download Observable and runs them through
 * concatMap, one at a time in list order. The downloaded body is written to disk inside download's
 * map step, which also sends progress through the callback. A failed url ends only its own inner
 * Observable, so the rest still run.
 */
package com.syrifen.liblibrary.downFiles;

import android.net.Uri;

import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.utils.file.FileStreamCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Downloads the urls one after another on an io thread into saveFolder, each named by the last
 * segment of its url path. A url that fails is left out of the list given to onSuccess.
 */
public class DownLoadTask {
    private final List<String> urls;
    private final String saveFolder;
    private final DowloadCallbak callback;

    public DownLoadTask(List<String> urls, String saveFolder, DowloadCallbak callback) {
        this.urls = urls;
        this.saveFolder = saveFolder;
        this.callback = callback;
    }

    public void start() {
        // An empty base url makes HttpSir fall back to its placeholder; each call passes the full
        // url through @Url.
        final DownLoadServer server = HttpSir.createService(DownLoadServer.class, "");
        // concatMap waits for each download to finish before starting the next, so the paths reach
        // onSuccess in url order.
        Observable.range(0, urls.size())
                .concatMap(new Function<Integer, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Integer index) {
                        // Turning the error into an empty stream keeps one failure from ending the
                        // chain. For urls [a, b, c] where b fails, onSuccess gets [pathA, pathC],
                        // while progress for c still reports index 2.
                        return download(server, index).onErrorResumeNext(Observable.<String>empty());
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> paths) {
                        // A null callback means downloads still run and are saved, with nothing
                        // reported.
                        if (callback != null) {
                            callback.onSuccess(paths);
                        }
                    }
                });
    }

    /**
     * The body is written inside map: once the item is passed on, the call is finished.
     */
    private Observable<String> download(DownLoadServer server, final int index) {
        final String url = urls.get(index);
        return server.download(url).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody body) throws IOException {
                String name = Uri.parse(url).getLastPathSegment();
                if (name == null) {
                    throw new IOException("no file name in " + url);
                }
                // Read once, before writing; -1 when the response has no known length.
                final long total = body.contentLength();
                File file = FileUtils.writeFile(body.byteStream(), new File(saveFolder, name).getAbsolutePath(),
                        new FileStreamCallback() {
                            @Override
                            public void start() {
                            }

                            // The second argument from FileUtils is ignored; the total sent on is
                            // the length read from the body.
                            @Override
                            public void onProgress(long current, long unknown) {
                                if (callback != null) {
                                    callback.onProgress(current, total, index);
                                }
                            }

                            @Override
                            public void onFail() {
                            }

                            @Override
                            public void onSuccess(File file) {
                            }
                        });
                // A null result from writeFile becomes an IOException, so onErrorResumeNext in
                // start drops this url.
                if (file == null) {
                    throw new IOException("could not save " + url);
                }
                return file.getAbsolutePath();
            }
        });
    }
}
