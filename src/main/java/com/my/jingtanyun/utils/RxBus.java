/*
 * Process-wide event bus over an RxJava PublishSubject. Subscribers get only events sent after
 * they subscribe.
 */
package com.my.jingtanyun.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线: send 的对象交给订阅了其类型的 Consumer, 在发送线程上执行
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * toSerialized lets send be called from several threads at once.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static RxBus getInstance() {
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public <T> void subscribe(Class<T> type, Consumer<T> consumer) {
        // ofType also passes subclasses. Every subscription is kept, so unSubcribe drops all of
        // them for every caller of the singleton.
        disposables.add(bus.ofType(type).subscribe(consumer));
    }

    /**
     * 取消全部订阅
     */
    public void unSubcribe() {
        disposables.clear();
    }
}
