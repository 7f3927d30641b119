/*
 * Crops an image to its centred square and hands it back to the caller. onCreate either crops the
 * intent's data URI at once or asks the system for a picture, and onActivityResult continues with
 * the chosen URI. Every path ends in finish with RESULT_OK or RESULT_CANCELED.
 */
package com.syteno.stencil.component.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Crops a picture (the intent's data, or one the user picks when there is none) to its centred square, scaled to
 * outputX by outputY; answers RESULT_OK with the bitmap in the "data" extra.
 */
public class CropActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            crop(uri);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick or an answer without a URI ends the activity as
        // cancelled.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri uri) {
        Bitmap source = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // A stream that cannot be opened and bytes that do not decode both leave source null,
            // which the check below turns into a cancel.
            source = null;
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square on the longer side: a 1200x800 picture gives side 800 and
        // a crop starting at x 200, y 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Without outputX or outputY the scaled bitmap keeps the square's own side.
        int width = getIntent().getIntExtra("outputX", side);
        int height = getIntent().getIntExtra("outputY", side);
        Intent result = new Intent();
        // The result is RESULT_OK even when return-data is false, but then the intent carries no
        // bitmap.
        if (getIntent().getBooleanExtra("return-data", false)) {
            result.putExtra("data", Bitmap.createScaledBitmap(square, width, height, true));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
