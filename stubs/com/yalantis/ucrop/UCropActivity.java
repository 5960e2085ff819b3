// Stand-in for the uCrop library (not served here): the crop screen. It has no cropping UI; it copies the source
// image to the destination and returns RESULT_OK with the output Uri (or UCrop.RESULT_ERROR with the error).
// Needs <activity android:name="com.yalantis.ucrop.UCropActivity"/> in the manifest.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri in = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri out = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (in == null || out == null) throw new IllegalArgumentException("Both input and output Uri must be specified");
            copy(in, out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void copy(Uri in, Uri out) throws Exception {
        InputStream is = "file".equals(in.getScheme()) || in.getScheme() == null
                ? new java.io.FileInputStream(in.getPath()) : getContentResolver().openInputStream(in);
        OutputStream os;
        if ("file".equals(out.getScheme()) || out.getScheme() == null) {
            File f = new File(out.getPath());
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            os = new FileOutputStream(f);
        } else {
            os = getContentResolver().openOutputStream(out);
        }
        try {
            // Bytes are copied as they are: no decoding, cropping, scaling or re-encoding happens,
            // while uCrop writes a re-encoded cropped bitmap.
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
        } finally {
            is.close();
            os.close();
        }
    }
}
