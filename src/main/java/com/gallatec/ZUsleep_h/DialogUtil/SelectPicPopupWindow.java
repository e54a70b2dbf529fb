/*
 * Creating the object shows the sheet at once. Each choice starts an activity for a result with
 * BaseLineActivity's request codes, so the result comes back to the passed activity's
 * onActivityResult, which must handle those codes.
 */
package com.gallatec.ZUsleep_h.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.gallatec.ZUsleep_h.Activity.BaseLineActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.R;

import java.io.File;

/**
 * Bottom sheet for adding a picture: take one with the camera (its file goes to
 * CommonData.pictureUri), pick one from the gallery, or cancel.
 */
public class SelectPicPopupWindow {

    public SelectPicPopupWindow(final Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dl_select_pic_layout, null);
        final Dialog mdialog = new Dialog(context, R.style.DialogBottom);
        mdialog.setContentView(view);

        Window window = mdialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width in pixels and the height of its content, pinned to the bottom.
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        mdialog.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
            File dir = new File(context.getExternalCacheDir(), "camera");
            dir.mkdirs();
            // The name is the current time in milliseconds plus CommonData.imgStyle, so each photo
            // gets a new file in the cache folder.
            File file = new File(dir, System.currentTimeMillis() + CommonData.imgStyle);
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws. The URI is kept in a static field because the camera writes the picture
            // there, so code handling the result can find it.
            CommonData.pictureUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, CommonData.pictureUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivityForResult(intent, BaseLineActivity.TAKE_CAMERA);
            mdialog.dismiss();
        });
        view.findViewById(R.id.tv_pick_photo).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            context.startActivityForResult(intent, BaseLineActivity.PICK_PHOTO);
            mdialog.dismiss();
        });
        view.findViewById(R.id.tv_cancel_pic).setOnClickListener(v -> mdialog.dismiss());
        mdialog.show();
    }
}
