/*
 * Runs a landscape photo editor: it decodes the photo whose path arrives in the "image" extra,
 * hands it to a PhotoSortrView, lays a frame image over it, and lets the user switch frames, add
 * stickers and add text drawn into a bitmap by onActivityResult. The frame grid is built from
 * frameUnlocks, a 15-entry list of lock flags filled from SharedPreferences, and three locked
 * frames can be unlocked by watching a rewarded video ad. The panels and main area are static
 * fields so that the static hideMenus can reach them. The Done button renders the main area into a
 * timestamped PNG on external storage, stores its path in AppConfig.savedImagePath and moves on to
 * ShareActivity.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import app.listener.LandscapeClipartListener;
import app.model.IntPair;
import app.editor.state.AppConfig;
import app.editor.state.StickerView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.MobileAds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvolor.tajmahalphotoframes.App_Application;
import com.solvolor.tajmahalphotoframes.R;
import com.solvolor.tajmahalphotoframes.Utility.PhotoSortrView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click listener for the four option buttons; onClick tells them apart by
 * comparing view references, so each button must be registered with setOnClickListener(this) in
 * onCreate.
 */
public class LandscapeActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Overlay drawn above the photo; onCreate loads
     * AppConfig.frameResIds[AppConfig.selectedPosition] into it, and picking an unlocked or newly
     * unlocked frame in the grid replaces its image.
     */
    public ImageView frameImageView;

    /**
     * Universal Image Loader singleton that onCreate configures; both adapters load their grid
     * cells through it with imageDisplayOptions, which caches in memory and on disk and sets no
     * placeholder images.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions imageDisplayOptions;

    /**
     * Both grids live inside the panels stickersLayout and framesLayout, so hiding a panel hides
     * its grid too.
     */
    public RecyclerView stickersRecyclerView;
    public RecyclerView framesRecyclerView;

    /**
     * Each adapter is created once in onCreate; the frame adapter also has its items list swapped
     * after an ad unlock.
     */
    public StickerAdapter stickersAdapter;
    public FrameAdapter framesAdapter;

    /**
     * One (drawable id, lock flag) pair per frame, built by buildFrameList; flag 1 means the frame
     * is shown with the reward overlay and needs an ad, 0 means it can be picked directly.
     */
    public List<IntPair> frameItems;

    /**
     * Pixel size of the display, written in onCreate and read by the layout sizing, both adapters
     * and text sticker placement; being static, a newly created instance overwrites the values for
     * all code that reads them.
     */
    public static int screenWidth, screenHeight;

    /**
     * Filesystem path taken from the launching intent's "image" extra; onCreate decodes it once
     * into photoBitmap.
     */
    public String imagePath;

    /**
     * Replaced with MobileAds.getRewardedVideoAdInstance on every locked-frame tap, and given a
     * new listener each time before loadAd is called.
     */
    public RewardedVideoAd rewardedAd;

    /**
     * Narrow left-hand column holding the option buttons; onCreate sizes it to one eighth of the
     * screen width.
     */
    public RelativeLayout optionsLayout;
    /**
     * Editing area holding the photo view, the frame overlay and every added StickerView; Done
     * captures exactly this view as the saved image.
     */
    public static RelativeLayout mainHoldLayout;

    public RelativeLayout addFrameLayout, addTextLayout, addStickersLayout, doneLayout;

    /**
     * Sliding-in panels for the frame and sticker grids; static so hideMenus can close them
     * without an instance.
     */
    public static RelativeLayout framesLayout;
    public static RelativeLayout stickersLayout;

    public PhotoSortrView photoSortView;
    public Bitmap photoBitmap;

    /**
     * Hides both panels and calls hideControls on each StickerView that is a direct child of
     * mainHoldLayout; it only reads the static layouts, so it must not run before onCreate has
     * assigned them. It leaves framesVisible and stickersVisible alone, so callers that need the
     * toggles in step reset them themselves.
     */
    public static void hideMenus() {
        framesLayout.setVisibility(View.GONE);
        stickersLayout.setVisibility(View.GONE);

        for (int i = 0; i < mainHoldLayout.getChildCount(); i++) {
            if (mainHoldLayout.getChildAt(i) instanceof StickerView) {
                ((StickerView) mainHoldLayout.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * Id handed to each new text sticker, starting at 0 and going up by one per sticker: the first
     * gets 0, the second 1.
     */
    public int nextViewId = 0;
    /**
     * Toggle state for the two panels; onClick flips them together with the visibility so a second
     * tap on the same button closes the panel.
     */
    public boolean framesVisible = false, stickersVisible = false;
    public SharedPreferences prefs;
    /**
     * Lock flags by frame position: index i belongs to frame i+1. Only indices 2, 7 and 10 are
     * ever read from preferences; the other twelve are always 0. It is cleared and refilled in
     * onCreate and after each rewarded unlock.
     */
    public ArrayList<Integer> frameUnlocks = new ArrayList<Integer>();
    /**
     * Shown while a rewarded ad loads; each locked-frame tap creates a new non-cancelable dialog
     * and stores it here for the listener callbacks to dismiss.
     */
    public ProgressDialog progressDialog;

    /**
     * Thirty-two sticker drawables, one per grid cell; StickerAdapter keeps this array and the
     * cell position indexes into it.
     */
    public int stickerIds[] = {R.drawable.sticker1, R.drawable.sticker2,
            R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5,
            R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8,
            R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker11,
            R.drawable.sticker12, R.drawable.sticker13,
            R.drawable.sticker14, R.drawable.sticker15,
            R.drawable.sticker16, R.drawable.sticker17,
            R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20,
            R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23,
            R.drawable.sticker24, R.drawable.sticker25, R.drawable.sticker26,
            R.drawable.sticker27, R.drawable.sticker28, R.drawable.sticker29,
            R.drawable.sticker30, R.drawable.sticker31, R.drawable.sticker32};
    /**
     * Set true by onRewarded and read, then reset to false, in onRewardedVideoAdClosed; all three
     * ad listeners share this one field.
     */
    public boolean frameUnlocked = false;

    /**
     * Pairs frame1 to frame15 with frameUnlocks.get(0) to get(14) in order, so frameUnlocks must
     * already hold at least 15 entries, or get throws IndexOutOfBoundsException. With default
     * preferences, indices 2, 7 and 10 are 1, so frame3, frame8 and frame11 come out locked and
     * the rest unlocked.
     */
    public final List<IntPair> buildFrameList() {
        List<IntPair> items = new ArrayList<IntPair>();
        items.add(new IntPair(R.drawable.frame1, frameUnlocks.get(0)));
        items.add(new IntPair(R.drawable.frame2, frameUnlocks.get(1)));
        items.add(new IntPair(R.drawable.frame3, frameUnlocks.get(2)));
        items.add(new IntPair(R.drawable.frame4, frameUnlocks.get(3)));
        items.add(new IntPair(R.drawable.frame5, frameUnlocks.get(4)));

        items.add(new IntPair(R.drawable.frame6, frameUnlocks.get(5)));
        items.add(new IntPair(R.drawable.frame7, frameUnlocks.get(6)));
        items.add(new IntPair(R.drawable.frame8, frameUnlocks.get(7)));
        items.add(new IntPair(R.drawable.frame9, frameUnlocks.get(8)));
        items.add(new IntPair(R.drawable.frame10, frameUnlocks.get(9)));

        items.add(new IntPair(R.drawable.frame11, frameUnlocks.get(10)));
        items.add(new IntPair(R.drawable.frame12, frameUnlocks.get(11)));
        items.add(new IntPair(R.drawable.frame13, frameUnlocks.get(12)));
        items.add(new IntPair(R.drawable.frame14, frameUnlocks.get(13)));
        items.add(new IntPair(R.drawable.frame15, frameUnlocks.get(14)));

        return items;

    }

    /**
     * Handles the text editor's result: the entered string is drawn into a bitmap just large
     * enough for it, and that bitmap is added to the editing area as a new StickerView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used when the text button starts TextActivity; any other
        // result, or a cancelled one, is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // The result must carry a non-null "TADA" string; an empty string is skipped, so no
            // blank sticker is added.
            if (!data.getExtras().getString("TADA").equalsIgnoreCase("")) {

                String text = data.getExtras().getString("TADA");

                // Colour and typeface come from shared AppConfig state, not from the result
                // intent.
                int color = AppConfig.textColor;
                Typeface typeface = AppConfig.textTypeface;

                Paint paint = new Paint();
                // Text is drawn at 80 px with anti-aliasing and left alignment, so x = 0 is the
                // left edge of the first glyph.
                paint.setTextSize(80);
                paint.setColor(color);
                paint.setTypeface(typeface);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setShadowLayer(0, 1, 1, Color.BLACK);
                paint.setAntiAlias(true);

                // Worked example: if ascent() is -75 and descent() is 20 for this font, baseline
                // is 75 and the height is 75 + 20 + 30 = 125 px; a string measuring 400 px gives a
                // width of 450 px. The extra 30 and 50 px stay transparent below and to the right
                // of the text.
                float baseline = -paint.ascent(); // ascent() is negative
                int height = (int) (baseline + paint.descent() + 30.0f);
                int width = (int) (paint.measureText(text) + 50);
                // ARGB_8888 keeps an alpha channel, so everything outside the glyphs is
                // transparent over the photo.
                Bitmap image = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(image);
                // Drawing at y = baseline puts the tallest ascent at the top edge of the bitmap.
                canvas.drawText(text, 0, baseline, paint);

                // Closes the panels and hides the controls of existing stickers before the new one
                // is added.
                hideMenus();

                // Both numeric arguments are half the screen width; on a 1080 px wide screen that
                // is 540 and 540.
                StickerView stickerView = new StickerView(
                        getApplicationContext(), image, screenWidth / 2,
                        screenWidth / 2);

                mainHoldLayout.addView(stickerView);
                // The id is assigned after addView, and nextViewId advances so every text sticker
                // gets its own id.
                stickerView.setId(nextViewId++);

                // A tap on the text sticker closes any open panel and hides the controls of all
                // stickers, this one included.
                stickerView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        hideMenus();
                    }
                });

            }

        }

    }

    /**
     * Leaves the editor straight away; nothing is saved and added stickers and text are lost.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * Each branch is a separate if, but a view matches at most one of the four layouts, so at most
     * one branch runs per click.
     */
    @Override
    public void onClick(View v) {

        // The sticker panel is always closed first, so at most one panel is open; the frame panel
        // then toggles on its flag.
        if (v == addFrameLayout) {

            stickersVisible = false;
            stickersLayout.setVisibility(View.GONE);

            if (framesVisible == true) {
                framesLayout.setVisibility(View.GONE);
                framesVisible = false;
            } else {
                framesLayout.setVisibility(View.VISIBLE);
                framesVisible = true;
            }

        }

        // Both panels close before TextActivity starts with request code 1, the code
        // onActivityResult checks.
        if (v == addTextLayout) {
            stickersVisible = false;
            framesVisible = false;

            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);

            Intent i = new Intent(this, TextActivity.class);
            startActivityForResult(i, 1);

        }

        // Mirror of the frame branch: the frame panel closes and the sticker panel toggles.
        if (v == addStickersLayout) {
            framesVisible = false;

            framesLayout.setVisibility(View.GONE);

            if (stickersVisible == true) {
                stickersLayout.setVisibility(View.GONE);
                stickersVisible = false;
            } else {
                stickersLayout.setVisibility(View.VISIBLE);
                stickersVisible = true;
            }

        }

        // Saves the edit and opens the share screen; on any failure it shows a toast and keeps the
        // editor open.
        if (v == doneLayout) {

            // Sticker controls are hidden first so they are not part of the captured image.
            hideMenus();
            stickersVisible = false;
            framesVisible = false;

            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);

            try {
                // The cache bitmap belongs to the view and is released once caching is switched
                // off, so a mutable ARGB_8888 copy is made before disabling it. If getDrawingCache
                // returns null, copy throws a NullPointerException, which the catch below handles.
                mainHoldLayout.setDrawingCacheEnabled(true);
                Bitmap drawingCache = mainHoldLayout.getDrawingCache(true);
                Bitmap feedbackBitmap = drawingCache.copy(Bitmap.Config.ARGB_8888, true);
                mainHoldLayout.setDrawingCacheEnabled(false);
                // Target folder is "Taj Mahal Photo Frames/Saved Album" under the external storage
                // root; mkdirs results are not checked, and if the folder still cannot be written,
                // FileOutputStream throws into the catch.
                File sdcard = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath());
                File folder = new File(sdcard, "Taj Mahal Photo Frames");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File albumfolder = new File(folder, "Saved Album");
                if (!albumfolder.exists()) {
                    albumfolder.mkdirs();
                }
                // Names have 8 date digits, an underscore and 6 time digits; two saves within the
                // same second get the same name, and FileOutputStream truncates the existing file,
                // so the later save replaces the earlier one.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String date = df.format(new Date());

                File feedbackFile = new File(albumfolder.getAbsolutePath()
                        + File.separator + date + ".png");
                FileOutputStream outStream = new FileOutputStream(feedbackFile);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                feedbackBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        outStream);
                outStream.close();

                // This is set only after the file has been written. If any step throws, the stack
                // trace is printed, savedImagePath keeps its previous value, and the editor stays
                // open with a toast.
                AppConfig.savedImagePath = feedbackFile.getAbsolutePath();

            } catch (Exception e) {
                // The return skips ShareActivity and finish, leaving the user in the editor with
                // the edits intact.
                e.printStackTrace();
                Toast.makeText(LandscapeActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // No extras are passed; the saved file's path is available only through
            // AppConfig.savedImagePath, set above.
            Intent i = new Intent(this, ShareActivity.class);
            startActivity(i);

            // Finishing removes the editor from the back stack, so Back from the share screen does
            // not return to it.
            finish();


        }

    }

    /**
     * Order matters here: screen metrics must be read before any sizing, frameUnlocks must be
     * filled before buildFrameList, and the static layouts must be assigned before anything can
     * call hideMenus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape);
        // The action bar is hidden here, so the title and home settings applied below do not show.
        getSupportActionBar().hide();


        // The launching intent must carry extras with an "image" path; without extras, getExtras()
        // returns null and this line throws.
        imagePath = getIntent().getExtras().getString("image");

        // On OutOfMemoryError the file is decoded again at inSampleSize 4, a quarter of each
        // dimension and a sixteenth of the pixels: 4000 x 3000 becomes 1000 x 750. decodeFile
        // returns null when the file cannot be decoded, and that null is then passed on to
        // addPhoto.
        try {
            photoBitmap = BitmapFactory.decodeFile(imagePath);
        } catch (OutOfMemoryError e) {
            Log.e("out of memory", "out of memory");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            photoBitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        // widthPixels and heightPixels are physical pixels in the current orientation, the basis
        // for every size computed below and in the adapters.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");
        getSupportActionBar().setElevation(0);

        imageLoader = ImageLoader.getInstance();

        // Null placeholders mean a cell shows nothing while loading, on failure or for an empty
        // URI; memory and disk caching let scrolled-back cells reload from cache.
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageForEmptyUri(null);
        displayOptionsBuilder.showImageOnFail(null);
        displayOptionsBuilder.showImageOnLoading(null);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);

        imageDisplayOptions = displayOptionsBuilder.build();

        ImageLoaderConfiguration.Builder configurationBuilder = new ImageLoaderConfiguration.Builder(this);
        configurationBuilder.defaultDisplayImageOptions(imageDisplayOptions);
        // 50 * 1024 * 1024 = 52,428,800 bytes for each cache, with up to 5 loader threads and
        // debug logging on.
        configurationBuilder.memoryCacheSize(50 * 1024 * 1024);
        configurationBuilder.diskCacheSize(50 * 1024 * 1024);
        configurationBuilder.threadPoolSize(5);
        configurationBuilder.writeDebugLogs();

        ImageLoaderConfiguration configuration = configurationBuilder.build();

        imageLoader.init(configuration);

        // Lock flags for frames 3, 8 and 11 persist in this private preference file across
        // launches; a missing key reads as true, which means locked.
        prefs = getSharedPreferences("com.solvolor.tajmahalphotoframes", MODE_PRIVATE);

        // Fills exactly 15 flags, one per frame. For i = 2 the key "frame_twoValue" is read: true
        // (the default) adds 1 and false, written after a rewarded ad, adds 0. Indices 7 and 10
        // work the same with their own keys, and every other index adds 0.
        frameUnlocks.clear();
        for (int i = 0; i < 15; i++) {
            if (i == 2) {
                if (checkFlag("frame_twoValue : ", (prefs.getBoolean("frame_twoValue", true)), "frame_vlaue")) {
                    frameUnlocks.add(1);
                } else {
                    frameUnlocks.add(0);
                }
            } else if (i == 7) {
                if (checkFlag("frame_sevenValue : ", (prefs.getBoolean("frame_sevenValue", true)), "vlaue")) {
                    frameUnlocks.add(1);
                } else {
                    frameUnlocks.add(0);
                }

            } else if (i == 10) {

                if (checkFlag("frame_tenValue : ", (prefs.getBoolean("frame_tenValue", true)), "vlaue")) {
                    frameUnlocks.add(1);
                } else {
                    frameUnlocks.add(0);
                }

            } else {
                frameUnlocks.add(0);
            }

        }

        // Built only after the loop above, since buildFrameList reads indices 0 to 14 of
        // frameUnlocks.
        frameItems = buildFrameList();

        optionsLayout = findViewById(R.id.options_lay);
        // Integer division splits the width into one eighth for the options and the remaining
        // seven eighths for editing: 1920 px gives 240 and 1680, both at full screen height.
        optionsLayout.getLayoutParams().width = screenWidth / 8;
        optionsLayout.getLayoutParams().height = screenHeight;

        mainHoldLayout = findViewById(R.id.main_hold_lay);
        mainHoldLayout.getLayoutParams().width = screenWidth - (screenWidth / 8);
        mainHoldLayout.getLayoutParams().height = screenHeight;

        photoSortView = findViewById(R.id.photoSortrView);

        // The photo is added with the screen width passed for both numeric arguments.
        photoSortView.addPhoto(this, photoBitmap, screenWidth, screenWidth);

        frameImageView = findViewById(R.id.frame);
        App_Application.imageLoader.displayImage("drawable://"+ AppConfig.frameResIds[AppConfig.selectedPosition], frameImageView);

        // All four option buttons share the activity's onClick, which compares the clicked view
        // with these fields.
        addFrameLayout = findViewById(R.id.add_frame_lay);
        addFrameLayout.setOnClickListener(this);

        addTextLayout = findViewById(R.id.add_text_lay);
        addTextLayout.setOnClickListener(this);

        addStickersLayout = findViewById(R.id.add_stickers_lay);
        addStickersLayout.setOnClickListener(this);

        doneLayout = findViewById(R.id.done_lay);
        doneLayout.setOnClickListener(this);

        // Both panels start hidden, matching the false initial values of stickersVisible and
        // framesVisible.
        stickersLayout = findViewById(R.id.stickers_lay);
        stickersLayout.setVisibility(View.GONE);

        stickersRecyclerView = findViewById(R.id.stickers_recycler_view);
        // GridLayoutManager extends LinearLayoutManager, so the cast is valid; the stickers grid
        // has 3 columns and scrolls vertically.
        stickersRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        ((LinearLayoutManager) stickersRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        stickersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        stickersAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
        stickersRecyclerView.setAdapter(stickersAdapter);

        framesLayout = findViewById(R.id.frames_lay);
        framesLayout.setVisibility(View.GONE);

        framesRecyclerView = findViewById(R.id.frames_recycler_view);
        // The frame grid has 2 columns; each cell is also sized to half the screen in
        // onBindViewHolder.
        framesRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        ((LinearLayoutManager) framesRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        framesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the same list object as frameItems; after an ad unlock both are
        // pointed at a new list.
        framesAdapter = new FrameAdapter(getApplicationContext(), frameItems);
        framesRecyclerView.setAdapter(framesAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands cleanup of the loaded photo to PhotoSortrView once the activity is being
        // destroyed.
        photoSortView.clearPhotos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The D-pad centre key calls cycleMode on the photo view and consumes the event; all
            // other keys keep their default handling.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                photoSortView.cycleMode();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Frame Adapter View

    public class FrameAdapter extends RecyclerView.Adapter {

        /**
         * Current frame list; reassigned in the ad close callback so the grid shows the new lock
         * flags.
         */
        public List<IntPair> items;

        /**
         * The context argument is not stored; only the list reference is kept.
         */
        public FrameAdapter(Context context, List<IntPair> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The lock flag doubles as the view type, so locked (1) and unlocked (0) cells are
         * recycled from separate pools and onBindViewHolder can switch on it.
         */
        @Override
        public int getItemViewType(final int position) {
            return items.get(position).second;
        }

        /**
         * Both cases size the cell and its reward overlay to half the screen in each direction, so
         * 1920 x 1080 gives 960 x 540 cells. Type 1 shows the reward overlay and type 0 hides it;
         * any other view type binds nothing.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            switch (frameViewHolder.getItemViewType()) {
                case 1:

                    frameViewHolder.itemLayout.getLayoutParams().width = (screenWidth / 2);
                    frameViewHolder.itemLayout.getLayoutParams().height = (screenHeight / 2);
                    frameViewHolder.rewardAdLayout.getLayoutParams().width = (screenWidth / 2);
                    frameViewHolder.rewardAdLayout.getLayoutParams().height = (screenHeight / 2);
                    frameViewHolder.rewardAdLayout.setVisibility(View.VISIBLE);
                    Log.e("v1", "" + position);
                    frameViewHolder.itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.displayImage("drawable://"+items.get(position).first, frameViewHolder.itemImage,imageDisplayOptions);
                    break;
                case 0:
                    frameViewHolder.itemLayout.getLayoutParams().width = (screenWidth / 2);
                    frameViewHolder.itemLayout.getLayoutParams().height = (screenHeight / 2);
                    frameViewHolder.rewardAdLayout.getLayoutParams().width = (screenWidth / 2);
                    frameViewHolder.rewardAdLayout.getLayoutParams().height = (screenHeight / 2);
                    frameViewHolder.rewardAdLayout.setVisibility(View.GONE);
                    frameViewHolder.itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.displayImage("drawable://" + items.get(position).first, frameViewHolder.itemImage, imageDisplayOptions);

                    break;
            }

        }

        /**
         * Frames and stickers inflate the same item layout; frames use main_imglay, gridImage and
         * reward_ad_lay from it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new FrameViewHolder(v);
        }

        /**
         * Each frame cell handles its own tap, using its position to find the pair in items.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            public ImageView itemImage;
            public RelativeLayout itemLayout,rewardAdLayout;

            public FrameViewHolder(View v) {
                super(v);
                itemLayout = v.findViewById(R.id.main_imglay);
                itemImage = v.findViewById(R.id.gridImage);
                rewardAdLayout = v.findViewById(R.id.reward_ad_lay);
                v.setOnClickListener(this);
            }

            /**
             * Unlocked frames are applied at once. Locked frames at positions 2, 7 and 10 each
             * start their own rewarded ad flow, keyed to that position's preference; a locked flag
             * at any other position would do nothing, but onCreate only ever sets flags at those
             * three.
             */
            @Override
            public void onClick(final View v) {

                // The panel and sticker controls close on every tap, locked or not, before any ad
                // starts loading.
                hideMenus();
                if (items.get(getPosition()).second == 1) {

                    if (getPosition() == 2) {
                        // Without a connection no dialog or ad starts; only the "No Internet
                        // Connection" toast appears.
                        if (AppConfig.isNetworkAvailable(LandscapeActivity.this)) {
                            progressDialog = new ProgressDialog(LandscapeActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            // The three ad blocks differ only in the preference key they clear. The
                            // progress dialog cannot be cancelled by the user, and only
                            // onRewardedVideoAdFailedToLoad and onRewardedVideoAdClosed dismiss it.
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(LandscapeActivity.this);
                                    // The listener is set before loadAd below, so the load
                                    // callbacks reach it.
                                    rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener(){
                                        @Override
                                        public void onRewardedVideoAdLoaded() {
                                            // The ad is shown as soon as it has loaded; the
                                            // progress dialog stays up underneath until the close
                                            // callback.
                                            if (rewardedAd.isLoaded()) {
                                                rewardedAd.show();
                                            }
                                        }

                                        @Override
                                        public void onRewardedVideoAdFailedToLoad(int i) {
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onRewardedVideoAdOpened() {

                                        }

                                        @Override
                                        public void onRewardedVideoAdClosed() {
                                            // The unlock is applied only if onRewarded has already
                                            // set frameUnlocked. Otherwise the dialog is closed and
                                            // nothing changes. Writing false under the key is what
                                            // makes the unlock persist across launches.
                                            if (frameUnlocked) {
                                                progressDialog.dismiss();
                                                // commit writes synchronously on the main thread;
                                                // false under "frame_twoValue" is what unlocks
                                                // frame3.
                                                SharedPreferences.Editor edit = prefs.edit();
                                                edit.putBoolean("frame_twoValue", false);
                                                edit.commit();
                                                // Refills the 15 flags exactly as onCreate does, so
                                                // index 2 now reads false and becomes 0 while the
                                                // other two locked frames keep their stored state.
                                                frameUnlocks.clear();
                                                for (int i = 0; i < 15; i++) {
                                                    if (i == 2) {
                                                        if (checkFlag("frame_twoValue : ",(prefs.getBoolean("frame_twoValue", true)), "frame_vlaue")) {
                                                            frameUnlocks.add(1);
                                                        } else {
                                                            frameUnlocks.add(0);
                                                        }
                                                    }else if (i == 7) {
                                                        if (checkFlag("frame_sevenValue : ",(prefs.getBoolean("frame_sevenValue", true)), "vlaue")) {
                                                            frameUnlocks.add(1);
                                                        } else {
                                                            frameUnlocks.add(0);
                                                        }

                                                    }else if (i == 10) {
                                                        if (checkFlag("frame_tenValue : ",(prefs.getBoolean("frame_tenValue", true)), "vlaue")) {
                                                            frameUnlocks.add(1);
                                                        } else {
                                                            frameUnlocks.add(0);
                                                        }

                                                    }else {
                                                        frameUnlocks.add(0);
                                                    }

                                                }

                                                // The new list goes to both the activity field and
                                                // this adapter. FrameAdapter.this and framesAdapter
                                                // both refer to the adapter built in onCreate, the
                                                // only FrameAdapter the shown code creates, so the
                                                // grid rebinds with frame3 unlocked.
                                                frameItems = buildFrameList();
                                                items = frameItems;
                                                FrameAdapter.this.notifyDataSetChanged();
                                                framesAdapter.notifyDataSetChanged();

                                                // Reset so a later ad closed without a reward does
                                                // not unlock anything.
                                                frameUnlocked = false;
                                                // Applies the just-unlocked frame, frame3 for
                                                // position 2, to the overlay and closes the frame
                                                // panel along with its flag.
                                                App_Application.imageLoader.displayImage("drawable://" + items.get(getPosition()).first,frameImageView);
                                                framesVisible = false;
                                                framesLayout.setVisibility(View.GONE);
                                            }else {
                                                progressDialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void onRewarded(RewardItem rewardItem) {
                                            // This only records the reward. The preference write,
                                            // the list rebuild and applying the frame all wait
                                            // until onRewardedVideoAdClosed.
                                            frameUnlocked = true;
                                            // The toast appears while the ad may still be on
                                            // screen, before the unlock is saved on close.
                                            Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onRewardedVideoStarted() {

                                        }

                                        @Override
                                        public void onRewardedVideoAdLeftApplication() {

                                        }

                                        @Override
                                        public void onRewardedVideoCompleted() {

                                        }
                                    });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());
                        } else {
                            Toast.makeText(LandscapeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Same flow for frame8: on a rewarded close it writes false under
                    // "frame_sevenValue", so index 7 rebuilds as 0.
                    if (getPosition() == 7) {

                        if (AppConfig.isNetworkAvailable(LandscapeActivity.this)) {
                            progressDialog = new ProgressDialog(LandscapeActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();

                            // The same shared rewardedAd field is overwritten here; the listener
                            // set below replaces whatever listener an earlier tap attached.
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(LandscapeActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    // The frame is applied only when onRewarded has already set
                                    // frameUnlocked; otherwise the dialog simply closes.
                                    if (frameUnlocked) {
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor edit = prefs.edit();
                                        edit.putBoolean("frame_sevenValue", false);
                                        edit.commit();
                                        frameUnlocks.clear();
                                        // Identical rebuild; after the write above, index 7 yields
                                        // 0 and indices 2 and 10 follow their own stored flags.
                                        for (int i = 0; i < 15; i++) {
                                            if (i == 2) {
                                                if (checkFlag("frame_twoValue : ",(prefs.getBoolean("frame_twoValue", true)), "frame_vlaue")) {
                                                    frameUnlocks.add(1);
                                                } else {
                                                    frameUnlocks.add(0);
                                                }
                                            }else if (i == 7) {
                                                if (checkFlag("frame_sevenValue : ",(prefs.getBoolean("frame_sevenValue", true)), "vlaue")) {
                                                    frameUnlocks.add(1);
                                                } else {
                                                    frameUnlocks.add(0);
                                                }

                                            }else if (i == 10) {
                                                if (checkFlag("frame_tenValue : ",(prefs.getBoolean("frame_tenValue", true)), "vlaue")) {
                                                    frameUnlocks.add(1);
                                                } else {
                                                    frameUnlocks.add(0);
                                                }

                                            }else {
                                                frameUnlocks.add(0);
                                            }

                                        }

                                        // The new list replaces both the activity's frameItems and
                                        // this adapter's items before the grid is refreshed.
                                        frameItems = buildFrameList();
                                        items = frameItems;
                                        FrameAdapter.this.notifyDataSetChanged();
                                        framesAdapter.notifyDataSetChanged();

                                        frameUnlocked = false;
                                        // Puts frame8, the drawable at position 7, on the overlay
                                        // and closes the frame panel.
                                        App_Application.imageLoader.displayImage("drawable://" + items.get(getPosition()).first,frameImageView);
                                        framesVisible = false;
                                        framesLayout.setVisibility(View.GONE);
                                    }else {
                                        progressDialog.dismiss();
                                    }

                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    frameUnlocked = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }
                            });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());

                        } else {
                            Toast.makeText(LandscapeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }


                    // Same flow for frame11: on a rewarded close it writes false under
                    // "frame_tenValue", so index 10 rebuilds as 0.
                    if (getPosition() == 10) {
                        if (AppConfig.isNetworkAvailable(LandscapeActivity.this)) {
                            progressDialog = new ProgressDialog(LandscapeActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();

                            // As at the other two positions, a new dialog and a fresh listener are
                            // set up before loading.
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(LandscapeActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    // The unlock depends on frameUnlocked, the field the three
                                    // listeners share, which onRewarded sets just before the
                                    // close.
                                    if (frameUnlocked) {
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor edit = prefs.edit();
                                        edit.putBoolean("frame_tenValue", false);
                                        edit.commit();
                                        frameUnlocks.clear();
                                        // Identical rebuild; after the write above, index 10
                                        // yields 0.
                                        for (int i = 0; i < 15; i++) {
                                            if (i == 2) {
                                                if (checkFlag("frame_twoValue : ",(prefs.getBoolean("frame_twoValue", true)), "frame_vlaue")) {
                                                    frameUnlocks.add(1);
                                                } else {
                                                    frameUnlocks.add(0);
                                                }
                                            }else if (i == 7) {
                                                if (checkFlag("frame_sevenValue : ",(prefs.getBoolean("frame_sevenValue", true)), "vlaue")) {
                                                    frameUnlocks.add(1);
                                                } else {
                                                    frameUnlocks.add(0);
                                                }

                                            }else if (i == 10) {
                                                if (checkFlag("frame_tenValue : ",(prefs.getBoolean("frame_tenValue", true)), "vlaue")) {
                                                    frameUnlocks.add(1);
                                                } else {
                                                    frameUnlocks.add(0);
                                                }

                                            }else {
                                                frameUnlocks.add(0);
                                            }

                                        }

                                        // The grid is refreshed from the rebuilt list so frame11
                                        // loses its reward overlay.
                                        frameItems = buildFrameList();
                                        items = frameItems;
                                        FrameAdapter.this.notifyDataSetChanged();
                                        framesAdapter.notifyDataSetChanged();

                                        frameUnlocked = false;
                                        // Puts frame11, the drawable at position 10, on the
                                        // overlay and closes the frame panel.
                                        App_Application.imageLoader.displayImage("drawable://" + items.get(getPosition()).first,frameImageView);
                                        framesVisible = false;
                                        framesLayout.setVisibility(View.GONE);
                                    }else {
                                        progressDialog.dismiss();
                                    }

                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    frameUnlocked = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }
                            });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());
                        } else {
                            Toast.makeText(LandscapeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }

                } else {

                    // An unlocked frame replaces the overlay straight away; closing the panel also
                    // resets framesVisible so the next frame-button tap opens it again.
                    App_Application.imageLoader.displayImage("drawable://" + items.get(getPosition()).first,frameImageView);
                    framesVisible = false;
                    framesLayout.setVisibility(View.GONE);
                    // Rebinds every cell of the frame grid; the list itself is unchanged on this
                    // path.
                    notifyDataSetChanged();
                }

            }

        }
    }

    // Stickers Adapter View

    public class StickerAdapter extends RecyclerView.Adapter {

        /**
         * Holds the enclosing activity; the adapter itself is what each LandscapeClipartListener
         * receives.
         */
        public LandscapeActivity activity = LandscapeActivity.this;
        public int[] stickers;

        /**
         * The context argument is not stored; the adapter keeps a reference to the caller's
         * sticker id array.
         */
        public StickerAdapter(Context context, int[] string) {

            this.stickers = string;
        }

        @Override
        public int getItemCount() {
            return stickers.length;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {


            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;

            // Cells are square at one eighth of the screen width, so a 1080 px width gives 135 x
            // 135 cells.
            stickerViewHolder.stickerLayout.getLayoutParams().width = (screenWidth / 8);
            stickerViewHolder.stickerLayout.getLayoutParams().height = (screenWidth / 8);
            stickerViewHolder.stickerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage("drawable://" + stickers[position], stickerViewHolder.stickerImage, imageDisplayOptions);

            // A fresh listener is set on every bind, so a recycled cell always reports the
            // position it now shows.
            stickerViewHolder.itemView .setOnClickListener(new LandscapeClipartListener(this, position));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new StickerViewHolder(v);
        }

        /**
         * Holds no click logic; clicks are attached to itemView in onBindViewHolder.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {

            public ImageView stickerImage;
            public RelativeLayout stickerLayout;

            public StickerViewHolder(View v) {
                super(v);
                // Stickers use cardview1 and gridImage from the layout shared with the frame grid.
                stickerLayout = v.findViewById(R.id.cardview1);
                stickerImage = v.findViewById(R.id.gridImage);
            }
        }
    }

    /** Prints the frame's lock flag with its label, as the frame lists do, and returns it. */
    public static boolean checkFlag(String label, boolean value, String suffix) {
        // Label, value and suffix are joined with no separator, so "frame_twoValue : " and true
        // print as "frame_twoValue : true" followed directly by the suffix.
        System.out.println(label + value + suffix);
        return value;
    }
}
