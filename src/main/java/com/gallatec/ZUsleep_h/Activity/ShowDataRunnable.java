/*
 * Runnable that calls DataShowActivity.showData, so the fetched values are drawn through
 * runOnUiThread.
 */
package com.gallatec.ZUsleep_h.Activity;

class ShowDataRunnable implements Runnable {
        final DataShowActivity activity;

        ShowDataRunnable(final DataShowActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.showData();
        }
    }
