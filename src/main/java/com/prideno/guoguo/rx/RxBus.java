/*
 * A process-wide event bus: post pushes any object into one shared serialized processor, and
 * toFlowable gives each subscriber a stream filtered to one class, so a subscriber only sees
 * events posted after it subscribed.
 */
package com.prideno.guoguo.rx;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.SerializedSubscriber;

public class RxBus {
    public final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();
    public static volatile RxBus sRxBus;

    public static RxBus getDefault() {
        synchronized (RxBus.class) {
            if (sRxBus == null) {
                synchronized (RxBus.class) {
                    if (sRxBus == null) {
                        sRxBus = new RxBus();
                    }
                }
            }
            return sRxBus;
        }
    }

    public void post(Object event) {
        new SerializedSubscriber<>(mBus).onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> clazz) {
        // ofType keeps instances of clazz and of its subclasses, so toFlowable(Object.class)
        // receives every posted event.
        return mBus.ofType(clazz);
    }

    public boolean hasSubscribers() {
        return mBus.hasSubscribers();
    }
}
