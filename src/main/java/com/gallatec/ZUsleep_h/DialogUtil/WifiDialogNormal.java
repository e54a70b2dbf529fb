/*
 * A modal dialog with a title, message, mark, input field and yes/no buttons, set up through
 * chained setters that return the dialog. Its layout is inflated in onCreate, which runs on the
 * first show(), so a view setter called earlier finds null and does nothing. Both buttons dismiss
 * by default. The listener setters replace that with a handler that dismisses when bAutoDismiss is
 * set and then passes the input field to the caller.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.R;

public class WifiDialogNormal extends AlertDialog {

    private Activity activity;
    /**
     * When true (the default), the custom yes/no handlers close the dialog before calling the
     * caller's listener. When false, the dialog stays open and the listener decides.
     */
    private boolean bAutoDismiss = true;

    public WifiDialogNormal(Context context) {
        super(context, R.style.CustomDialog);
        // The constructor casts the context, so it must be an Activity; show(String) later checks
        // that it is not finishing.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout exists only from this point on, which is why the setters below work only
        // after the first show().
        setContentView(R.layout.dl_bl_repeater_wifi);
        setCanceledOnTouchOutside(false);
        // Neither outside touches nor the back key close the dialog; only a button handler does.
        setCancelable(false);

        // These default handlers just dismiss. setYesListener and setNoListener replace them, but
        // only if called after this runs.
        Button yesButton = findViewById(R.id.bYes);
        if (yesButton != null) {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        Button noButton = findViewById(R.id.bNo);
        if (noButton != null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public WifiDialogNormal setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
            // An empty title hides the view, and a null title throws on isEmpty(). The same rule
            // holds for message, mark and hint.
            tvTitle.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public WifiDialogNormal setMessage(String message) {
        TextView tvMessage = findViewById(R.id.tvMessage);
        if (tvMessage != null) {
            tvMessage.setText(message);
            tvMessage.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public WifiDialogNormal setMark(String message) {
        TextView tvMark = findViewById(R.id.tvMark);
        if (tvMark != null) {
            tvMark.setText(message);
            tvMark.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public WifiDialogNormal setHint(String message) {
        EditText etInput = findViewById(R.id.etInput);
        if (etInput != null) {
            etInput.setHint(message);
            // An empty hint hides the whole input field, so setHint("") removes text entry from
            // the dialog.
            etInput.setVisibility(message.isEmpty() ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public WifiDialogNormal setEditText(String message) {
        EditText etInput = findViewById(R.id.etInput);
        if (etInput != null) {
            // This only sets the text; visibility is left to setHint.
            etInput.setText(message);
        }
        return this;
    }

    public WifiDialogNormal setYesButton(String message, boolean clickable) {
        Button yesButton = findViewById(R.id.bYes);
        if (yesButton != null) {
            yesButton.setText(message);
            // With clickable false, the button still shows its text but ignores taps.
            yesButton.setClickable(clickable);
        }
        return this;
    }

    public WifiDialogNormal setYesListener(final View.OnClickListener onClickListener) {
        Button yesButton = findViewById(R.id.bYes);
        if (yesButton != null) {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText etInput = findViewById(R.id.etInput);
                    // The listener receives the input field rather than the button, so callers
                    // cast v to EditText to read the entry.
                    if (bAutoDismiss) dismiss();
                    onClickListener.onClick(etInput);
                }
            });
        }
        return this;
    }

    public WifiDialogNormal setNoListener(final View.OnClickListener onClickListener) {
        Button noButton = findViewById(R.id.bNo);
        if (noButton != null) {
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText etInput = findViewById(R.id.etInput);
                    if (bAutoDismiss) dismiss();
                    onClickListener.onClick(etInput);
                }
            });
        }
        return this;
    }

    public WifiDialogNormal setShowCancel(boolean bShow) {
        Button noButton = findViewById(R.id.bNo);
        if (noButton != null) noButton.setVisibility(bShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public WifiDialogNormal setWarn(boolean bWarn) {
        Button yesButton = findViewById(R.id.bYes);
        if (yesButton != null)
            yesButton.setBackgroundResource(bWarn ? R.color.red : R.color.colorAccent);
        return this;
    }

    public WifiDialogNormal show(String title) {
        // For a missing or finishing activity the dialog is not shown, and it is returned
        // unchanged.
        if (activity == null || activity.isFinishing()) return this;
        // show() must come first because it runs onCreate; without it, setTitle would find no
        // title view.
        show();
        setTitle(title);
        if (getWindow() != null) {
            // let the input field take focus and bring up the soft keyboard
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return this;
    }

    public boolean isbAutoDismiss() {
        return bAutoDismiss;
    }

    public WifiDialogNormal setbAutoDismiss(boolean bAutoDismiss) {
        // The change takes effect at the next button tap, because the handlers read the field at
        // click time.
        this.bAutoDismiss = bAutoDismiss;
        return this;
    }
}
