/*
 * Draws a view into an ARGB bitmap of its current size, writes it as a JPEG at quality 90 to the
 * given path (creating missing parent folders), and then asks the media scanner to index the file.
 * A view without a size, a folder that cannot be made and a failed encode each end in an
 * IOException.
 */
package com.gallatec.ZUsleep_h.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a view shows as a JPEG picture.
 */
public class ViewUtils {
    /** Throws when the picture cannot be written. */
    public static void saveView(Activity activity, View view, String path) throws IOException {
        // A view that is not laid out yet has zero width or height, and createBitmap rejects that
        // size, so the case is reported as an IOException instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new IOException("view has no size");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot encode " + path);
            }
        }
        // The broadcast is sent only after the stream has been closed, so the scanner finds the
        // finished file.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
