/*
 * Non-cancelable progress dialog with a child progress bar shown as a percentage, plus separate
 * text fields for an overall count and total. Its layout is set in onCreate, so each setter looks
 * up its view by id and does nothing while that view is not yet present. For that reason
 * show(title) shows the dialog first and sets the title afterwards. Each setter returns this for
 * chaining.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.R;

public class AlertDialogProgress extends AlertDialog {

    public AlertDialogProgress(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dl_bl_repeater_progress);

        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are both ignored, so the dialog stays until code dismisses
        // it.
        setCancelable(false);
    }

    public AlertDialogProgress setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
            // An empty title hides the row instead of leaving a blank line.
            tvTitle.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public AlertDialogProgress setMessage(String msg) {
        TextView tvMessage = findViewById(R.id.tvMessage);
        if (tvMessage != null) {
            tvMessage.setText(msg);
            tvMessage.setVisibility(msg.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public AlertDialogProgress setShowSignal(boolean isShow) {
        ImageView ivSignal = findViewById(R.id.ivSignal);
        if (ivSignal != null)
            ivSignal.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDialogProgress show(String title) {
        super.show();
        setTitle(title);
        return this;
    }

    public AlertDialogProgress setMax(int max) {
        ProgressBar pbChild = findViewById(R.id.pbChild);
        if (pbChild != null) {
            pbChild.setMax(max);
            TextView tvChildMax = findViewById(R.id.tvChildProgress);
            // Recomputes the percentage from the current progress against the new max: progress 30
            // with max 120 gives 30*100/120 = 25. A max of 0 shows 0 instead of dividing by zero.
            tvChildMax.setText(String.valueOf(max == 0 ? 0 : pbChild.getProgress() * 100 / max));
        }
        return this;
    }

    public AlertDialogProgress setProgress(int progress) {
        ProgressBar pbChild = findViewById(R.id.pbChild);
        if (pbChild != null) {
            pbChild.setProgress(progress);
            TextView tvChildProgress = findViewById(R.id.tvChildProgress);
            // Integer division truncates, so progress 50 of max 300 shows 5000/300 = 16.
            tvChildProgress.setText(String.valueOf(pbChild.getMax() == 0 ? 0 : progress * 100 / pbChild.getMax()));
        }
        return this;
    }

    public AlertDialogProgress setTotalMax(int max) {
        TextView tvParentMax = findViewById(R.id.tvParentMax);
        if (tvParentMax != null) {
            // Unlike the child bar, the overall values are shown as raw numbers with no
            // percentage.
            tvParentMax.setText(String.valueOf(max));
        }
        return this;
    }

    public AlertDialogProgress setTotalProgress(int progress) {
        TextView tvParentProgress = findViewById(R.id.tvParentProgress);
        if (tvParentProgress != null) {
            tvParentProgress.setText(String.valueOf(progress));
        }
        return this;
    }

    public AlertDialogProgress setShowCancel(boolean isShow) {
        Button bNo = findViewById(R.id.bNo);
        if (bNo != null)
            bNo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDialogProgress setNoListener(final View.OnClickListener onClickListener) {
        Button bNo = findViewById(R.id.bNo);
        if (bNo != null)
            bNo.setOnClickListener(onClickListener);
        return this;
    }

    public int getProgress() {
        ProgressBar pbChild = findViewById(R.id.pbChild);
        // Returns 0 when the layout is not yet present, the same value as no progress.
        return pbChild != null ? pbChild.getProgress() : 0;
    }
}
