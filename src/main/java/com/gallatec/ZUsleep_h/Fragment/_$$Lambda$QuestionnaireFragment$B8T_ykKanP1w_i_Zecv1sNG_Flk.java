package com.gallatec.ZUsleep_h.Fragment;

import com.gallatec.ZUsleep_h.httpHelper.ErrorInfo;
import com.gallatec.ZUsleep_h.httpHelper.OnError;

/**
 * Adapts QuestionnaireFragment's getAllSubject error handler to the OnError interface.
 */
public final class _$$Lambda$QuestionnaireFragment$B8T_ykKanP1w_i_Zecv1sNG_Flk implements OnError {
    public final QuestionnaireFragment f$0;

    public _$$Lambda$QuestionnaireFragment$B8T_ykKanP1w_i_Zecv1sNG_Flk(QuestionnaireFragment questionnaireFragment) {
        this.f$0 = questionnaireFragment;
    }

    public final void onError(ErrorInfo errorInfo) throws Exception {
        // Exceptions from the fragment's handler pass straight back to whoever called onError.
        this.f$0._lambda$getAllSubject$1$QuestionnaireFragment(errorInfo);
    }
}
