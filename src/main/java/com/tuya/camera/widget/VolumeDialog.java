/*
 * Dialog that shows a volume level as one of nine drawables in a single image view.
 */
package com.tuya.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.tuya.camera.R;

public class VolumeDialog extends Dialog{

    private ImageView mIvVolume;
    public VolumeDialog(Context context) {
        super(context, R.style.volumeDialog);
        setContentView(R.layout.dialog_volume);
        mIvVolume = (ImageView) findViewById(R.id.iv_volume);
    }

    private int[] mVolumeRes = {
        R.drawable.volume_1,
            R.drawable.volume_2,
            R.drawable.volume_3,
            R.drawable.volume_4,
            R.drawable.volume_5,
            R.drawable.volume_6,
            R.drawable.volume_7,
            R.drawable.volume_8,
            R.drawable.volume_9
    };

    /**
     * Clamps the level to 0 through 8 before indexing, so -3 shows the first image and 12 the
     * last; levels in range map straight to the array index.
     */
    public void setVolume(int volume) {
        if ( volume < 0) {
            volume = 0;
        } else if ( volume >= mVolumeRes.length) {
            volume = mVolumeRes.length - 1;
        }
        mIvVolume.setImageResource(mVolumeRes[volume]);
        mIvVolume.invalidate();
    }
}
