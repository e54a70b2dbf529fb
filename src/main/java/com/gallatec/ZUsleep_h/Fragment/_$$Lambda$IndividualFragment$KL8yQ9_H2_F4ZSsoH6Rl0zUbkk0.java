package com.gallatec.ZUsleep_h.Fragment;

import com.gallatec.ZUsleep_h.httpHelper.ErrorInfo;
import com.gallatec.ZUsleep_h.httpHelper.OnError;

/**
 * Adapts IndividualFragment's loginOut error handler to the OnError interface.
 */
public final class _$$Lambda$IndividualFragment$KL8yQ9_H2_F4ZSsoH6Rl0zUbkk0 implements OnError {
    public final IndividualFragment f$0;

    public _$$Lambda$IndividualFragment$KL8yQ9_H2_F4ZSsoH6Rl0zUbkk0(IndividualFragment individualFragment) {
        this.f$0 = individualFragment;
    }

    public final void onError(ErrorInfo errorInfo) throws Exception {
        // Exceptions from the fragment's handler pass straight back to whoever called onError.
        this.f$0._lambda$loginOut$1$IndividualFragment(errorInfo);
    }
}
