package com.rxjava.rxlife;

/* Stand-in for RxLife's ObservableLife (library not served here): see RxLife. */

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final java.util.function.Consumer<Disposable> bind;

    ObservableLife(Observable<T> upstream, java.util.function.Consumer<Disposable> bind) {
        this.upstream = upstream;
        this.bind = bind;
    }

    /**
     * Only this onNext/onError form exists here; RxLife also offers the other subscribe overloads.
     */
    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Disposable disposable = upstream.subscribe(onNext, onError);
        bind.accept(disposable);
        return disposable;
    }
}
