/*
 * A process-wide event bus built on a single RxJava PublishSubject. post pushes an event to every
 * current observer, and toObservable gives a stream filtered to one class. A subscriber receives
 * only events posted after it subscribes, because nothing is replayed.
 */
package com.ks.kaishustory.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: post an event, observe events of a type.
 */
public class BusProvider {

    private static final BusProvider INSTANCE = new BusProvider();
    /**
     * toSerialized makes onNext calls from different threads reach observers one at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static BusProvider getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType filters and casts, so an event whose class is a subclass of type also matches.
        return bus.ofType(type);
    }

    public void register(Object subscriber) {
    }

    public void unregister(Object subscriber) {
    }
}
