/*
 * Robolectric tests drive the frame flow from start to finish. The frames grid writes the chosen
 * position and frame type into static AppConfig fields. PhotoChooseActivity reads those fields to
 * show the frame, sends a camera or gallery photo through the uCrop screen, and passes the cropped
 * file path to LandscapeActivity or PortraitActivity as the "image" extra. The editor tests then
 * work on the static mainHoldLayout, PhotoSortrView.photoList and StickerView children, and check
 * that saving writes a PNG and opens ShareActivity. Because this state is static, each test sets
 * the position it needs before it builds an activity.
 */
package com.solvolor.tajmahalphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.editor.state.AppConfig;
import app.editor.state.StickerView;
import com.solvolor.tajmahalphotoframes.Activity.FramesActivity;
import com.solvolor.tajmahalphotoframes.Activity.LandscapeActivity;
import com.solvolor.tajmahalphotoframes.Activity.PhotoChooseActivity;
import com.solvolor.tajmahalphotoframes.Activity.PortraitActivity;
import com.solvolor.tajmahalphotoframes.Activity.ShareActivity;
import com.solvolor.tajmahalphotoframes.Activity.TextActivity;
import com.solvolor.tajmahalphotoframes.Utility.PhotoSortrView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.metalev.multitouch.controller.ImageEntity;
import org.metalev.multitouch.controller.MultiTouchEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameFlowTest extends AppTestBase {

    @Test
    public void framesGridShowsThirtyFramesOfTwoShapesAndOpensAFreeOne() throws Exception {
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Thirty frames are laid out in two staggered columns; the loop below binds every cell by
        // hand, so cells that are not on screen are checked too.
        assertEquals(30, adapter.getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 30; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            int width = activity.screenWidth;
            // The first 15 cells are short and the last 15 are tall. For example, with screenWidth
            // 1080 the short height is 1080/3 = 360 and the tall height is 540 + 135 = 675.
            // Integer division applies to each term separately.
            assertEquals(i < 15 ? width / 3 : width / 2 + width / 8, holder.itemView.findViewById(R.id.inner_lay).getLayoutParams().height);
            // Only these six positions show the reward overlay; every other cell must have it GONE
            // rather than INVISIBLE.
            boolean locked = Arrays.asList(2, 7, 10, 18, 23, 26).contains(i);
            assertEquals(locked ? View.VISIBLE : View.GONE, holder.itemView.findViewById(R.id.reward_ad_lay).getVisibility());
        }
        // Cell 0 shows the first frame drawable, and the grid must have a real height once laid
        // out.
        waitShown(itemAt(list, 0).findViewById(R.id.country_photo), "drawable://" + R.drawable.frame1);
        assertTrue(list.getHeight() > 0);

        // Position 16 is free and in the tall half, so the click selects it directly and no ad is
        // involved.
        itemAt(list, 16).performClick();
        assertEquals(16, AppConfig.selectedPosition);
        // Frame type 1 marks the tall group (positions 15 to 29); type 0 is used for the short
        // group elsewhere in these tests.
        assertEquals(1, AppConfig.selectedFrameType);
        assertEquals(PhotoChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoGoesThroughTheCropToTheLandscapeEditor() throws Exception {
        // Position 4 maps to frame5, because the drawable number is the position plus one.
        AppConfig.selectedPosition = 4;
        AppConfig.selectedFrameType = 0;
        // Sets up a camera for the capture intent to resolve against before the activity is built.
        installCamera();
        ActivityController<PhotoChooseActivity> controller = Robolectric.buildActivity(PhotoChooseActivity.class).setup();
        PhotoChooseActivity activity = controller.get();
        waitShown(activity.frameImage, "drawable://" + R.drawable.frame5);

        activity.cameraButton.performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output must be a content Uri from the app's own FileProvider authority, not
        // a bare file Uri.
        assertEquals(context().getPackageName() + ".provider", output.getAuthority());
        // Writes a 120×90 green image, standing in for what the camera would have saved.
        photoFile("frame.jpg", 120, 90, Color.GREEN);
        // The screen is rebuilt, as on a turn, while the camera and then the crop are open.
        activity = controller.recreate().get();
        // The result goes to the new instance with null data, so that instance can only find the
        // photo through the static framePhotoFile.
        activity.onActivityResult(activity.cameraRequestCode, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop input is exactly the file the camera wrote.
        assertEquals(Uri.fromFile(PhotoChooseActivity.framePhotoFile), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop screen never runs here, so its output is produced by copying the captured photo
        // to the output path uCrop was given.
        Files.copy(PhotoChooseActivity.framePhotoFile.toPath(), new File(cropped.getPath()).toPath());
        Thread.sleep(2); // a new millisecond, so a newly picked name would differ
        // The crop result also arrives on a rebuilt instance; the check below only passes if the
        // output path chosen before the rebuild is reused and not picked again.
        activity = controller.recreate().get();
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandscapeActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the crop output path as a plain string extra.
        assertEquals(cropped.getPath(), editor.getStringExtra("image"));
        // The chooser finishes itself once it has handed off to the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryPhotoGoesThroughTheCropToThePortraitEditorAndUpGoesBack() throws Exception {
        AppConfig.selectedPosition = 20;
        AppConfig.selectedFrameType = 1;
        PhotoChooseActivity activity = Robolectric.buildActivity(PhotoChooseActivity.class).setup().get();
        activity.galleryButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(photoFile("picked.png", 90, 120, Color.RED));
        // The picked file Uri is returned through the shadow and becomes the crop input unchanged.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // Fakes the crop output by copying the picked image into the static tempPhotoFile.
        Files.copy(new File(picked.getPath()).toPath(), PhotoChooseActivity.tempPhotoFile.toPath());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(PortraitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh chooser is used so that the home button check does not depend on the one that
        // already started the editor.
        PhotoChooseActivity other = Robolectric.buildActivity(PhotoChooseActivity.class).setup().get();
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }

    /**
     * Sets the frame position first, because the editor reads AppConfig while it is created. It
     * then writes a 200×150 blue PNG and passes its absolute path as the "image" extra.
     */
    private Intent editorIntent(Class<?> editor, int frameIndex) throws Exception {
        AppConfig.selectedPosition = frameIndex;
        File photo = photoFile("photo.png", 200, 150, Color.BLUE);
        return new Intent(context(), editor).putExtra("image", photo.getAbsolutePath());
    }

    /**
     * Scans from the last child backwards, so the most recently added sticker is returned. Returns
     * null when the layout holds no StickerView.
     */
    private static StickerView lastSticker(ViewGroup canvas) {
        for (int i = canvas.getChildCount() - 1; i >= 0; i--) {
            if (canvas.getChildAt(i) instanceof StickerView) {
                return (StickerView) canvas.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void landscapeEditorFramesThePhotoSwapsFramesAddsStickersAndSaves() throws Exception {
        // visible() gives the views real sizes, which the saved PNG width is compared against
        // later.
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, editorIntent(LandscapeActivity.class, 0)).setup().visible().get();
        assertEquals(1, PhotoSortrView.photoList.size());
        // The loaded photo keeps its 200 px width, so it is not scaled down when it is read.
        assertEquals(200, ((ImageEntity) PhotoSortrView.photoList.get(0)).bitmap.getWidth());
        // The photo view and the frame view share the one layout that is saved, so both end up in
        // the output.
        assertSame(LandscapeActivity.mainHoldLayout, activity.photoSortView.getParent());
        assertSame(LandscapeActivity.mainHoldLayout, activity.frameImageView.getParent());
        waitShown(activity.frameImageView, "drawable://" + R.drawable.frame1);

        activity.addFrameLayout.performClick();
        assertEquals(View.VISIBLE, LandscapeActivity.framesLayout.getVisibility());
        // The landscape picker offers only the 15 short frames; its index 14 maps to frame15.
        assertEquals(15, activity.framesRecyclerView.getAdapter().getItemCount());
        itemAt(activity.framesRecyclerView, 14).performClick();
        waitShown(activity.frameImageView, "drawable://" + R.drawable.frame15);
        // Picking a frame closes the frames panel.
        assertEquals(View.GONE, LandscapeActivity.framesLayout.getVisibility());

        activity.addStickersLayout.performClick();
        itemAt(activity.stickersRecyclerView, 3).performClick();
        // The new sticker is added to the same layout as the photo and frame, so it is part of the
        // saved image.
        StickerView sticker = lastSticker(LandscapeActivity.mainHoldLayout);
        assertNotNull(sticker);
        assertEquals(View.GONE, LandscapeActivity.stickersLayout.getVisibility());

        // Runs the blocked-album case through the done button before the real save below.
        saveFailsWhileTheAlbumIsBlocked(activity, activity.doneLayout);
        activity.doneLayout.performClick();
        // After saving, the sticker's delete handle is left invisible.
        assertEquals(View.INVISIBLE, sticker.deleteButton.getVisibility());
        // The saved path is published through AppConfig for ShareActivity.
        File saved = new File(AppConfig.savedImagePath);
        assertEquals("Saved Album", saved.getParentFile().getName());
        assertEquals("Taj Mahal Photo Frames", saved.getParentFile().getParentFile().getName());
        // The file name is eight digits, an underscore, six digits and ".png".
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG is as wide as mainHoldLayout, so the layout is captured at 1:1.
        assertEquals(LandscapeActivity.mainHoldLayout.getWidth(), png.getWidth());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitEditorOffersTheTallFramesAndTurnsReturnedTextIntoAColouredSticker() throws Exception {
        PortraitActivity activity = Robolectric.buildActivity(PortraitActivity.class, editorIntent(PortraitActivity.class, 20)).setup().visible().get();
        waitShown(activity.frameImage, "drawable://" + R.drawable.frame21);
        activity.addFrameButton.performClick();
        // The portrait picker also lists 15 frames, starting at the tall group: its index 0 maps
        // to frame16.
        assertEquals(15, activity.framesRecycler.getAdapter().getItemCount());
        itemAt(activity.framesRecycler, 0).performClick();
        waitShown(activity.frameImage, "drawable://" + R.drawable.frame16);

        activity.addTextButton.performClick();
        ShadowActivity.IntentForResult text = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        int before = PortraitActivity.mainHoldLayout.getChildCount();
        // An empty "TADA" result must add no view, so the child count stays the same.
        shadowOf(activity).receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("TADA", ""));
        assertEquals(before, PortraitActivity.mainHoldLayout.getChildCount());

        // The colour and typeface are read from AppConfig when the label is drawn, so they must be
        // set before the result arrives.
        AppConfig.textColor = Color.RED;
        AppConfig.textTypeface = Typeface.DEFAULT_BOLD;
        shadowOf(activity).receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("TADA", "Hello"));
        StickerView sticker = lastSticker(PortraitActivity.mainHoldLayout);
        Bitmap label = ((BitmapDrawable) sticker.getImageView().getDrawable()).getBitmap();
        assertTrue(countPixels(label, Color.RED) > 0);
        // The label bitmap contains only the text and not the blue photo behind it.
        assertEquals(0, countPixels(label, Color.BLUE));

        saveFailsWhileTheAlbumIsBlocked(activity, activity.doneButton);
        activity.doneButton.performClick();
        assertTrue(new File(AppConfig.savedImagePath).exists());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts pixels whose ARGB value equals color exactly, so blended edge pixels are not counted.
     * It visits every pixel, width × height.
     */
    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void twoFingersMoveAndScaleThePhotoButOneFingerDoesNotDragIt() throws Exception {
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, editorIntent(LandscapeActivity.class, 0)).setup().visible().get();
        // Lets posted layout work run so the entity's bounds and centre are set before they are
        // read.
        idle();
        MultiTouchEntity photo = PhotoSortrView.photoList.get(0);
        float width = photo.maxX - photo.minX, x = photo.centerX, y = photo.centerY;

        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 30, y + 30));
        // A one-finger move of 30 px leaves the centre where it was.
        assertEquals(x, photo.centerX, 0.01);

        // Two touch points 40 px apart around the centre set the starting span.
        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y));
        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 50, y + 10, x + 50, y + 10));
        // Spreading the points to 100 px apart scales by 100/40 = 2.5, and moving both down by 10
        // moves the midpoint and the centre by 10.
        assertEquals(width * 2.5f, photo.maxX - photo.minX, 0.5);
        assertEquals(y + 10, photo.centerY, 0.01);
        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y - 50, x, y + 50));
        // Turning the pair from horizontal to vertical turns the photo by a quarter turn, π/2
        // radians.
        assertEquals(Math.PI / 2, photo.angle, 0.01);
        // ACTION_POINTER_UP with index 1 shifted into the pointer index bits lifts the second
        // finger. Mode must drop back to 0 at once, before the last finger is lifted.
        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 50, x, y + 50));
        assertEquals(0, activity.photoSortView.multiTouchController.mode);
        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        assertEquals(0, activity.photoSortView.multiTouchController.mode);

        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 60));
        activity.photoSortView.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 60, 60));
        // A cancelled one-finger stroke leaves strokePath empty.
        assertTrue(activity.photoSortView.strokePath.isEmpty());
    }

    @Test
    public void stickerDragsScalesTurnsAndDeletesWithItsHandles() throws Exception {
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class, editorIntent(LandscapeActivity.class, 0)).setup().visible().get();
        activity.addStickersLayout.performClick();
        itemAt(activity.stickersRecyclerView, 0).performClick();
        StickerView sticker = lastSticker(LandscapeActivity.mainHoldLayout);
        idle();
        // Runs layout and the next 100 ms of posted work so the sticker has its size and touch
        // listener before it is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View.OnTouchListener drag = shadowOf(sticker).getOnTouchListener();
        drag.onTouch(sticker, touch(MotionEvent.ACTION_DOWN, 10, 10));
        drag.onTouch(sticker, touch(MotionEvent.ACTION_MOVE, 40, 30));
        // Dragging from (10,10) to (40,30) moves the sticker by (30,20), so both margins are
        // checked as though they started at 0.
        assertEquals(30, sticker.layoutParams.leftMargin);
        assertEquals(20, sticker.layoutParams.topMargin);

        int startWidth = sticker.getWidth();
        sticker.scaleButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        sticker.scaleButton.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 100));
        // Dragging the scale handle 40 px to the right widens the sticker by twice that, 80 px.
        assertEquals(startWidth + 80, sticker.layoutParams.width);

        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] origin = new int[2];
        LandscapeActivity.mainHoldLayout.getLocationOnScreen(origin);
        // The sticker centre in screen terms is the layout's on-screen origin plus the margin plus
        // half the size; the rotate handle measures angles around this point.
        float cx = origin[0] + sticker.layoutParams.leftMargin + sticker.getWidth() / 2f;
        float cy = origin[1] + sticker.layoutParams.topMargin + sticker.getHeight() / 2f;
        sticker.rotateButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 50, cy));
        sticker.rotateButton.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy + 50));
        // Moving from 50 px right of centre to 50 px below it sweeps 90 degrees.
        assertEquals(90, sticker.getRotation(), 1);
        sticker.rotateButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx, cy + 50));
        assertEquals(View.INVISIBLE, sticker.rotateButton.getVisibility());

        // Fixes the rotation at exactly 90 so the scale drag below is read in the turned frame.
        sticker.setRotation(90);
        int width = sticker.getWidth(), height = sticker.getHeight();
        sticker.scaleButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        sticker.scaleButton.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 180));
        // Turned 90 degrees, the screen move (-60,+80) becomes (80,60) along the sticker's own
        // axes. Doubled, that gives +160 width and +120 height, with 2 px of tolerance.
        assertEquals(width + 160, sticker.layoutParams.width, 2);
        assertEquals(height + 120, sticker.layoutParams.height, 2);

        sticker.deleteButton.performClick();
        assertEquals(null, sticker.getParent());
    }
}
