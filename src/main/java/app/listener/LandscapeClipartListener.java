/*
 * Handles a tap on a sticker thumbnail in the landscape editor. It decodes the drawable resource
 * at its index in the adapter's stickers array and hides the menus. It then adds a square
 * StickerView half the screen width wide to the main holding layout, assigns the next view id and
 * closes the stickers panel.
 */
package app.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import app.editor.state.StickerView;
import com.solvolor.tajmahalphotoframes.Activity.LandscapeActivity;

public class LandscapeClipartListener implements View.OnClickListener {
    public final LandscapeActivity.StickerAdapter clipartSet;
    public final int index;

    public LandscapeClipartListener(LandscapeActivity.StickerAdapter clipAdap, int i) {
        this.clipartSet = clipAdap;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout frame;
        Bitmap clipartImg = BitmapFactory.decodeResource(this.clipartSet.activity.getResources(), this.clipartSet.stickers[this.index]);
        LandscapeActivity.hideMenus();
        frame = new StickerView(this.clipartSet.activity.getApplicationContext(), clipartImg, LandscapeActivity.screenWidth / 2, LandscapeActivity.screenWidth / 2);
        LandscapeActivity.mainHoldLayout.addView(frame);
        // Post-increment hands out the activity's current counter and advances it, so each added
        // sticker gets a distinct id.
        frame.setId(this.clipartSet.activity.nextViewId++);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandscapeActivity.hideMenus();
            }
        });
        // Cleared together with hiding the panel so the flag matches the panel's state.
        this.clipartSet.activity.stickersVisible = false;
        // GONE also gives up the panel's layout space.
        LandscapeActivity.stickersLayout.setVisibility(View.GONE);
        this.clipartSet.notifyDataSetChanged();
    }
}
