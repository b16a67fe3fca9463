package com.syrifen.liblibrary.http.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: posted events go to every subscriber of their type (see RxBusInit).
 * Events are not kept, so a subscriber only sees what is posted after it subscribes.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized makes concurrent post calls safe; a plain PublishSubject is not.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * Safe from any thread.
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    <T> Observable<T> toObservable(Class<T> type) {
        // ofType also delivers subclasses of type.
        return bus.ofType(type);
    }
}
