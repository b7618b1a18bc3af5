/*
 * Decodes the picture at the path extra, cuts out the largest centred rectangle of the requested
 * shape, optionally scales it, and previews it. On save it compresses that bitmap into the cache
 * directory and returns it to the caller. onCreate builds the crop once and keeps it for save. If
 * decoding fails, the screen finishes with RESULT_CANCELED before any crop exists. The activity
 * itself is the click listener for cancel and save.
 */
package com.belnevia.main.ui.activity.bitmapmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the "image-path" extra: the largest centred part with the aspectX:aspectY
 * shape (square by default), scaled to outputX by outputY when those are given. Saving returns
 * the bitmap as "data" and the file it was written to as "path"; cancelling returns nothing.
 */
public class CropImage extends BaseActivity {

    private ImageView iv_preview;
    private TextView tv_cancel;
    private TextView tv_save;
    /**
     * Set only in onCreate; save compresses and returns this same bitmap.
     */
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        iv_preview = (ImageView) findViewById(R.id.iv_crop_preview);
        tv_cancel = (TextView) findViewById(R.id.tv_crop_cancel);
        tv_save = (TextView) findViewById(R.id.tv_crop_save);
        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        Intent intent = getIntent();
        String path = intent.getStringExtra("image-path");
        // With no extra, decoding is skipped; decodeFile also returns null for an unreadable or
        // non-image file, so both cases end in the failure branch.
        Bitmap source = path == null ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            toast("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Missing extras fall back to a 1:1 shape and to outputs of 0, which crop treats as no
        // scaling.
        croppedBitmap = crop(source, intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1),
                intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0));
        iv_preview.setImageBitmap(croppedBitmap);
    }

    private static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
        // Any zero or negative side becomes square, since the sizes below divide by these values.
        if (aspectX <= 0 || aspectY <= 0) {
            aspectX = 1;
            aspectY = 1;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // The widest rectangle of the wanted shape that fits, centred.
        int cropW = w;
        // Example: 4000×3000 at 16:9 gives cropH = 4000*9/16 = 2250, which fits, so the crop is
        // 4000×2250 at y = 375. At 1:1, cropH would be 4000 > 3000, so the branch gives 3000×3000
        // at x = 500.
        int cropH = w * aspectY / aspectX;
        if (cropH > h) {
            cropH = h;
            cropW = h * aspectX / aspectY;
        }
        // One side always keeps the full source length, so one of the two offsets is always 0.
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        if (outputX > 0 && outputY > 0) {
            // Scaling needs both outputs positive and ignores the crop's shape, so an
            // outputX:outputY unlike aspectX:aspectY stretches the picture.
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        return cropped;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == tv_save) {
            save();
        }
    }

    private void save() {
        // JPEG unless "outputFormat" equals the name of the PNG constant, "PNG"; the file
        // extension follows the same choice.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String outputFormat = getIntent().getStringExtra("outputFormat");
        if (Bitmap.CompressFormat.PNG.toString().equals(outputFormat)) {
            format = Bitmap.CompressFormat.PNG;
        }
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis()
                + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 matters for JPEG only, since PNG is lossless. A false return becomes an
            // exception so it reaches the same failure toast as a write error.
            boolean written = croppedBitmap.compress(format, 90, out);
            out.close();
            if (!written) {
                throw new IOException("compress returned false");
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("图片保存失败");
            // On failure the screen stays open with the crop shown, so the user can save again or
            // cancel.
            return;
        }
        Intent data = new Intent();
        data.putExtra("data", croppedBitmap);
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackClick(View v) {

    }
}
