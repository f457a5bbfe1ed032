/*
 * Robolectric tests that walk the photo cut-out flow screen by screen. They cover picking a
 * background, bringing in a photo by camera or gallery through the crop step, tracing a shape in
 * SelectionActivity, and erasing and repairing it in EraseActivity. They also place frames,
 * stickers, history images and text in CropLandscapeActivity before saving. Screens pass data
 * through AppConfig's static fields, so each test seeds the fields its screen reads before
 * building it and checks the fields it writes. Results between screens are delivered by hand
 * through the shadow activity.
 */
package com.solvolor.tajmahalphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.state.AppConfig;
import app.editor.state.StickerView;
import com.solvolor.tajmahalphotoframes.Activity.BackgroundsActivity;
import com.solvolor.tajmahalphotoframes.Activity.CropLandscapeActivity;
import com.solvolor.tajmahalphotoframes.Activity.EraseActivity;
import com.solvolor.tajmahalphotoframes.Activity.SelectionActivity;
import com.solvolor.tajmahalphotoframes.Activity.ShareActivity;
import com.solvolor.tajmahalphotoframes.Activity.TextActivity;
import com.solvolor.tajmahalphotoframes.Utility.CropingView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CutoutFlowTest extends AppTestBase {

    /**
     * Only StickerView children count, so other children of the canvas stay out of the totals.
     */
    private static int stickerCount(ViewGroup canvas) {
        int count = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            count += canvas.getChildAt(i) instanceof StickerView ? 1 : 0;
        }
        return count;
    }

    private static File historyFolder() {
        // The folder the eraser saves into and the editor's history panel lists.
        return new File(Environment.getExternalStorageDirectory(), "Taj Mahal Photo Frames/Crop History");
    }

    @Test
    public void backgroundsGridListsTenWithTwoLockedAndOpensAFreeOne() throws Exception {
        BackgroundsActivity activity = Robolectric.buildActivity(BackgroundsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        for (int i = 0; i < 10; i++) {
            // Holders are created and bound directly, without layout, so all ten rows are checked
            // in one pass.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Only rows 2 and 7 show the reward overlay; every other row hides it with GONE.
            assertEquals(i == 2 || i == 7 ? View.VISIBLE : View.GONE, holder.itemView.findViewById(R.id.reward_ad_lay).getVisibility());
        }
        // Index 4 shows bg5 because positions count from 0; the click then stores 4 and opens the
        // editor.
        waitShown(itemAt(list, 4).findViewById(R.id.country_photo), "drawable://" + R.drawable.bg5);
        itemAt(list, 4).performClick();
        assertEquals(4, AppConfig.selectedPosition);
        assertEquals(CropLandscapeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addImageGoesFromCameraOrGalleryThroughTheCropToSelection() throws Exception {
        // Editor position 5 should show bg6 as the background, which waitShown confirms.
        AppConfig.selectedPosition = 5;
        installCamera();
        CropLandscapeActivity activity = Robolectric.buildActivity(CropLandscapeActivity.class).setup().get();
        waitShown(activity.bgFrame, "drawable://" + R.drawable.bg6);

        activity.addImageLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.action_camera).performClick();
        // Choosing an option dismisses the chooser dialog before the camera starts.
        assertFalse(dialog.isShowing());
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written before the result is delivered; the result carries no data, and the
        // crop request that follows takes cameraFile as its input.
        photoFile("frame.jpg", 80, 60, Color.GREEN);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(69, crop.requestCode);
        assertEquals(Uri.fromFile(CropLandscapeActivity.cameraFile), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop writes to tempUri, which the crop result handler later reads back.
        assertEquals(activity.tempUri, crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));

        activity.addImageLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.fromFile(photoFile("picked.png", 90, 70, Color.RED));
        // A gallery result carries the chosen uri as its data, and that uri goes straight to the
        // crop as input.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // Copies the picked 90x70 PNG to tempFile, where the crop output is read from, so the
        // decoded inputBitmap is 90 wide.
        Files.copy(new File(picked.getPath()).toPath(), CropLandscapeActivity.tempFile.toPath());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(90, AppConfig.inputBitmap.getWidth());
        ShadowActivity.IntentForResult selection = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectionActivity.class.getName(), selection.intent.getComponent().getClassName());
        // SelectionActivity is started for a result under request code 10, the code under which
        // the erased cut-out comes back later.
        assertEquals(10, selection.requestCode);
    }

    /**
     * Traces a rectangle from (20,20) to (120,100): four events and four points, with a bounding
     * box 100 wide and 80 high.
     */
    private static void trace(CropingView view) {
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 20));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 100));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 20, 100));
    }

    @Test
    public void selectionCutsTheTracedShapeOutAndHandsItToTheEraser() throws Exception {
        // A 160x160 input; the assertion after setup shows the view's bitmap is scaled to the
        // screen width.
        AppConfig.inputBitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class).setup().visible().get();
        assertEquals(activity.screenWidth, activity.cropView.bitmap.getWidth());
        // Continuing dismisses the hint overlay.
        activity.continueLayout.performClick();
        assertEquals(View.GONE, activity.hintLayout.getVisibility());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        // Done with no trace shows this toast.
        assertEquals("Please select area to continue", ShadowToast.getTextOfLatestToast());
        trace(activity.cropView);
        // Reset after a trace empties the path, so getPoints drops the stale points and done
        // refuses again; ShadowToast.reset makes sure the second toast is a new one.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        ShadowToast.reset();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        assertEquals("Please select area to continue", ShadowToast.getTextOfLatestToast());

        trace(activity.cropView);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        File cut = new File(activity.cropView.savedFilePath);
        assertTrue(cut.exists());
        assertEquals(".Photo Background Eraser", cut.getParentFile().getName());
        assertTrue(cut.getName().startsWith("Cut-"));
        // The cut-out is 100x80, the traced rectangle's bounding box: 120-20 by 100-20.
        assertEquals(100, AppConfig.cutoutBitmap.getWidth());
        assertEquals(80, AppConfig.cutoutBitmap.getHeight());
        Intent erase = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), erase.getComponent().getClassName());
        // FORWARD_RESULT lets the eraser's result reach the screen that started SelectionActivity,
        // which finishes right away.
        assertTrue((erase.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(activity.isFinishing());
    }

    private EraseActivity eraser() {
        // A 100x80 cut-out, the size the traced rectangle yields.
        AppConfig.cutoutBitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        EraseActivity activity = Robolectric.buildActivity(EraseActivity.class).setup().visible().get();
        // Lets work posted during setup run before the test touches the view.
        idle();
        return activity;
    }

    private static void stroke(EraseActivity activity, float x) {
        // Each stroke is a down, a move 40 right and 20 down, and an up, around y 300.
        activity.eraseView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, 300));
        activity.eraseView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 40, 320));
        activity.eraseView.onTouchEvent(touch(MotionEvent.ACTION_UP, x + 40, 320));
    }

    @Test
    public void eraserPaintsStrokesPansAndZoomsAndReturnsTheSavedResult() throws Exception {
        EraseActivity activity = eraser();
        // The view uses the very bitmap from AppConfig, with a mask of the same 100x80 size.
        assertSame(AppConfig.cutoutBitmap, activity.eraseView.sourceBitmap);
        assertEquals(100, activity.eraseView.maskBitmap.getWidth());
        assertEquals(80, activity.eraseView.maskBitmap.getHeight());
        activity.findViewById(R.id.earserlinear).performClick();
        assertEquals(View.VISIBLE, activity.seekbarLayout.getVisibility());
        activity.sizeSeekBar.setProgress(80);
        // Size progress 80 maps to brush size 40, and spacing progress 50 maps to spacing 100.
        assertEquals(40, activity.eraseView.brushSize, 0.01);
        activity.spaceSeekBar.setProgress(50);
        assertEquals(100, activity.eraseView.spacing);
        stroke(activity, 50);
        // Drawing hides the settings bar, and each finished stroke adds one undo entry.
        assertEquals(View.INVISIBLE, activity.seekbarLayout.getVisibility());
        assertEquals(1, activity.undoStack.size());
        activity.findViewById(R.id.repairlinear).performClick();
        // Repair mode gives the paint a shader, and its strokes join the same undo history.
        assertNotNull(activity.eraseView.paint.getShader());
        stroke(activity, 80);
        assertEquals(2, activity.undoStack.size());

        // In zoom mode one finger moved by (30, 10) shifts the matrix translation, indices 2 and
        // 5, by exactly that amount.
        activity.findViewById(R.id.zoomlinear).performClick();
        float[] before = new float[9];
        activity.eraseView.imageMatrix.getValues(before);
        activity.eraseView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        activity.eraseView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 110));
        float[] after = new float[9];
        activity.eraseView.imageMatrix.getValues(after);
        assertEquals(before[2] + 30, after[2], 0.01);
        assertEquals(before[5] + 10, after[5], 0.01);
        // A second pointer goes down at 230; spreading the fingers from 100 apart (130 to 230) to
        // 200 apart (80 to 280) doubles the scale at index 0.
        activity.eraseView.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 110, 230, 110));
        activity.eraseView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 110, 280, 110));
        activity.eraseView.imageMatrix.getValues(after);
        assertEquals(before[0] * 2, after[0], 0.01);
        activity.eraseView.onTouchEvent(touch(MotionEvent.ACTION_UP, 80, 110));
        // Panning and zooming add nothing to the undo history.
        assertEquals(2, activity.undoStack.size());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        // Exactly one file lands in the history folder, at savedPath.
        File[] saved = historyFolder().listFiles();
        assertEquals(1, saved.length);
        assertEquals(activity.savedPath, saved[0].getAbsolutePath());
        // The mask itself, not a copy, becomes the sticker bitmap, and the result code is 10.
        assertSame(activity.eraseView.maskBitmap, AppConfig.stickerBitmap);
        assertEquals(10, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        CropLandscapeActivity editor = Robolectric.buildActivity(CropLandscapeActivity.class).setup().get();
        int stickers = stickerCount(CropLandscapeActivity.canvasLayout);
        // Delivered by hand with request and result code 10; the count is compared with its
        // earlier value because canvasLayout is static and may already hold children.
        editor.onActivityResult(10, 10, new Intent());
        assertEquals(stickers + 1, stickerCount(CropLandscapeActivity.canvasLayout));
    }

    @Test
    public void eraseHistoryUndoesAndRedoesInOrderAndResetEmptiesIt() throws Exception {
        EraseActivity activity = eraser();
        // With both histories empty, undo and redo each answer with a toast.
        activity.findViewById(R.id.undolinear).performClick();
        assertEquals("There is no Backward", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.redolinear).performClick();
        assertEquals("There is no forward", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.earserlinear).performClick();
        stroke(activity, 10);
        stroke(activity, 60);
        Object first = activity.undoStack.get(0), second = activity.undoStack.get(1);
        activity.findViewById(R.id.undolinear).performClick();
        activity.findViewById(R.id.undolinear).performClick();
        // Undo pushes onto the end of redoStack, so after two undos second sits at redo index 0
        // and first at index 1.
        assertEquals(first, activity.redoStack.get(1));
        activity.findViewById(R.id.redolinear).performClick();
        // Redo takes the last entry, first, and puts it back at undo index 0, leaving second in
        // redo.
        assertEquals(first, activity.undoStack.get(0));
        assertEquals(second, activity.redoStack.get(0));

        activity.findViewById(R.id.earserlinear).performClick();
        stroke(activity, 90);
        // A new stroke empties redoStack; undo then holds first and the new stroke.
        assertEquals(0, activity.redoStack.size());
        assertEquals(2, activity.undoStack.size());

        activity.findViewById(R.id.undolinear).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel in the reset dialog keeps the one remaining undo entry.
        reset.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(reset.isShowing());
        assertEquals(1, activity.undoStack.size());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK clears both histories.
        assertEquals(0, activity.undoStack.size());
        assertEquals(0, activity.redoStack.size());
    }

    @Test
    public void editorPanelsAddOverlaysStickersHistoryAndTextAndSwapTheBackground() throws Exception {
        AppConfig.selectedPosition = 0;
        // With the Crop History folder missing or empty, the history button answers with a toast.
        CropLandscapeActivity empty = Robolectric.buildActivity(CropLandscapeActivity.class).setup().get();
        empty.historyButtonLayout.performClick();
        assertEquals("No History Image", ShadowToast.getTextOfLatestToast());
        empty.finish();

        // A photo four screens wide checks that a history image is scaled to screen width when
        // added.
        int wide = 4 * context().getResources().getDisplayMetrics().widthPixels;
        photoFile("Taj Mahal Photo Frames/Crop History/1.png", wide, 40, Color.MAGENTA);
        CropLandscapeActivity activity = Robolectric.buildActivity(CropLandscapeActivity.class).setup().visible().get();
        ViewGroup canvas = CropLandscapeActivity.canvasLayout;
        activity.addFrameLayout.performClick();
        itemAt(activity.framesRecyclerView, 0).performClick();
        assertEquals(1, stickerCount(canvas));
        // Picking frame 0 adds one sticker and closes the frames panel.
        assertEquals(View.GONE, CropLandscapeActivity.framesLayout.getVisibility());
        activity.addStickersLayout.performClick();
        itemAt(activity.stickersRecyclerView, 1).performClick();
        assertEquals(2, stickerCount(canvas));
        activity.historyButtonLayout.performClick();
        assertEquals(View.VISIBLE, CropLandscapeActivity.historyLayout.getVisibility());
        itemAt(activity.historyRecyclerView, 0).performClick();
        // Stickers and history images also land on the canvas as StickerViews, one per pick.
        assertEquals(3, stickerCount(canvas));
        StickerView history = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals(CropLandscapeActivity.screenWidth, ((BitmapDrawable) history.getImageView().getDrawable()).getBitmap().getWidth());

        activity.bgLayout.performClick();
        itemAt(activity.bgsRecyclerView, 3).performClick();
        // Background index 3 swaps the background to bg4.
        waitShown(activity.bgFrame, "drawable://" + R.drawable.bg4);

        activity.addTextLayout.performClick();
        Intent text = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // The text screen's result carries the text under the TADA extra, and it adds a fourth
        // sticker.
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("TADA", "Hi"));
        assertEquals(4, stickerCount(canvas));

        // First a save with the album folder blocked, which must fail, then a real save into Saved
        // Album that sets savedImagePath and opens ShareActivity.
        saveFailsWhileTheAlbumIsBlocked(activity, activity.doneLayout);
        activity.doneLayout.performClick();
        File saved = new File(AppConfig.savedImagePath);
        assertTrue(saved.exists());
        assertEquals("Saved Album", saved.getParentFile().getName());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
