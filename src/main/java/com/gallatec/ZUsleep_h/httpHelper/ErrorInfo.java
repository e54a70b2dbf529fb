package com.gallatec.ZUsleep_h.httpHelper;

import com.gallatec.ZUsleep_h.Utils.Tip;

/**
 * A failed request as the screens show it: a readable message for the throwable.
 */
public class ErrorInfo {
    private final String errorMsg;

    public ErrorInfo(Throwable throwable) {
        String msg = ExceptionHelper.handleNetworkException(throwable);
        this.errorMsg = msg != null ? msg : String.valueOf(throwable.getMessage());
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** Shows the message, or standby when there is none. */
    public boolean show(String standby) {
        Tip.show(errorMsg == null || errorMsg.isEmpty() ? standby : errorMsg);
        return true;
    }
}
