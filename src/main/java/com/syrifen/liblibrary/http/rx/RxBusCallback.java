package com.syrifen.liblibrary.http.rx;

/**
 * Receives RxBus events on the main thread.
 */
public interface RxBusCallback<T> {
    /**
     * Runs on the main thread, so it may touch views directly.
     */
    void onEvent(T event);
}
