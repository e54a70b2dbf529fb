/*
 * Passes BaseLineActivity's SleepScanlist to blSleepAdapter.UpDataList, wrapped as a Runnable so
 * it can be posted to the main thread.
 */
package com.gallatec.ZUsleep_h.Activity;

class RefreshSleepListRunnable implements Runnable {
        final BaseLineActivity activity;

        RefreshSleepListRunnable(final BaseLineActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.blSleepAdapter.UpDataList(activity.SleepScanlist);
        }
    }
