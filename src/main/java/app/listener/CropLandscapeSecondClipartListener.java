/*
 * Handles a tap on a sticker thumbnail in the landscape crop screen. It decodes the drawable
 * resource stored at its index in the adapter's image array and closes every panel. It then adds a
 * square StickerView a quarter of the screen width wide to the canvas, gives it the next view id
 * and closes the stickers panel.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import app.editor.state.StickerView;
import com.solvolor.tajmahalphotoframes.Activity.CropLandscapeActivity;

public class CropLandscapeSecondClipartListener implements View.OnClickListener {
    public final CropLandscapeActivity.StickerAdapter clipartSet;
    public final int index;

    public CropLandscapeSecondClipartListener(CropLandscapeActivity.StickerAdapter clipAdap, int i) {
        this.clipartSet = clipAdap;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout frame;
        Bitmap clipartImg = BitmapFactory.decodeResource(this.clipartSet.activity.getResources(), this.clipartSet.image[this.index]);
        CropLandscapeActivity.hideAllPanels();
        frame = new StickerView(this.clipartSet.activity.getApplicationContext(), clipartImg, CropLandscapeActivity.screenWidth / 4, CropLandscapeActivity.screenWidth / 4);
        CropLandscapeActivity.canvasLayout.addView(frame);
        // Post-increment hands out the activity's counter and moves it on, so each sticker gets
        // its own id.
        frame.setId(this.clipartSet.activity.nextViewId++);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropLandscapeActivity.hideAllPanels();
            }
        });
        // Cleared alongside hiding the panel so the activity's flag agrees with what is on screen.
        this.clipartSet.activity.stickersVisible = false;
        // GONE also gives up the panel's layout space.
        CropLandscapeActivity.stickersLayout.setVisibility(View.GONE);
        this.clipartSet.notifyDataSetChanged();
    }
}
