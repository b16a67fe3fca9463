/*
 * Downloads remote files through a lazily created DownLoadServer service and reports to a
 * DowloadCallbak. download streams one URL into a file on an io thread, passes progress on from
 * that thread, and hands the saved path back on the main thread. downloadFiles hands a list of
 * URLs to DownLoadTask instead. download calls initServer itself, so server exists before it is
 * used.
 */
package com.syrifen.liblibrary.downFiles;

import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.utils.file.FileStreamCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class Dowload {
    /**
     * Shared by every download; it stays null until the first call to initServer.
     */
    private static DownLoadServer server;

    /**
     * Double-checked locking: the outer check skips the lock once the service exists, and the
     * inner check stops two threads that both passed the outer check from each creating one.
     */
    private static void initServer() {
        if (server == null) {
            synchronized (Dowload.class) {
                if (server == null) {
                    server = HttpSir.createService(DownLoadServer.class, "");
                }
            }
        }
    }


    /**
     * Writes the response body to path on an io scheduler and reports the saved file back on the
     * main thread; a failed download reports an empty list, as DownLoadTask leaves failures out.
     */
    public static void download(String url, final String path, final DowloadCallbak callback) {
        initServer();
        server
                .download(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(final ResponseBody s) throws Exception {
                        // Read before the body stream is consumed; OkHttp gives -1 here when the
                        // response has no known length, and that value is passed on as the total.
                        final long contentLength = s.contentLength();
                        // The File that writeFile returns becomes the item of the stream, so
                        // onNext receives the saved file.
                        return FileUtils.writeFile(s.byteStream(), path, new FileStreamCallback() {
                            @Override
                            public void start() {

                            }

                            @Override
                            public void onProgress(long current, long total) {
                                if (callback != null) {
                                    // The bytes written so far against contentLength; 0 as the
                                    // index of the single file.
                                    callback.onProgress(current, contentLength, 0);
                                }
                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onSuccess(File file) {
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File s) {
                        // A one-element list, so that a single download and a multi-file download
                        // report results in the same shape.
                        List<String> list = new ArrayList<>();
                        list.add(s.getAbsolutePath());
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onSuccess(new ArrayList<String>());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * dowloades holds the URLs and saveFile the target location; DownLoadTask runs the work and
     * calls back.
     */
    public static void downloadFiles(List<String> dowloades, String saveFile, DowloadCallbak callback) {
        new DownLoadTask(dowloades, saveFile, callback).start();
    }

}
