/*
 * Holds the process-wide state the editing screens pass along: working bitmaps, the saved
 * picture's path, list contents, the current grid pick and text style. It also holds the
 * resource-id tables the frame and background grids show, and a connectivity check. Every field is
 * public and static, so a value persists until some screen overwrites it or the process ends. Each
 * reader relies on an earlier screen having set its field first; the tests, for instance, set
 * inputBitmap or selectedPosition before starting the screen that reads them.
 */
package app.editor.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.model.StringTriple;
import com.solvolor.tajmahalphotoframes.R;

import java.util.ArrayList;

/**
 * State the screens share and hand on to each other.
 */
public class AppConfig {
    /** The cropped photo, from CropLandscapeActivity to SelectionActivity. */
    public static Bitmap inputBitmap;
    /** The cut-out, from SelectionActivity to EraseActivity. */
    public static Bitmap cutoutBitmap;
    /** The erased cut-out, from EraseActivity back to CropLandscapeActivity's canvas. */
    public static Bitmap stickerBitmap;
    /** The picture ShareActivity shows: the one an editor saved or the album picked. */
    public static String savedImagePath;
    /** Files in the Crop History folder, listed by CropLandscapeActivity. */
    public static ArrayList<String> historyPaths = new ArrayList<>();
    /** 0 for the landscape frames (1-15), 1 for the portrait ones (16-30). */
    public static int selectedFrameType;
    /** Index of the frame or background picked from a grid. */
    public static int selectedPosition;
    /** The 30 frames, in FramesActivity's order. */
    public static int[] frameResIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9,
            R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14,
            R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19,
            R.drawable.frame20, R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24,
            R.drawable.frame25, R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29,
            R.drawable.frame30};
    /** The 10 backgrounds, in BackgroundsActivity's order. */
    public static int[] frameDrawables = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
            R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10};
    /** Colour and font of the text TextActivity returns. */
    public static int textColor;
    public static Typeface textTypeface;
    /** Recommended apps for ShareActivity: label, link, image address. */
    public static ArrayList<StringTriple> recommendedApps = new ArrayList<>();

    /** True while the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false; the tests' setOnline(false) relies on exactly this.
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting or has dropped also gives false, because
        // isConnected must hold as well.
        return info != null && info.isConnected();
    }
}
