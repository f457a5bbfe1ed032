/*
 * Lets the user build a landscape picture on a canvas: a background image, a cropped photo,
 * stickers, text rendered to bitmaps and earlier images from a history folder, then saves the
 * canvas as a PNG and opens the share screen. A photo goes through a chain of request codes:
 * camera (121) or gallery (212), then the uCrop screen, then SelectionActivity (10), whose result
 * AppConfig.stickerBitmap is added as a StickerView; text comes back from TextActivity (1). Four
 * slide-in panels (stickers, overlay frames, backgrounds, history) are toggled from one onClick,
 * with boolean flags tracking which is open. Two backgrounds, positions 2 and 7, start locked;
 * their lock flags live in SharedPreferences and are cleared after a rewarded video ad pays out.
 * Most shared state goes through static fields here and in AppConfig, so onCreate must run before
 * hideAllPanels or any adapter binds.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.app.Dialog;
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.state.AppConfig;
import app.editor.state.StickerView;
import app.listener.CropLandscapeClipartListener;
import app.listener.CropLandscapeHdClipartListener;
import app.listener.CropLandscapeSecondClipartListener;
import app.model.IntPair;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.RewardItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvolor.tajmahalphotoframes.App_Application;
import com.solvolor.tajmahalphotoframes.R;
import com.solvolor.tajmahalphotoframes.Utility.PhotoSortrView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick serves every toolbar button by comparing the clicked view with each stored layout.
 * The panel layouts and the canvas are static so the static hideAllPanels can reach them; they are
 * reassigned on every onCreate.
 */
public class CropLandscapeActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Singleton loader that onCreate initialises with displayOptions; OverlayAdapter and
     * StickerAdapter load through it, while the background, frame tiles and history use
     * App_Application.imageLoader instead.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    /**
     * Pixel size of the display, set in onCreate and used to size every panel and grid cell as a
     * fraction of the screen.
     */
    public static int screenWidth, screenHeight;
    public RecyclerView stickersRecyclerView, framesRecyclerView, historyRecyclerView;
    public StickerAdapter stickerAdapter;
    public OverlayAdapter overlayAdapter;
    public RelativeLayout overlaysLayout, secondOptionsLayout;
    public static RelativeLayout stickersLayout, framesLayout, historyLayout;
    /**
     * tempFile is the crop output that onActivityResult decodes; cameraFile is the file the camera
     * writes, chosen when the camera button is tapped.
     */
    public static File tempFile, cameraFile;
    /**
     * Holds the background and every added StickerView; the done button captures this layout's
     * drawing as the saved image.
     */
    public static RelativeLayout canvasLayout;
    public PhotoSortrView photoSorter;
    public ImageView bgFrame;
    public RelativeLayout addImageLayout, addFrameLayout, addTextLayout, addStickersLayout, doneLayout, bgLayout, historyButtonLayout;
    /**
     * Thirty-two drawables listed by StickerAdapter in the stickers panel.
     */
    public int[] imageResourceStickers = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20, R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24, R.drawable.sticker25, R.drawable.sticker26, R.drawable.sticker27, R.drawable.sticker28, R.drawable.sticker29, R.drawable.sticker30, R.drawable.sticker31, R.drawable.sticker32};
    /**
     * Incremented after each sticker or text view is added, so the first added view gets id 0, the
     * next 1, and so on.
     */
    public int nextViewId = 0;
    /**
     * Thirty drawables listed by OverlayAdapter in the frames panel.
     */
    public int[] imageResourceLove = {R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4, R.drawable.love5, R.drawable.love6, R.drawable.love7, R.drawable.love8, R.drawable.love9, R.drawable.love10, R.drawable.love11, R.drawable.love12, R.drawable.love13, R.drawable.love14, R.drawable.love15, R.drawable.love16, R.drawable.love17, R.drawable.love18, R.drawable.love19, R.drawable.love20, R.drawable.love21, R.drawable.love22, R.drawable.love23, R.drawable.love24, R.drawable.love25, R.drawable.love26, R.drawable.love27, R.drawable.love28, R.drawable.love29, R.drawable.love30};
    /**
     * Each flag records whether its panel was last opened by its toolbar button; the toggle
     * branches in onClick read it to decide between showing and hiding, and clear the other three.
     */
    public boolean framesVisible = false, stickersVisible = false, bgsVisible = false, historyVisible = false;
    public FrameAdapter frameAdapter;
    public HistoryAdapter historyAdapter;
    public static RelativeLayout bgsLayout;
    public RecyclerView bgsRecyclerView;
    /**
     * Request codes for the camera and gallery intents; onActivityResult also handles
     * UCrop.REQUEST_CROP, 10 for SelectionActivity and 1 for TextActivity.
     */
    public int cameraRequestCode = 121, galleryRequestCode = 212;
    /**
     * tempUri is the file URI the crop screen writes to; cameraUri is the file URI of the camera
     * output and becomes the crop input.
     */
    public Uri tempUri, cameraUri;
    /**
     * Fetched again for each tap on a locked background; its listener decides whether the frame
     * unlocks.
     */
    public RewardedVideoAd rewardAd;
    /**
     * Stores the twoValue and sevenValue flags; a missing key reads as true, meaning locked.
     */
    public SharedPreferences prefs;
    /**
     * Ten entries, one per background, 1 for locked and 0 for open; only indices 2 and 7 can hold
     * 1.
     */
    public ArrayList<Integer> unlockValues = new ArrayList<>();
    /**
     * Shown while a rewarded ad loads and dismissed by the ad listener on failure or close.
     */
    public ProgressDialog progressDialog;
    public boolean rewardEarned = false;
    /**
     * Background tiles with their lock flags, shared by reference with FrameAdapter and replaced
     * after an unlock.
     */
    public List<IntPair> frameItems;

    /**
     * Hides the four panels and the controls of every StickerView on the canvas. It does not touch
     * the visibility flags, and it reads static views, so it can only run after onCreate has
     * assigned them.
     */
    public static void hideAllPanels()
    {
        // Non-StickerView children of the canvas, such as the background image, are left alone by
        // the loop below.
        framesLayout.setVisibility(View.GONE);
        stickersLayout.setVisibility(View.GONE);
        bgsLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        for (int i = 0; i < canvasLayout.getChildCount(); i++)
            if (canvasLayout.getChildAt(i) instanceof StickerView)
                ((StickerView) canvasLayout.getChildAt(i)).hideControls();
    }

    /**
     * Back closes the editor without saving; the canvas contents are discarded.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Pairs each background drawable with its lock flag from unlockValues. It throws
     * IndexOutOfBoundsException if unlockValues holds fewer than ten entries, so it must run after
     * the flag loop has filled it.
     */
    public final List<IntPair> buildFrameList()
    {
        List<IntPair> items = new ArrayList<>();

        // With both preferences at their default true, the flags are 0,0,1,0,0,0,0,1,0,0, so bg3
        // and bg8, the third and eighth tiles, come out locked and the rest open.
        items.add(new IntPair(R.drawable.bg1, unlockValues.get(0)));
        items.add(new IntPair(R.drawable.bg2, unlockValues.get(1)));
        items.add(new IntPair(R.drawable.bg3, unlockValues.get(2)));
        items.add(new IntPair(R.drawable.bg4, unlockValues.get(3)));
        items.add(new IntPair(R.drawable.bg5, unlockValues.get(4)));
        items.add(new IntPair(R.drawable.bg6, unlockValues.get(5)));
        items.add(new IntPair(R.drawable.bg7, unlockValues.get(6)));
        items.add(new IntPair(R.drawable.bg8, unlockValues.get(7)));
        items.add(new IntPair(R.drawable.bg9, unlockValues.get(8)));
        items.add(new IntPair(R.drawable.bg10, unlockValues.get(9)));

        return items;
    }

    /**
     * The order matters: screen size first because layout sizes divide it, lock flags before
     * buildFrameList, and the list before FrameAdapter is built from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_croplandscape);

        getSupportActionBar().hide();

        // Measured before any layout sizing below, since every width and height there is a
        // fraction of these two values.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");
        getSupportActionBar().setElevation(0);

        // Null placeholders leave the view blank while loading, on failure and for an empty URI;
        // images are cached both in memory and on disk.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageForEmptyUri(null);
        displayOptionsBuilder.showImageOnFail(null);
        displayOptionsBuilder.showImageOnLoading(null);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);
        displayOptions = displayOptionsBuilder.build();

        // Caps each cache at 50 * 1024 * 1024 = 52,428,800 bytes and decodes on five threads.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(CropLandscapeActivity.this);
        builder.defaultDisplayImageOptions(displayOptions);
        builder.memoryCacheSize(50 * 1024 * 1024);
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.threadPoolSize(5);
        builder.writeDebugLogs();

        final ImageLoaderConfiguration config = builder.build();
        imageLoader.init(config);

        // Private preference file holding the two lock flags.
        prefs = getSharedPreferences("com.solvolor.tajmahalphotoframes", Context.MODE_PRIVATE);

        // Cleared so the list holds exactly ten flags, which buildFrameList indexes from 0 to 9.
        unlockValues.clear();

        // Only positions 2 and 7 read a preference; every other background is always open. A true
        // value, the default on first run, stores 1 (locked); false, written after a reward,
        // stores 0.
        for (int i = 0; i < 10; i++)
            if (i == 2)
            {
                boolean v = prefs.getBoolean("twoValue", true);
                Log.e("twoValue : ", v + "vlaue");

                if (v)
                    unlockValues.add(1);
                else
                    unlockValues.add(0);
            }
            else if (i == 7)
            {
                boolean v = prefs.getBoolean("sevenValue", true);
                Log.e("sevenValue : ", v + "vlaue");

                if (v)
                    unlockValues.add(1);
                else
                    unlockValues.add(0);
            }
            else
                unlockValues.add(0);
        // Must follow the loop above, since buildFrameList reads all ten flags.
        frameItems = buildFrameList();

        // Options column: one eighth of the width by full height, for example 240 by 1080 on a
        // 1920 by 1080 screen.
        overlaysLayout = (RelativeLayout) findViewById(R.id.options_lay);
        overlaysLayout.getLayoutParams().width = screenWidth / 8;
        overlaysLayout.getLayoutParams().height = screenHeight;

        // Same width as the options column but three quarters of the height, for example 1080 -
        // 270 = 810.
        secondOptionsLayout = (RelativeLayout) findViewById(R.id.second_options_lay);
        secondOptionsLayout.getLayoutParams().width = screenWidth / 8;
        secondOptionsLayout.getLayoutParams().height = screenHeight - screenHeight / 4;

        // The canvas takes the width left over by the options column, for example 1920 - 240 =
        // 1680 by 1080.
        canvasLayout = (RelativeLayout) findViewById(R.id.main_hold_lay);
        canvasLayout.getLayoutParams().width = (screenWidth - screenWidth / 8);
        canvasLayout.getLayoutParams().height = screenHeight;

        photoSorter = findViewById(R.id.photoSortrView);
        bgFrame = findViewById(R.id.bg_frame);

        // The starting background is the entry of AppConfig.frameDrawables at
        // AppConfig.selectedPosition, both set outside this class.
        App_Application.imageLoader.displayImage("drawable://" + AppConfig.frameDrawables[AppConfig.selectedPosition], bgFrame);

        // Each toolbar layout routes its clicks to onClick, which tells them apart by identity.
        addImageLayout = (RelativeLayout) findViewById(R.id.add_image_lay);
        addImageLayout.setOnClickListener(this);

        addFrameLayout = (RelativeLayout) findViewById(R.id.add_frame_lay);
        addFrameLayout.setOnClickListener(this);

        addTextLayout = (RelativeLayout) findViewById(R.id.add_text_lay);
        addTextLayout.setOnClickListener(this);

        addStickersLayout = (RelativeLayout) findViewById(R.id.add_stickers_lay);
        addStickersLayout.setOnClickListener(this);

        doneLayout = (RelativeLayout) findViewById(R.id.done_lay);
        doneLayout.setOnClickListener(this);

        bgLayout = (RelativeLayout) findViewById(R.id.bg_lay);
        bgLayout.setOnClickListener(this);

        historyButtonLayout = (RelativeLayout) findViewById(R.id.hist_lay);
        historyButtonLayout.setOnClickListener(this);

        // Stickers panel starts hidden and lists the sticker drawables in a three-column grid.
        stickersLayout = (RelativeLayout) findViewById(R.id.stickers_lay);
        stickersLayout.setVisibility(View.GONE);
        stickersRecyclerView = (RecyclerView) findViewById(R.id.stickers_recycler_view);
        GridLayoutManager mManagerStickers = new GridLayoutManager(getApplicationContext(), 3);
        mManagerStickers.setOrientation(GridLayoutManager.VERTICAL);
        stickersRecyclerView.setLayoutManager(mManagerStickers);
        stickersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        stickerAdapter = new StickerAdapter(getApplicationContext(), imageResourceStickers);
        stickersRecyclerView.setAdapter(stickerAdapter);

        // Frames panel starts hidden and lists imageResourceLove through OverlayAdapter in three
        // columns.
        framesLayout = (RelativeLayout) findViewById(R.id.frames_lay);
        framesLayout.setVisibility(View.GONE);
        framesRecyclerView = (RecyclerView) findViewById(R.id.frames_recycler_view);
        GridLayoutManager mManagerFrames = new GridLayoutManager(getApplicationContext(), 3);
        mManagerFrames.setOrientation(GridLayoutManager.VERTICAL);
        framesRecyclerView.setLayoutManager(mManagerFrames);
        framesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        overlayAdapter = new OverlayAdapter(getApplicationContext(), imageResourceLove);
        framesRecyclerView.setAdapter(overlayAdapter);

        // Backgrounds panel starts hidden and lists frameItems in two columns; the adapter reads
        // lock flags to choose each tile's view type.
        bgsLayout = (RelativeLayout) findViewById(R.id.bgs_lay);
        bgsLayout.setVisibility(View.GONE);
        bgsRecyclerView = (RecyclerView) findViewById(R.id.bgs_recycler_view);
        GridLayoutManager mManagerBgs = new GridLayoutManager(getApplicationContext(), 2);
        mManagerBgs.setOrientation(GridLayoutManager.VERTICAL);
        bgsRecyclerView.setLayoutManager(mManagerBgs);
        bgsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        frameAdapter = new FrameAdapter(CropLandscapeActivity.this, frameItems);
        bgsRecyclerView.setAdapter(frameAdapter);

        historyLayout = (RelativeLayout) findViewById(R.id.history_lay);
        historyLayout.setOnClickListener(this);
        historyRecyclerView = (RecyclerView) findViewById(R.id.history_recycler_view);

        // History paths are static and rebuilt from the folder on each start, so HistoryAdapter
        // binds against the list built here.
        AppConfig.historyPaths.clear();
        // Both folders sit under the root of external storage; the main folder is created first so
        // the history and saved folders have a parent.
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File mainFolder = new File(path, "Taj Mahal Photo Frames");
        if (!mainFolder.exists())
            mainFolder.mkdirs();
        File historyFolder = new File(mainFolder, "Crop History");
        if (historyFolder.exists())
        {
            // list() gives null when the folder cannot be read and, by its Java contract, names in
            // no set order; null and an empty folder both leave the history list without an
            // adapter, and the history button then shows a toast.
            String[] files = historyFolder.list();
            if (files != null)
            {
                if (files.length != 0)
                {
                    for (int i = 0; i < files.length; i++)
                        AppConfig.historyPaths.add(historyFolder.getAbsolutePath() + File.separator + files[i]);

                    LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                    historyRecyclerView.setLayoutManager(historyLayoutManager);
                    historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    // The adapter is given only the count, so it shows this many items until a new
                    // adapter replaces it.
                    historyAdapter = new HistoryAdapter(getApplicationContext(), AppConfig.historyPaths.size());
                    historyRecyclerView.setAdapter(historyAdapter);
                }
            }
        }
        else
            historyFolder.mkdir();

        // java.io.File collapses the doubled separator, so this names one folder under external
        // storage whose name comes from a string resource.
        File temp = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.temp_name) + File.separator);
        if (!temp.exists())
            temp.mkdirs();
        else
        {
            // When the folder already exists it is deleted and created again.
            temp.delete();
            temp.mkdirs();
        }
        // The name is the current time in milliseconds followed by temp.jpg, so each start of the
        // activity gets a new crop target.
        tempFile = new File(temp, String.valueOf(System.currentTimeMillis()) + "temp.jpg");
        tempUri = Uri.fromFile(tempFile);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Releases the photos held by the PhotoSortrView when the activity is destroyed.
        photoSorter.clearPhotos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The centre D-pad key switches the PhotoSortrView mode and consumes the event; any other
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            photoSorter.cycleMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * The request-code checks below are separate ifs, not one chain, so after a crop result the
     * checks for codes 10 and 1 still run and simply do not match.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo is already in cameraFile, so cameraUri becomes the crop input
        // and tempUri the output.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK)
        {
            Uri uCrop = cameraUri;
            Uri uDest = tempUri;
            // The colour extras use uCrop's own key strings and are merged into the same bundle as
            // the two URIs.
            Bundle options = new Bundle();
            options.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.white));
            options.putInt("com.yalantis.ucrop.StatusBarColor", getResources().getColor(R.color.light_black));
            options.putInt("com.yalantis.ucrop.UcropColorWidgetActive", getResources().getColor(R.color.black));

            Intent cropIntent = new Intent();

            Bundle args = new Bundle();
            args.putParcelable("com.yalantis.ucrop.InputUri", uCrop);
            args.putParcelable("com.yalantis.ucrop.OutputUri", uDest);
            args.putAll(options);

            // Starting UCropActivity directly with REQUEST_CROP means its result returns through
            // this method and reaches the crop branch below.
            cropIntent.setClass(CropLandscapeActivity.this, UCropActivity.class);
            cropIntent.putExtras(args);

            startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
        }
        else if (requestCode == galleryRequestCode && resultCode == RESULT_OK)
        {
            Uri uCrop = data.getData();
            Uri uDest = tempUri;

            Bundle options = new Bundle();
            options.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.white));
            options.putInt("com.yalantis.ucrop.StatusBarColor", getResources().getColor(R.color.light_black));
            options.putInt("com.yalantis.ucrop.UcropColorWidgetActive", getResources().getColor(R.color.black));

            Intent cropIntent = new Intent();

            Bundle args = new Bundle();
            args.putParcelable("com.yalantis.ucrop.InputUri", uCrop);
            args.putParcelable("com.yalantis.ucrop.OutputUri", uDest);
            args.putAll(options);

            cropIntent.setClass(CropLandscapeActivity.this, UCropActivity.class);
            cropIntent.putExtras(args);

            startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
        }

        // Third step of the image chain. A camera (121) or gallery (212) result opens the crop
        // screen with request code 69, which writes to tempFile. Here that file is decoded into
        // AppConfig.inputBitmap and SelectionActivity is opened with request code 10.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP)
        {
            // Decoding happens here, and a second pass runs only if the first throws
            // OutOfMemoryError.
            if (tempFile != null)
            {
                try
                { AppConfig.inputBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath()); }
                catch (OutOfMemoryError e)
                {
                    Log.e("out of memory", "out of memory");
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // inSampleSize 4 decodes at a quarter of each side, so a 4000 by 3000 photo
                    // becomes 1000 by 750, one sixteenth of the pixels.
                    option.inSampleSize = 4;
                    AppConfig.inputBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), option);
                }
                // SelectionActivity is opened even if decoding returned null, leaving
                // AppConfig.inputBitmap null.
                startActivityForResult(new Intent(getApplicationContext(), SelectionActivity.class), 10);
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            Log.e("Image  Error", "****");
            final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
        }

        // This branch checks only that AppConfig.stickerBitmap is non-null, not the result code.
        if (requestCode == 10)
        {
            if (AppConfig.stickerBitmap != null)
            {
                hideAllPanels();
                // Panels and existing sticker controls are hidden first; the new sticker starts at
                // a third of the screen width on each side, for example 640 on a 1920-wide screen.
                final StickerView stickerView = new StickerView(getApplicationContext(), AppConfig.stickerBitmap, screenWidth / 3, screenWidth / 3);
                canvasLayout.addView(stickerView);
                // The id is set after the view is added; the post-increment hands out the current
                // value and moves the counter on.
                stickerView.setId(nextViewId++);
                stickerView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        hideAllPanels();
                    }
                });
            }
        }


        // TextActivity returns the typed text in the TADA extra; an empty string adds nothing.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            if (data.getExtras().getString("TADA").equalsIgnoreCase(""))
                return;

            String text = data.getExtras().getString("TADA");
            int col = AppConfig.textColor;
            Typeface font = AppConfig.textTypeface;

            // The text is drawn at 80 px in the colour and typeface read from AppConfig, with a
            // one-pixel black offset shadow.
            Paint textPaint = new Paint();
            textPaint.setTextSize(80);
            textPaint.setColor(col);
            textPaint.setTypeface(font);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setShadowLayer(0, 1, 1, Color.BLACK);
            textPaint.setAntiAlias(true);

            // ascent is negative, so its negation is the distance from the top to the baseline.
            // For text 300 px wide with ascent -74 and descent 20, the bitmap is 350 by 124: 50 px
            // of padding on the right and 30 px at the bottom, since drawing starts at x = 0.
            final float baseline = -textPaint.ascent();
            final Bitmap b = Bitmap.createBitmap((int) (textPaint.measureText(text) + 50), (int) (textPaint.descent() + baseline + 30), Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(b);
            c.drawText(text, 0, baseline, textPaint);

            hideAllPanels();
            // Text stickers start larger than photo stickers, at half the screen width on each
            // side.
            final StickerView stickerView = new StickerView(getApplicationContext(), b, screenWidth / 2, screenWidth / 2);
            canvasLayout.addView(stickerView);
            stickerView.setId(nextViewId++);
            stickerView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    hideAllPanels();
                }
            });
        }
    }

    /**
     * Each branch is a separate if on view identity; a click matches at most one of them.
     */
    @Override
    public void onClick(View v)
    {
        // Adding a photo closes all four panels and clears their flags before the chooser dialog
        // opens.
        if (v == addImageLayout)
        {
            framesVisible = false;
            stickersVisible = false;
            bgsVisible = false;
            historyVisible = false;

            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            bgsLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);


            // A new dialog is built on each tap; it can only be closed by its cancel button or by
            // choosing a source.
            final Dialog dialog = new Dialog(this);

            // call this to remove the title bar
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // call this method to set the background of the dialog transparent
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // forbid to cancel the dialog on outside click
            dialog.setCancelable(false);

            dialog.setContentView(R.layout.layout_choose_dialog);

            // Dialog box three quarters of the screen on each side, for example 1440 by 810 on
            // 1920 by 1080; the title row is a fifth of the height and the cancel button a square
            // of a seventh of the height.
            RelativeLayout mainHolder = (RelativeLayout) dialog.findViewById(R.id.main_hold_lay);
            mainHolder.getLayoutParams().width = screenWidth - screenWidth / 4;
            mainHolder.getLayoutParams().height = screenHeight - screenHeight / 4;

            RelativeLayout titleHolder = (RelativeLayout) dialog.findViewById(R.id.moreapps_title_lay);
            titleHolder.getLayoutParams().width = screenWidth - screenWidth / 4;
            titleHolder.getLayoutParams().height = screenHeight / 5;

            RelativeLayout cancelHolder = (RelativeLayout) dialog.findViewById(R.id.cancel_lay);
            cancelHolder.getLayoutParams().width = screenHeight / 7;
            cancelHolder.getLayoutParams().height = screenHeight / 7;
            cancelHolder.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            // Button area four fifths of the width by half the height, for example 1536 by 540.
            RelativeLayout appsLayout = (RelativeLayout) dialog.findViewById(R.id.apps_layout);
            appsLayout.getLayoutParams().width = screenWidth - screenWidth / 5;
            appsLayout.getLayoutParams().height = screenHeight / 2;

            FloatingActionButton cameraButton = (FloatingActionButton) dialog.findViewById(R.id.action_camera);
            FloatingActionButton galleryButton = (FloatingActionButton) dialog.findViewById(R.id.action_gallery);
            cameraButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Toast.makeText(getApplicationContext(), "camera", Toast.LENGTH_SHORT).show();

                    // The camera always writes frame.jpg at the root of external storage, so each
                    // capture replaces the last.
                    File outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator);
                    cameraFile = new File(outputDirectory, "frame.jpg");
                    cameraUri = Uri.fromFile(cameraFile);

                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // From Android N, handing a file URI to another app throws
                    // FileUriExposedException, so the file is wrapped in a FileProvider content
                    // URI under the package name plus .provider; cameraUri itself stays a file URI
                    // for the crop step.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    else
                    {
                        File file = new File(cameraUri.getPath());
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CropLandscapeActivity.this, getPackageName() + ".provider", file));
                    }
                    intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // With no app to handle the capture intent nothing starts, but the dialog is
                    // still dismissed.
                    if (intentCamera.resolveActivity(getPackageManager()) != null)
                        startActivityForResult(intentCamera, cameraRequestCode);

                    dialog.dismiss();
                }
            });
            galleryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Toast.makeText(getApplicationContext(), "gallery", Toast.LENGTH_SHORT).show();

                    // The picker lists images in external storage and returns the chosen content
                    // URI under request code 212.
                    Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentGallery, galleryRequestCode);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        // Backgrounds toggle: the other three panels are forced closed, then this panel flips
        // state based on its flag.
        if (v == addFrameLayout)
        {
            stickersVisible = false;
            stickersLayout.setVisibility(View.GONE);

            historyVisible = false;
            historyLayout.setVisibility(View.GONE);

            bgsVisible = false;
            bgsLayout.setVisibility(View.GONE);

            if (framesVisible)
            {
                framesLayout.setVisibility(View.GONE);
                framesVisible = false;
            }
            else
            {
                framesLayout.setVisibility(View.VISIBLE);
                framesVisible = true;
            }

        }
        // Adding text closes all panels and waits for TextActivity's result under request code 1.
        if (v == addTextLayout)
        {
            framesVisible = false;
            stickersVisible = false;
            historyVisible = false;
            bgsVisible = false;

            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            bgsLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);

            startActivityForResult(new Intent(CropLandscapeActivity.this, TextActivity.class), 1);
        }
        // Stickers toggle: same pattern as the frames toggle, keyed on stickersVisible.
        if (v == addStickersLayout)
        {
            framesVisible = false;
            framesLayout.setVisibility(View.GONE);

            historyVisible = false;
            historyLayout.setVisibility(View.GONE);

            bgsVisible = false;
            bgsLayout.setVisibility(View.GONE);

            if (stickersVisible)
            {
                stickersLayout.setVisibility(View.GONE);
                stickersVisible = false;
            }
            else
            {
                stickersLayout.setVisibility(View.VISIBLE);
                stickersVisible = true;
            }
        }
        // hideAllPanels runs first so sticker controls are hidden before the canvas is drawn into
        // the bitmap.
        if (v == doneLayout)
        {
            hideAllPanels();
            stickersVisible = false;
            framesVisible = false;
            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);

            historyVisible = false;
            historyLayout.setVisibility(View.GONE);

            bgsVisible = false;
            bgsLayout.setVisibility(View.GONE);

            try
            {
                // The drawing cache is released when caching is turned off, so a mutable ARGB_8888
                // copy is taken first; if the cache comes back null, the copy call throws and the
                // catch below shows the toast.
                canvasLayout.setDrawingCacheEnabled(true);
                Bitmap b2 = canvasLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);
                canvasLayout.setDrawingCacheEnabled(false);

                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                File mainFolder = new File(path, "Taj Mahal Photo Frames");
                if (!mainFolder.exists())
                    mainFolder.mkdirs();
                File savedFolder = new File(mainFolder, "Saved Album");
                if (!savedFolder.exists())
                    savedFolder.mkdirs();

                // The name is the current time to the second, such as yyyyMMdd_HHmmss.png, so two
                // saves within the same second share a name and the later one overwrites.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date myDate = new Date();
                String filename = timeStampFormat.format(myDate) + ".png";
                File image = new File(savedFolder.getAbsolutePath() + File.separator + filename);
                FileOutputStream fOut = new FileOutputStream(image);

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                b2.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
                // Set only after a successful write. If anything in the try fails, the editor
                // stays open with a toast and savedImagePath keeps its earlier value.
                AppConfig.savedImagePath = image.getAbsolutePath();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(CropLandscapeActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // Once saved, the editor hands over to ShareActivity and closes itself; nothing here
            // passes the path in the intent.
            Intent intent = new Intent(CropLandscapeActivity.this, ShareActivity.class);
            startActivity(intent);
            finish();
        }
        // Backgrounds toggle: the other three panels are forced closed, then this panel flips
        // state based on its flag.
        if (v == bgLayout)
        {
            framesVisible = false;
            framesLayout.setVisibility(View.GONE);

            stickersVisible = false;
            stickersLayout.setVisibility(View.GONE);

            historyVisible = false;
            historyLayout.setVisibility(View.GONE);

            if (bgsVisible)
            {
                bgsLayout.setVisibility(View.GONE);
                bgsVisible = false;
            }
            else
            {
                bgsLayout.setVisibility(View.VISIBLE);
                bgsVisible = true;
            }

        }
        // History toggle: it opens only if at least one path was found at start; otherwise a toast
        // shows and the flag stays false.
        if (v == historyButtonLayout)
        {
            framesVisible = false;
            framesLayout.setVisibility(View.GONE);

            stickersVisible = false;
            stickersLayout.setVisibility(View.GONE);

            bgsVisible = false;
            bgsLayout.setVisibility(View.GONE);

            if (historyVisible)
            {
                historyLayout.setVisibility(View.GONE);
                historyVisible = false;
            }
            else
            {
                if (AppConfig.historyPaths.size() == 0)
                    Toast.makeText(CropLandscapeActivity.this, "No History Image", Toast.LENGTH_SHORT).show();
                else
                {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyVisible = true;
                }
            }

        }
    }

    /**
     * Lists drawable ids from an int array as square cells; a tap goes to
     * CropLandscapeClipartListener with this adapter and the cell position.
     */
    public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder>
    {
        public CropLandscapeActivity activity = CropLandscapeActivity.this;
        public int[] image;

        /**
         * Only the array reference is kept; the context argument is not stored.
         */
        public OverlayAdapter(Context context, int[] photos)
        {
            image = photos;
        }

        @Override
        public OverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);

            OverlayViewHolder vh = new OverlayViewHolder(v);

            return vh;
        }

        @Override
        public int getItemCount()
        {
            return image.length;
        }

        @Override
        public void onBindViewHolder(OverlayViewHolder holder, final int position)
        {
            // Square cell of a quarter of the screen width, for example 480 on a 1920-wide screen.
            holder.cardLayout.getLayoutParams().width = screenWidth / 4;
            holder.cardLayout.getLayoutParams().height = screenWidth / 4;

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage("drawable://" + image[position], holder.image, displayOptions);

            holder.itemView.setOnClickListener(new CropLandscapeClipartListener(this, position));
        }

        /**
         * Finds the card and image views in recycler_view_items, the layout shared by all three
         * grid adapters here.
         */
        public class OverlayViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView image;
            public RelativeLayout cardLayout;

            public OverlayViewHolder(View itemView)
            {
                super(itemView);
                cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardview1);
                image = (ImageView) itemView.findViewById(R.id.gridImage);
            }
        }
    }

    /**
     * Same layout and sizing as OverlayAdapter, over the sticker drawables; taps go to
     * CropLandscapeSecondClipartListener instead.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>
    {
        public CropLandscapeActivity activity = CropLandscapeActivity.this;
        public int[] image;

        public StickerAdapter(Context context, int[] photos)
        {
            image = photos;
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);

            StickerViewHolder vh = new StickerViewHolder(v);

            return vh;
        }

        @Override
        public int getItemCount()
        {
            return image.length;
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position)
        {
            // Square cell of a quarter of the screen width.
            holder.cardLayout.getLayoutParams().width = screenWidth / 4;
            holder.cardLayout.getLayoutParams().height = screenWidth / 4;

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage("drawable://" + image[position], holder.image, displayOptions);

            holder.itemView.setOnClickListener(new CropLandscapeSecondClipartListener(this, position));
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView image;
            public RelativeLayout cardLayout;

            public StickerViewHolder(View itemView)
            {
                super(itemView);
                cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardview1);
                image = (ImageView) itemView.findViewById(R.id.gridImage);
            }
        }
    }

    /**
     * Lists background tiles and uses each tile's lock flag as its view type, so locked tiles bind
     * with the reward overlay shown.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
    {
        /**
         * Same list object as the activity's frameItems until an unlock assigns a new one to both.
         */
        public List<IntPair> frameItems;

        public FrameAdapter(Context ctx, List<IntPair> mFrames)
        {
            frameItems = mFrames;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The second value of each pair is 0 (open) or 1 (locked), taken from unlockValues by
            // buildFrameList.
            return frameItems.get(position).second;
        }

        @Override
        public int getItemCount()
        {
            return frameItems.size();
        }

        /**
         * Each tile is half the screen width by a quarter of it, for example 960 by 480; the
         * reward overlay has the same size so it covers the image.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            public RelativeLayout imageLayout;
            public ImageView icon;
            public RelativeLayout rewardLayout;

            public FrameViewHolder(View itemView)
            {
                super(itemView);

                imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_lay);
                imageLayout.getLayoutParams().width = screenWidth / 2;
                imageLayout.getLayoutParams().height = screenWidth / 4;

                icon = (ImageView) itemView.findViewById(R.id.image_icon);

                rewardLayout = (RelativeLayout) itemView.findViewById(R.id.reward_ad_lay);
                rewardLayout.getLayoutParams().width = screenWidth / 2;
                rewardLayout.getLayoutParams().height = screenWidth / 4;

                itemView.setOnClickListener(this);
            }

            /**
             * A locked tile at position 2 or 7 starts a rewarded ad tied to its own preference
             * key; an open tile goes straight to showing its background.
             */
            @Override
            public void onClick(View v)
            {
                hideAllPanels();
                bgsVisible = false;

                // getPosition gives the holder's position in the adapter; only positions 2 and 7
                // can carry a 1 here.
                if (frameItems.get(getPosition()).second == 1)
                {
                    if (getPosition() == 2)
                    {
                        // Without a network connection a toast shows and no ad is requested.
                        if(AppConfig.isNetworkAvailable(CropLandscapeActivity.this)) {
                        // The dialog cannot be cancelled, so the user waits until
                        // onRewardedVideoAdFailedToLoad or onRewardedVideoAdClosed dismisses it.
                        progressDialog = new ProgressDialog(CropLandscapeActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Video Ad Loading ....");
                        progressDialog.show();

                        // MobileAds hands back a shared rewarded-ad instance, so setting the
                        // listener replaces any listener set by an earlier tap.
                        rewardAd = MobileAds.getRewardedVideoAdInstance(CropLandscapeActivity.this);
                        rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
                        {
                            @Override
                            public void onRewardedVideoAdFailedToLoad(int errorCode)
                            {
                                // A failed load only closes the dialog; the frame stays locked and
                                // no message is shown.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onRewarded(RewardItem reward)
                            {
                                // Marks that onRewarded ran during this ad. onRewardedVideoAdClosed
                                // checks this flag to decide whether to unlock the frame.
                                rewardEarned = true;
                                Toast.makeText(CropLandscapeActivity.this.getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                            }

                            // shows the ad as soon as it has loaded
                            @Override
                            public void onRewardedVideoAdLoaded()
                            {
                                // rewardAd is the same instance whose load triggered this
                                // callback.
                                if (rewardAd.isLoaded())
                                    rewardAd.show();
                            }

                            @Override
                            public void onRewardedVideoAdClosed()
                            {
                                // Unlocks only when onRewarded set rewardEarned during this ad. Otherwise
                                // it only closes the loading dialog and the frame stays locked.
                                if (rewardEarned)
                                {
                                    // commit writes synchronously, so the stored false is in place
                                    // before the loop below reads the flags back.
                                    progressDialog.dismiss();
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("twoValue", false);
                                    editor.commit();

                                    // The flags are rebuilt the same way as in onCreate; with
                                    // twoValue now false, index 2 becomes 0 while index 7 still
                                    // follows sevenValue.
                                    unlockValues.clear();
                                    for (int i = 0; i < 10; i++)
                                        if (i == 2)
                                        {
                                            boolean v = prefs.getBoolean("twoValue", true);
                                            Log.e("twoValue : ", v + "vlaue");

                                            if (v)
                                                unlockValues.add(1);
                                            else
                                                unlockValues.add(0);
                                        }
                                        else if (i == 7)
                                        {
                                            boolean v = prefs.getBoolean("sevenValue", true);
                                            Log.e("sevenValue : ", v + "vlaue");

                                            if (v)
                                                unlockValues.add(1);
                                            else
                                                unlockValues.add(0);
                                        }
                                        else
                                            unlockValues.add(0);
                                    // The new list goes to both the activity and this adapter;
                                    // FrameAdapter.this and frameAdapter are the same adapter
                                    // created in onCreate, so it is notified twice.
                                    CropLandscapeActivity.this.frameItems = buildFrameList();

                                    FrameAdapter.this.frameItems = CropLandscapeActivity.this.frameItems;
                                    FrameAdapter.this.notifyDataSetChanged();
                                    frameAdapter.notifyDataSetChanged();

                                    // Reset so the next ad from either locked frame needs its own
                                    // onRewarded call to unlock.
                                    rewardEarned = false;

                                    // The position is read when the ad closes, and the background
                                    // at that index in AppConfig.frameDrawables is applied and the
                                    // panel closed.
                                    App_Application.imageLoader.displayImage("drawable://" + AppConfig.frameDrawables[getPosition()], bgFrame);
                                    bgsVisible = false;
                                    bgsLayout.setVisibility(View.GONE);
                                }
                                else
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onRewardedVideoAdOpened()
                            {

                            }

                            @Override
                            public void onRewardedVideoStarted()
                            {

                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication()
                            {

                            }

                            @Override
                            public void onRewardedVideoCompleted()
                            {

                            }
                        });
                        rewardAd.loadAd(getResources().getString(R.string.admob_Rewarded_id), new AdRequest.Builder().build());
                    }
                        else
                            Toast.makeText(CropLandscapeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    // Same flow as position 2, but it stores and clears the sevenValue key.
                    if (getPosition() == 7)
                    {
                        if (AppConfig.isNetworkAvailable(CropLandscapeActivity.this)) {
                        // Non-cancellable, so it stays up until the listener dismisses it on
                        // failure or close.
                        progressDialog = new ProgressDialog(CropLandscapeActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Video Ad Loading ....");
                        progressDialog.show();

                        rewardAd = MobileAds.getRewardedVideoAdInstance(CropLandscapeActivity.this);
                        rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
                        {
                            @Override
                            public void onRewardedVideoAdFailedToLoad(int errorCode)
                            {
                                // A failed load only closes the dialog; the frame stays locked.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onRewarded(RewardItem reward)
                            {
                                // Read by onRewardedVideoAdClosed to decide whether to unlock
                                // position 7.
                                rewardEarned = true;
                                Toast.makeText(CropLandscapeActivity.this.getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                            }

                            // shows the ad as soon as it has loaded
                            @Override
                            public void onRewardedVideoAdLoaded()
                            {
                                // Shows the ad as soon as it has loaded.
                                if (rewardAd.isLoaded())
                                    rewardAd.show();
                            }

                            @Override
                            public void onRewardedVideoAdClosed()
                            {
                                // Without a reward during this ad, only the dialog closes and the
                                // tile stays locked.
                                if (rewardEarned)
                                {
                                    progressDialog.dismiss();
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Clearing sevenValue makes index 7 read as open from now on,
                                    // including on later starts.
                                    editor.putBoolean("sevenValue", false);
                                    editor.commit();

                                    // Rebuilds the ten flags from preferences; index 7 becomes 0
                                    // and index 2 keeps its own stored state.
                                    unlockValues.clear();
                                    for (int i = 0; i < 10; i++)
                                        if (i == 2)
                                        {
                                            boolean v = prefs.getBoolean("twoValue", true);
                                            Log.e("twoValue : ", v + "vlaue");

                                            if (v)
                                                unlockValues.add(1);
                                            else
                                                unlockValues.add(0);
                                        }
                                        else if (i == 7)
                                        {
                                            boolean v = prefs.getBoolean("sevenValue", true);
                                            Log.e("sevenValue : ", v + "vlaue");

                                            if (v)
                                                unlockValues.add(1);
                                            else
                                                unlockValues.add(0);
                                        }
                                        else
                                            unlockValues.add(0);
                                    // Both the activity and the adapter get the rebuilt list
                                    // before the grid is refreshed.
                                    CropLandscapeActivity.this.frameItems = buildFrameList();

                                    FrameAdapter.this.frameItems = CropLandscapeActivity.this.frameItems;
                                    FrameAdapter.this.notifyDataSetChanged();
                                    frameAdapter.notifyDataSetChanged();

                                    // Cleared so a later ad must pay out again before anything
                                    // unlocks.
                                    rewardEarned = false;

                                    // Applies the now-open background and closes the panel.
                                    App_Application.imageLoader.displayImage("drawable://" + AppConfig.frameDrawables[getPosition()], bgFrame);
                                    bgsVisible = false;
                                    bgsLayout.setVisibility(View.GONE);
                                }
                                else
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onRewardedVideoAdOpened()
                            {

                            }

                            @Override
                            public void onRewardedVideoStarted()
                            {

                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication()
                            {

                            }

                            @Override
                            public void onRewardedVideoCompleted()
                            {

                            }
                        });
                        rewardAd.loadAd(getResources().getString(R.string.admob_Rewarded_id), new AdRequest.Builder().build());
                    }
                        else
                            Toast.makeText(CropLandscapeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Open tile: the background shown is AppConfig.frameDrawables at this
                    // position, not the tile's own drawable, and the panel closes.
                    App_Application.imageLoader.displayImage("drawable://" + AppConfig.frameDrawables[getPosition()], bgFrame);
                    bgsVisible = false;
                    bgsLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // One layout serves both view types; the type only decides whether the reward overlay
            // is visible.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_subview, parent, false);

            FrameViewHolder rcv = new FrameViewHolder(v);

            return rcv;
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position)
        {
            // The holder's view type equals getItemViewType for this position, so it is the tile's
            // lock flag; buildFrameList only produces 0 or 1, so these two cases cover every tile.
            switch (holder.getItemViewType())
            {
                case 0:
                    holder.rewardLayout.setVisibility(View.GONE);
                    Log.e("v0", "" + position);

                    holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Open tile: the overlay is hidden and the tile's own drawable is shown.
                    App_Application.imageLoader.displayImage("drawable://" + frameItems.get(position).first, holder.icon);
                    break;

                case 1:
                    holder.rewardLayout.setVisibility(View.VISIBLE);
                    Log.e("v1", "" + position);

                    holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Locked tile: the same drawable is shown under the visible reward overlay.
                    App_Application.imageLoader.displayImage("drawable://" + frameItems.get(position).first, holder.icon);
                    break;
            }
        }
    }

    /**
     * Shows the history images as square cells in a horizontal list; a tap goes to
     * CropLandscapeHdClipartListener with this adapter and the position.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>
    {
        public CropLandscapeActivity activity = CropLandscapeActivity.this;
        /**
         * Item count fixed when the adapter is built; it is not tied to later changes in
         * AppConfig.historyPaths.
         */
        public int cnt = 0;

        public HistoryAdapter(Context context, int size)
        {
            cnt = size;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);

            HistoryViewHolder vh = new HistoryViewHolder(v);

            return vh;
        }

        @Override
        public int getItemCount()
        {
            return cnt;
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, final int position)
        {
            // Square cell of a quarter of the screen width.
            holder.cardLayout.getLayoutParams().width = screenWidth / 4;
            holder.cardLayout.getLayoutParams().height = screenWidth / 4;

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            App_Application.imageLoader.displayImage("file://" + AppConfig.historyPaths.get(position), holder.image);

            holder.itemView.setOnClickListener(new CropLandscapeHdClipartListener(this, position));
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView image;
            public RelativeLayout cardLayout;

            public HistoryViewHolder(View itemView)
            {
                super(itemView);
                cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardview1);
                image = (ImageView) itemView.findViewById(R.id.gridImage);
            }
        }
    }
}
