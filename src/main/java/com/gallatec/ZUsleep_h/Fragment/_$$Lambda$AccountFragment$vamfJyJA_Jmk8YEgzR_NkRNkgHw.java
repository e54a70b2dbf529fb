package com.gallatec.ZUsleep_h.Fragment;

import com.gallatec.ZUsleep_h.httpHelper.ErrorInfo;
import com.gallatec.ZUsleep_h.httpHelper.OnError;

/**
 * Adapts AccountFragment's addSubjects error handler to the OnError interface.
 */
public final class _$$Lambda$AccountFragment$vamfJyJA_Jmk8YEgzR_NkRNkgHw implements OnError {
    public final AccountFragment f$0;

    public _$$Lambda$AccountFragment$vamfJyJA_Jmk8YEgzR_NkRNkgHw(AccountFragment accountFragment) {
        this.f$0 = accountFragment;
    }

    public final void onError(ErrorInfo errorInfo) throws Exception {
        // Exceptions from the fragment's handler pass straight back to whoever called onError.
        this.f$0._lambda$addSubjects$1$AccountFragment(errorInfo);
    }
}
