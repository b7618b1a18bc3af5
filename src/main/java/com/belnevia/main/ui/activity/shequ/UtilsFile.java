package com.belnevia.main.ui.activity.shequ;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the resized photos picked for a post or a description as JPEG files in one folder on
 * external storage.
 */
public class UtilsFile {

    /** Folder the photos are written to. */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/belnevia/photo/";

    /**
     * Writes bm as SDPATH + picName + ".JPEG" (quality 90), creating the folder when needed.
     */
    public static void saveBitmap(Bitmap bm, String picName) throws IOException {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(SDPATH, picName + ".JPEG");
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = new FileOutputStream(f);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
