/*
 * Base class for the Robolectric tests. Its @After step tears down the image-loading and ad
 * singletons and empties PhotoSortrView's static photo list and FileProvider's root cache, so no
 * test sees another test's state. Its static helpers drive the main looper, poll for asynchronous
 * image loads, set network and camera presence, write test photos, build multi-pointer touch
 * events and fetch RecyclerView items. waitShown builds on shownUri and waitUntil, and itemAt
 * forces a layout pass before reading a holder.
 */
package com.solvolor.tajmahalphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.reward.StandInRewardedVideoAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.solvolor.tajmahalphotoframes.Utility.PhotoSortrView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: driving the main looper, waiting for the image loader, making
 * photos, and cleaning the singletons up after each test.
 */
public abstract class AppTestBase {

    @After
    public void tearDownSingletons() throws Exception {
        ImageLoader.getInstance().destroy();
        Glide.tearDown();
        StandInRewardedVideoAd.deliverForTest(false);
        // photoList is static, so stickers added in one test would otherwise still be listed in
        // the next.
        PhotoSortrView.photoList.clear();
        // FileProvider keeps the roots it first read, and each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every task now due on the paused main looper, so posted callbacks and layout work
        // complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to 10 seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 checks with a 20 ms sleep each make the 10 seconds; the sleep gives background
        // loader threads time to progress between looper runs.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        // One last check after the loop, so the assertion fails only if the condition is still
        // false at the deadline.
        assertTrue("timed out", condition.call());
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // Makes the first network the shadow knows the active one; offline sets null, which
            // AppConfig.isNetworkAvailable turns into false.
            shadowOf(manager).setActiveNetworkInfo(manager.getAllNetworkInfo()[0]);
        } else {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    /** Installs an app that can take a photo. */
    public static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        // Registered so that resolving an ACTION_IMAGE_CAPTURE intent finds this activity.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Writes a solid-colour PNG photo under external storage. */
    public static File photoFile(String name, int width, int height, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates the intermediate folders, so names that contain a subfolder path work.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored; the content is PNG whatever
            // extension the name carries.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps done while a file stands where the saved album's folder goes: the editor stays, with a toast. */
    public static void saveFailsWhileTheAlbumIsBlocked(Activity editor, View done) throws Exception {
        // A plain file at the album folder's path keeps that folder from being created as a
        // directory.
        File block = new File(Environment.getExternalStorageDirectory(), "Taj Mahal Photo Frames/Saved Album");
        block.getParentFile().mkdirs();
        assertTrue(block.createNewFile());
        // Cleared first, so the null check below sees only what this click started.
        shadowOf(editor).clearNextStartedActivities();
        done.performClick();
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        // Removed again, so a later save in the same test can succeed.
        block.delete();
    }

    /** The uri whose image the view shows, from the image loader's memory cache, or null. */
    public static String shownUri(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
            for (String key : cache.keys()) {
                // Compares by identity: the view holds the very bitmap the cache stored.
                if (cache.get(key) == ((BitmapDrawable) drawable).getBitmap()) {
                    return key.substring(0, key.lastIndexOf('_'));
                }
            }
        }
        return null;
    }

    /** Waits until the image loader shows the uri in the view. */
    public static void waitShown(ImageView view, String uri) throws Exception {
        waitUntil(() -> uri.equals(shownUri(view)));
    }

    /** A touch event with a pointer at each (x, y) pair. */
    public static MotionEvent touch(int action, float... xy) {
        // Two values per pointer, so touch(ACTION_MOVE, 80, 110, 280, 110) gives two pointers; an
        // odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so pointer 1 named in the action bits is the second
            // (x, y) pair.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, button state, device, edge flags,
        // source and flags are 0, and x and y precision are 1.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The laid-out item view at the position, scrolled into sight. */
    public static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Advancing the clock 100 ms lets the scroll and layout run; without that the holder
        // lookup can return null, which makes the next line throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
