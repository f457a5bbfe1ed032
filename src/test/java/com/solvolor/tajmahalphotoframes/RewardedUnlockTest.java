/*
 * Tests the reward unlock path for locked frames and backgrounds. A click on a locked item shows a
 * loading dialog and waits for a rewarded video ad. Only a delivered reward writes false into the
 * item's boolean in the package-named preferences, hides the overlay and opens or applies the
 * item. Keys read true when absent, so an item stays locked until a false is stored, and each
 * screen reloads these flags, shown by the pause/resume check. Offline, locked items only show a
 * toast, and banner screens add one AdView when online and none when offline.
 */
package com.solvolor.tajmahalphotoframes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.state.AppConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.StandInRewardedVideoAd;
import com.solvolor.tajmahalphotoframes.Activity.BackgroundsActivity;
import com.solvolor.tajmahalphotoframes.Activity.CropLandscapeActivity;
import com.solvolor.tajmahalphotoframes.Activity.FramesActivity;
import com.solvolor.tajmahalphotoframes.Activity.LandscapeActivity;
import com.solvolor.tajmahalphotoframes.Activity.PhotoChooseActivity;
import com.solvolor.tajmahalphotoframes.Activity.PortraitActivity;
import com.solvolor.tajmahalphotoframes.Activity.SavedAlbumActivity;
import com.solvolor.tajmahalphotoframes.Activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardedUnlockTest extends AppTestBase {

    private static SharedPreferences prefs() {
        // Opens the preferences file that holds the unlock flags, named after the package.
        return context().getSharedPreferences("com.solvolor.tajmahalphotoframes", Context.MODE_PRIVATE);
    }

    private static Intent editorIntent(Class<?> editor) throws Exception {
        // A small 60×40 blue photo is enough for the editors to start.
        File photo = photoFile("photo.png", 60, 40, Color.BLUE);
        return new Intent(context(), editor).putExtra("image", photo.getAbsolutePath());
    }

    /**
     * Returns the visibility of the reward overlay in a grid cell.
     */
    private static int overlay(View cell) {
        return cell.findViewById(R.id.reward_ad_lay).getVisibility();
    }

    @Test
    public void lockedItemShowsTheLoadingDialogAndStaysLockedWhenTheAdFails() throws Exception {
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        RecyclerView list = frames.findViewById(R.id.recycler_view);
        itemAt(list, 2).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Video Ad Loading ....", shadowOf(loading).getMessage().toString());
        // Runs the pending ad work on the main looper; the dialog must be dismissed once it is
        // done.
        idle();
        assertFalse(loading.isShowing());
        assertTrue(prefs().getBoolean("frame_twoValue", true));
        assertEquals(View.VISIBLE, overlay(itemAt(list, 2)));
        assertNull(shadowOf(frames).getNextStartedActivity());

        AppConfig.selectedPosition = 0;
        CropLandscapeActivity editor = Robolectric.buildActivity(CropLandscapeActivity.class).setup().visible().get();
        editor.bgLayout.performClick();
        itemAt(editor.bgsRecyclerView, 7).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(prefs().getBoolean("sevenValue", true));
        // The background stays locked in the editor's own list, where a second value of 1 means
        // locked.
        assertEquals(1, editor.frameItems.get(7).second);
    }

    @Test
    public void rewardUnlocksAFrameForGoodAndOpensIt() throws Exception {
        // Makes the next rewarded ad deliver its reward, so the clicked item is unlocked.
        StandInRewardedVideoAd.deliverForTest(true);
        ActivityController<FramesActivity> controller = Robolectric.buildActivity(FramesActivity.class).setup();
        FramesActivity frames = controller.get();
        RecyclerView list = frames.findViewById(R.id.recycler_view);
        itemAt(list, 7).performClick();
        idle();
        assertEquals("Frame Unlocked Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the clicked frame's key is turned to false.
        assertFalse(prefs().getBoolean("frame_sevenValue", true));
        assertEquals(View.GONE, overlay(itemAt(list, 7)));
        assertEquals(7, AppConfig.selectedPosition);
        // Frame type 0 marks the short group, which holds position 7.
        assertEquals(0, AppConfig.selectedFrameType);
        assertEquals(PhotoChooseActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());

        // Writes an unlock from outside the screen; pause and resume must make the screen read it
        // again.
        prefs().edit().putBoolean("frame_tenValue", false).commit();
        controller.pause().resume();
        // In the frames list, a third value of 0 means unlocked and 1 means locked, so frame 10
        // opens while frame 2 stays locked.
        assertEquals(0, frames.frames.get(10).third);
        assertEquals(1, frames.frames.get(2).third);
        assertTrue(prefs().getBoolean("frame_twoValue", true));
    }

    @Test
    public void rewardUnlocksABackgroundAndOpensTheEditorWithIt() throws Exception {
        StandInRewardedVideoAd.deliverForTest(true);
        BackgroundsActivity backgrounds = Robolectric.buildActivity(BackgroundsActivity.class).setup().get();
        RecyclerView list = backgrounds.findViewById(R.id.recycler_view);
        itemAt(list, 2).performClick();
        idle();
        assertFalse(prefs().getBoolean("twoValue", true));
        assertTrue(prefs().getBoolean("sevenValue", true));
        // Backgrounds keep their lock in the second value and use keys without the "frame_"
        // prefix, so the background unlock leaves "sevenValue" untouched.
        assertEquals(0, backgrounds.backgrounds.get(2).second);
        assertEquals(View.GONE, overlay(itemAt(list, 2)));
        assertEquals(2, AppConfig.selectedPosition);
        assertEquals(CropLandscapeActivity.class.getName(), shadowOf(backgrounds).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardUnlocksAndAppliesTheItemInEachEditorsPanel() throws Exception {
        StandInRewardedVideoAd.deliverForTest(true);
        AppConfig.selectedPosition = 0;
        LandscapeActivity landscape = Robolectric.buildActivity(LandscapeActivity.class, editorIntent(LandscapeActivity.class)).setup().visible().get();
        landscape.addFrameLayout.performClick();
        itemAt(landscape.framesRecyclerView, 10).performClick();
        idle();
        assertFalse(prefs().getBoolean("frame_tenValue", true));
        assertEquals(0, landscape.frameItems.get(10).second);
        waitShown(landscape.frameImageView, "drawable://" + R.drawable.frame11);
        assertEquals(View.GONE, LandscapeActivity.framesLayout.getVisibility());

        // The portrait editor starts at position 15, so the list index 2 clicked next maps to
        // frame18 and to the "frame_eighteenValue" key.
        AppConfig.selectedPosition = 15;
        PortraitActivity portrait = Robolectric.buildActivity(PortraitActivity.class, editorIntent(PortraitActivity.class)).setup().visible().get();
        portrait.addFrameButton.performClick();
        itemAt(portrait.framesRecycler, 2).performClick();
        idle();
        assertFalse(prefs().getBoolean("frame_eighteenValue", true));
        waitShown(portrait.frameImage, "drawable://" + R.drawable.frame18);

        AppConfig.selectedPosition = 0;
        CropLandscapeActivity editor = Robolectric.buildActivity(CropLandscapeActivity.class).setup().visible().get();
        editor.bgLayout.performClick();
        itemAt(editor.bgsRecyclerView, 7).performClick();
        idle();
        assertFalse(prefs().getBoolean("sevenValue", true));
        // This editor's adapter holds its own item list, and that list must be updated too.
        assertEquals(0, editor.frameAdapter.frameItems.get(7).second);
        waitShown(editor.bgFrame, "drawable://" + R.drawable.bg8);
    }

    @Test
    public void offlineLockedItemsOnlySayNoInternetWhileFreeOnesOpen() throws Exception {
        setOnline(false);
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        RecyclerView list = frames.findViewById(R.id.recycler_view);
        itemAt(list, 2).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        itemAt(list, 1).performClick();
        assertEquals(1, AppConfig.selectedPosition);
        assertEquals(PhotoChooseActivity.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());

        BackgroundsActivity backgrounds = Robolectric.buildActivity(BackgroundsActivity.class).setup().get();
        RecyclerView grid = backgrounds.findViewById(R.id.recycler_view);
        // Clears the toast from the frames grid, so the check below only sees the toast from the
        // backgrounds grid.
        ShadowToast.reset();
        itemAt(grid, 7).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("sevenValue", true));
        itemAt(grid, 3).performClick();
        assertEquals(CropLandscapeActivity.class.getName(), shadowOf(backgrounds).getNextStartedActivity().getComponent().getClassName());
    }

    private static int banners(Class<? extends Activity> screen) {
        // Builds the screen fresh and looks inside its adView container. Each child must be an
        // AdView with the banner unit id; any other view fails the cast.
        FrameLayout container = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adView);
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            AdView banner = (AdView) container.getChildAt(i);
            assertEquals(context().getString(R.string.admob_Banner_id), banner.adUnitId);
            count++;
        }
        return count;
    }

    @Test
    public void bannerScreensAddTheAdViewOnlineAndNoneOffline() throws Exception {
        AppConfig.selectedPosition = 0;
        // Sets the shared AppConfig position and points the saved image path at a real 20×20 file
        // before any screen is built.
        AppConfig.savedImagePath = photoFile("shared.png", 20, 20, Color.GRAY).getAbsolutePath();
        Class<?>[] screens = {FramesActivity.class, BackgroundsActivity.class, PhotoChooseActivity.class,
                SavedAlbumActivity.class, ShareActivity.class};
        for (Class<?> screen : screens) {
            // Online, each screen must hold exactly one banner; the screen name is used as the
            // failure message.
            assertEquals(screen.getSimpleName(), 1, banners(screen.asSubclass(Activity.class)));
        }
        // The same screens built again while offline must add no banner at all.
        setOnline(false);
        for (Class<?> screen : screens) {
            assertEquals(screen.getSimpleName(), 0, banners(screen.asSubclass(Activity.class)));
        }
    }
}
