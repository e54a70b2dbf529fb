/*
 * Shows one card photo on a BaseLineActivity. It sets the card caption to "(1/2)", makes
 * iv_bl_card_x1 visible and loads the given PictureInfo's URL into iv_bl_card_one. It must run on
 * the main thread.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.view.View;

import com.gallatec.ZUsleep_h.Model.PictureInfo;
import com.gallatec.ZUsleep_h.Utils.GlideUtils;

class ShowCardOneRunnable implements Runnable {
        final BaseLineActivity activity;
        final PictureInfo pictureCard;

        ShowCardOneRunnable(final BaseLineActivity activity, final PictureInfo pictureCard) {
            this.activity = activity;
            this.pictureCard = pictureCard;
        }

        @Override
        public void run() {
            activity.tv_bl_card_number.setText("(1/2)");
            activity.iv_bl_card_x1.setVisibility(View.VISIBLE);
            GlideUtils.LoadPc(activity, pictureCard.getUrl(), activity.iv_bl_card_one);
        }
    }
