/*
 * Refreshes a BaseLineActivity's face and consent photo grids. It may append one empty,
 * status-false PictureInfo to each list, rewrites both count captions, then makes both adapters
 * redraw. It writes to views, so it must run on the main thread.
 */
package com.gallatec.ZUsleep_h.Activity;

import com.gallatec.ZUsleep_h.Model.PictureInfo;

class RefreshPictureCountRunnable implements Runnable {
        final BaseLineActivity activity;

        RefreshPictureCountRunnable(final BaseLineActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // An entry is added only when the first entry's status is true and the list holds
            // fewer than five. Each list needs at least one entry, because get(0) is read first.
            if (activity.pictureFaceList.get(0).getStatus()&&activity.pictureFaceList.size()<5) {
                activity.pictureFaceList.add(new PictureInfo("",false));}
            if (activity.pictureConsentList.get(0).getStatus()&&activity.pictureConsentList.size()<5) {
                activity.pictureConsentList.add(new PictureInfo("",false));}
            // The caption counts all entries but one, unless there are five and the fifth has
            // status true. So 3 entries give "(2/5)", and 5 entries give "(4/5)" or "(5/5)".
            if (activity.pictureFaceList.size() == 5&&activity.pictureFaceList.get(4).getStatus()){
                activity.tv_bl_face_number.setText("(5/5)");
            } else {activity.tv_bl_face_number.setText("(" + (activity.pictureFaceList.size()-1) + "/5)");}

            if (activity.pictureConsentList.size() == 5&&activity.pictureConsentList.get(4).getStatus()) {
                activity.tv_bl_consent_number.setText("(5/5)");
            } else {activity.tv_bl_consent_number.setText("(" + (activity.pictureConsentList.size()-1) + "/5)");}

            activity.blShowPictureAdapter.notifyDataSetChanged();
            activity.blShowConsentAdapter.notifyDataSetChanged();
        }
    }
