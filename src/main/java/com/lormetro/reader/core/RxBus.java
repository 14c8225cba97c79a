/*
 * Process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * toObservable gives subscribers only the events of the requested class. A subscriber sees only
 * events posted after it subscribes.
 */
package com.lormetro.reader.core;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RxBus sInstance;
    private final Subject<Object> mEventBus;

    private RxBus() {
        mEventBus = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mEventBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mEventBus.ofType(eventType);
    }
}
