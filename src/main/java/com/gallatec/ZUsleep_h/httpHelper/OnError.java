/*
 * Lets error handlers be written against ErrorInfo: accept wraps each Throwable and forwards it to
 * onError.
 */
package com.gallatec.ZUsleep_h.httpHelper;

import io.reactivex.rxjava3.functions.Consumer;

public interface OnError extends Consumer<Throwable> {
    @Override
    default void accept(Throwable e) throws Exception {
        onError(new ErrorInfo(e));
    }
    void onError(ErrorInfo error) throws Exception;
}
