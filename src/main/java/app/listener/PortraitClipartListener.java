/*
 * Handles a tap on a sticker thumbnail in the portrait editor. It decodes the drawable resource at
 * its index in the adapter's stickerIds array and hides the overlays. It then adds a square
 * StickerView half the screen width wide to the main holding layout, gives it the next view id and
 * closes the stickers panel.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import app.editor.state.StickerView;
import com.solvolor.tajmahalphotoframes.Activity.PortraitActivity;

public class PortraitClipartListener implements View.OnClickListener {
    public final PortraitActivity.StickerAdapter clipartSet;
    public final int index;

    public PortraitClipartListener(PortraitActivity.StickerAdapter clipAdap, int i) {
        this.clipartSet = clipAdap;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout frame;
        Bitmap clipartImg = BitmapFactory.decodeResource(this.clipartSet.activity.getResources(), this.clipartSet.stickerIds[this.index]);
        PortraitActivity.hideOverlays();
        frame = new StickerView(this.clipartSet.activity.getApplicationContext(), clipartImg, PortraitActivity.screenWidth / 2, PortraitActivity.screenWidth / 2);
        PortraitActivity.mainHoldLayout.addView(frame);
        // Post-increment hands out the activity's counter and moves it on, giving each sticker its
        // own id.
        frame.setId(this.clipartSet.activity.nextViewId++);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortraitActivity.hideOverlays();
            }
        });
        // Cleared together with hiding the panel so the flag agrees with the visible state.
        this.clipartSet.activity.stickersPanelOpen = false;
        // GONE also gives up the panel's layout space.
        PortraitActivity.stickersLayout.setVisibility(View.GONE);
        this.clipartSet.notifyDataSetChanged();
    }
}
