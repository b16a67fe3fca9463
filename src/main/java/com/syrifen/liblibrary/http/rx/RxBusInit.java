package com.syrifen.liblibrary.http.rx;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Subscribes callback to the RxBus events of type, delivered on the main thread, until owner (a
 * LifecycleOwner such as a Fragment or FragmentActivity) is destroyed. Any other owner never ends
 * the subscription.
 */
public class RxBusInit<T> {

    public RxBusInit(Class<T> type, Object owner, final RxBusCallback<T> callback) {
        final Disposable disposable = RxBus.getInstance().toObservable(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T event) {
                        callback.onEvent(event);
                    }
                });
        if (owner instanceof LifecycleOwner) {
            final Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Disposing also drops events already queued for the main thread.
                        disposable.dispose();
                        // LifecycleRegistry allows removing an observer from inside its own
                        // callback.
                        lifecycle.removeObserver(this);
                    }
                }
            });
        }
    }
}
