package com.rxjava.rxlife;

/*
 * Stand-in for the RxLife library (not served here): toMain(owner) makes an Observable deliver on
 * the main thread and disposes it when the owner is destroyed.
 */

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream.observeOn(AndroidSchedulers.mainThread()), disposable ->
                new Handler(Looper.getMainLooper()).post(() -> {
                    Lifecycle lifecycle = owner.getLifecycle();
                    if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                        disposable.dispose();
                        return;
                    }
                    lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                        if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose();
                    });
                }));
    }
}
