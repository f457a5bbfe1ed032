/*
 * Reads the saved file in two passes. The first pass measures the image without loading pixels;
 * the second decodes a subsampled bitmap sized to the screen. A successful decode becomes a
 * StickerView a third of the screen width wide on the canvas. In every case the panels are then
 * closed and the history panel is hidden.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.editor.state.AppConfig;
import app.editor.state.StickerView;
import com.solvolor.tajmahalphotoframes.Activity.CropLandscapeActivity;

/**
 * Adds a previously saved image, looked up by index in AppConfig.historyPaths, as a sticker on the
 * landscape crop canvas.
 */
public class CropLandscapeHdClipartListener implements View.OnClickListener {
    public final CropLandscapeActivity.HistoryAdapter hdSet;
    public final int index;

    public CropLandscapeHdClipartListener(CropLandscapeActivity.HistoryAdapter clipAdap, int i) {
        this.hdSet = clipAdap;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout frame;
        Bitmap clipartImg = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(AppConfig.historyPaths.get(this.index), o);
            // The measured bounds pick the subsample: a 4000 px wide image on a 1080 px screen
            // gets 3, which the decoder rounds down to 2, so it is read 2000 px wide.
            o.inSampleSize = Math.max(o.outWidth, o.outHeight) / CropLandscapeActivity.screenWidth;
            // Sizes at or below the screen width give a sample size of 0, which the decoder treats
            // as 1, so e.g. an 800 px image on a 1080 px screen is read at full size.
            o.inJustDecodeBounds = false;
            clipartImg = BitmapFactory.decodeFile(AppConfig.historyPaths.get(this.index), o);
        } catch (OutOfMemoryError e) {
            Log.e("error", "" + e.getMessage());
            Toast.makeText(this.hdSet.activity.getApplicationContext(), "something wrong with high resolution image ", Toast.LENGTH_SHORT).show();
        }
        // A file that cannot be decoded also leaves the bitmap null, so no sticker is added and no
        // message is shown.
        if (clipartImg != null) {
            frame = new StickerView(this.hdSet.activity.getApplicationContext(), clipartImg, CropLandscapeActivity.screenWidth / 3, CropLandscapeActivity.screenWidth / 3);
            CropLandscapeActivity.canvasLayout.addView(frame);
            frame.setId(this.hdSet.activity.nextViewId++);
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CropLandscapeActivity.hideAllPanels();
                }
            });
            this.hdSet.notifyDataSetChanged();
        }
        // Runs whether or not a sticker was added.
        CropLandscapeActivity.hideAllPanels();
        this.hdSet.activity.historyVisible = false;
        CropLandscapeActivity.historyLayout.setVisibility(View.GONE);
    }
}
