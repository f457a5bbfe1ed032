package com.solvolor.tajmahalphotoframes;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.editor.state.AppConfig;
import app.model.StringTriple;
import com.solvolor.tajmahalphotoframes.Activity.SavedAlbumActivity;
import com.solvolor.tajmahalphotoframes.Activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAlbumTest extends AppTestBase {

    private static void installShareApp(String label, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
    }

    private static File savedPicture(String name) throws Exception {
        // Writes a 40 by 30 cyan picture into the album folder; the first test reads the 40 back
        // as the width of the preview bitmap.
        return photoFile("Taj Mahal Photo Frames/Saved Album/" + name, 40, 30, Color.CYAN);
    }

    @Test
    public void showsThePictureAndSharesItThroughTheFirstThreeMatchingAppsOrMore() throws Exception {
        AppConfig.savedImagePath = savedPicture("a.png").getAbsolutePath();
        installShareApp("Notes", "com.example.notes");
        installShareApp("Pinterest", "com.example.pinterest");
        installShareApp("WhatsApp Messenger", "com.example.whatsapp");
        installShareApp("Gmail", "com.example.gmail");
        installShareApp("Instagram", "com.example.instagram");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals(40, ((BitmapDrawable) activity.savedImage.getDrawable()).getBitmap().getWidth());

        // Five apps are installed but only WhatsApp Messenger, Gmail and Instagram are kept, in
        // the order installed, with a More entry after them, so there are four targets; Notes and
        // Pinterest are left out.
        assertEquals(4, activity.shareTargets.size());
        assertEquals("WhatsApp Messenger", activity.shareTargets.get(0).label);
        assertEquals("Gmail", activity.shareTargets.get(1).label);
        assertEquals("Instagram", activity.shareTargets.get(2).label);
        assertEquals("More", activity.shareTargets.get(3).label);

        GridView grid = activity.shareGrid;
        // getView is called directly with no recycled view, so the click listener on
        // R.id.shareicon must be attached inside getView; position 0 is WhatsApp Messenger.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.shareicon).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser, and the ACTION_SEND intent it wraps is pinned to the
        // tapped app's package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.example.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is sent as a content URI under the app's own provider authority (package
        // name plus .provider), not as a file path.
        assertEquals(context().getPackageName() + ".provider", stream.getAuthority());

        // Position 3 is More: it sends the same stream with no package set, so the chooser offers
        // every app that accepts the image.
        View more = grid.getAdapter().getView(3, null, grid);
        assertEquals("More", ((TextView) more.findViewById(R.id.appnametv)).getText().toString());
        more.findViewById(R.id.shareicon).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getPackage());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenYesDeletesTheFileAndLeavesWhileNoOnlyCloses() throws Exception {
        File picture = savedPicture("b.png");
        AppConfig.savedImagePath = picture.getAbsolutePath();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The delete item opens a confirmation list dialog in which item 1 means No and item 0
        // means Yes, as the two halves of this test show.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete ?", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1);
        // No only dismisses the dialog: the file stays and the screen stays open.
        assertFalse(dialog.isShowing());
        assertTrue(picture.exists());
        assertFalse(activity.isFinishing());

        // A second tap builds a new dialog, so the latest dialog is fetched again.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(picture.exists());
        // Yes deletes the file, sends a media-scanner broadcast for the deleted path (the first
        // broadcast of the test) and finishes the screen.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(picture.getPath(), scan.getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreOpensTheStoreAndRecommendedAppsShowWhenListedAndHideAfterEmptyPolls() throws Exception {
        AppConfig.savedImagePath = savedPicture("c.png").getAbsolutePath();
        AppConfig.recommendedApps.clear();
        ShareActivity empty = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Tapping the More title opens a market: store link.
        empty.moreTitleLayout.performClick();
        Intent store = shadowOf(empty).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        // With no entries, the list is still visible 24 seconds into the main looper's clock and
        // gone by 26 seconds. By then the poll has also stopped rescheduling itself on the
        // activity's handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
        assertEquals(View.VISIBLE, empty.recyclerViewRecommend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, empty.recyclerViewRecommend.getVisibility());
        assertFalse(empty.handler.hasCallbacks(empty.pollRecommendations));
        empty.finish();

        StringTriple entry = new StringTriple();
        // An entry holds the label, the link opened on tap and the path of its icon image.
        entry.first = "Photo Editor";
        entry.second = "https://example.com/photo-editor";
        entry.third = photoFile("photo-editor.png", 20, 20, Color.YELLOW).getAbsolutePath();
        AppConfig.recommendedApps.add(entry);
        try {
            // visible() attaches the window so the RecyclerView lays out its rows, and two seconds
            // of looper time let the poll find the entry and show the list.
            ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            RecyclerView list = activity.recyclerViewRecommend;
            assertEquals(View.VISIBLE, list.getVisibility());
            View row = itemAt(list, 0);
            assertEquals("Photo Editor", ((TextView) row.findViewById(R.id.label)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
            row.performClick();
            assertEquals(Uri.parse(entry.second), shadowOf(activity).getNextStartedActivity().getData());
        } finally {
            // recommendedApps is static, so it is emptied even if an assertion fails, which keeps
            // this entry out of later tests.
            AppConfig.recommendedApps.clear();
        }
    }

    @Test
    public void returningKeepsOneBannerAndClosingStopsThePoll() throws Exception {
        AppConfig.savedImagePath = savedPicture("d.png").getAbsolutePath();
        AppConfig.recommendedApps.clear();
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class).setup();
        // Leaving and returning runs the lifecycle again, and the banner container must still hold
        // exactly one child afterwards, so returning adds no second banner.
        ShareActivity activity = controller.pause().stop().restart().start().resume().get();
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.adView)).getChildCount());
        assertTrue(activity.handler.hasCallbacks(activity.pollRecommendations));
        // Destroying the screen removes the pending poll from the handler.
        controller.pause().stop().destroy();
        assertFalse(activity.handler.hasCallbacks(activity.pollRecommendations));
    }

    @Test
    public void albumListsSavedPicturesInTwoColumnsAndOpensOneToShare() throws Exception {
        // Built before any picture exists, the album screen creates its folder and shows no items.
        SavedAlbumActivity none = Robolectric.buildActivity(SavedAlbumActivity.class).setup().get();
        // This is the folder that savedPicture writes into, under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Taj Mahal Photo Frames/Saved Album");
        assertTrue(folder.isDirectory());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        savedPicture("1.png");
        savedPicture("2.png");
        // The order in which File.list gives the names is recorded before the screen lists the
        // same folder.
        String[] listed = folder.list();
        SavedAlbumActivity activity = Robolectric.buildActivity(SavedAlbumActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The album is a two-column staggered grid.
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Item 0 is listed[1]: with two files, the screen swaps the order that File.list gives,
        // and each item's text is a full path.
        assertEquals(new File(folder, listed[1]).getPath(), activity.albumItems.get(0).text);
        View first = itemAt(grid, 0);
        waitShown(first.findViewById(R.id.country_photo), "file:///" + activity.albumItems.get(0).text);
        first.performClick();
        // Tapping a cell stores its path in AppConfig.savedImagePath and starts ShareActivity,
        // which is the handoff that the share tests set up by hand.
        assertEquals(activity.albumItems.get(0).text, AppConfig.savedImagePath);
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
