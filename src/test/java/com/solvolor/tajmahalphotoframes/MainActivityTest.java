/*
 * Checks the main menu: each of its three buttons starts its own screen, and the permission
 * request that runs at start-up closes the screen if any part of it is refused. Every check reads
 * the next started intent or the last permission request that the Robolectric shadow recorded.
 */
package com.solvolor.tajmahalphotoframes;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;


import com.solvolor.tajmahalphotoframes.Activity.BackgroundsActivity;
import com.solvolor.tajmahalphotoframes.Activity.FramesActivity;
import com.solvolor.tajmahalphotoframes.Activity.MainActivity;
import com.solvolor.tajmahalphotoframes.Activity.SavedAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsThreeButtonsThatOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] buttons = {R.id.frames_button, R.id.backgrounds_button, R.id.album_button};
        Class<?>[] screens = {FramesActivity.class, BackgroundsActivity.class, SavedAlbumActivity.class};
        // The two arrays are paired by index, so each click must start exactly the screen at the
        // same index.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDeniedPermissionClosesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The start-up request must include CAMERA, among others.
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Three results are given, with only the second denied; one refusal among grants is enough
        // to finish the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
    }
}
