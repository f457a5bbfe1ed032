/*
 * Finds the launcher activity through the package manager, just as a home screen would, then
 * creates it by reflection from the resolved class name. It walks the content view's tree to print
 * every Button label and draws the laid-out decor view into an ARGB bitmap for the PNG file. It
 * asserts nothing, so it fails only if launching, drawing or writing the file throws.
 */
package com.solvolor.tajmahalphotoframes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app as a phone would, through the manifest's
 * launcher intent, prints what the first screen shows and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass makes a non-Activity launcher class fail here with a ClassCastException
        // instead of later.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        System.out.println("Screen: " + launcher.getSimpleName());
        // Assumes the launcher is an AppCompatActivity with a support action bar; otherwise the
        // cast or getTitle throws.
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        printButtons(activity.findViewById(android.R.id.content));

        View decor = activity.getWindow().getDecorView();
        // visible() gave the decor view its real size; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Recurses depth-first and stops at a Button, so any views inside a Button are not visited.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
