package com.gallatec.ZUsleep_h.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallatec.ZUsleep_h.R;

/**
 * Loads a picture into an ImageView: a web address, a local file path or a resource id.
 */
public class GlideUtils {
    public static void LoadPc(Context context, String path, ImageView imageView) {
        // Glide reads a path that starts with "/" as a local file.
        Glide.with(context).load(path).error(R.mipmap.icon_add_picture).into(imageView);
    }

    public static void LoadPc(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
