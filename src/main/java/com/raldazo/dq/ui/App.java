/*
 * Application subclass that sets up the shared utility, HTTP and OSS libraries once per process,
 * before any activity starts.
 */
package com.raldazo.dq.ui;

import android.app.Application;

import com.aliy.oss.OssManager;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.utils.LibUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LibUtils.init(this,false,false);
        HttpSir.getInstance().setDebug(true);
        // The Application context is passed so the OssManager singleton does not hold on to an
        // activity.
        OssManager.getInstance().setContext(this);
    }

    /**
     * onCreate does not call this, so the deferred library setup runs only when some caller
     * invokes it.
     */
    public void initLibraries(){
        LibUtils.initDeferred(this);
    }
}
