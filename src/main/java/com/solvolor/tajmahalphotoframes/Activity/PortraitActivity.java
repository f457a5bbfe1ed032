/*
 * Runs the portrait editor: decodes the photo whose path arrives in the "image" extra, lays a
 * frame drawable over it, and offers frame and sticker grids, a text screen and a save action.
 * Lock state for three frames is kept in shared preferences; onCreate turns it into
 * frameUnlockFlags, buildFrameList pairs those flags with fifteen frames, and FrameAdapter uses
 * each flag as the view type. Tapping a locked frame loads a rewarded video; when the ad closes
 * after a reward, the key is cleared, the list rebuilt and the frame applied. Done snapshots
 * mainHoldLayout to a PNG, stores its path in AppConfig and opens ShareActivity.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.state.AppConfig;
import app.editor.state.StickerView;
import app.listener.PortraitClipartListener;
import app.model.IntPair;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.MobileAds;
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
 * Owns every editing panel and the state both inner adapters read: screen size, the image loader
 * and its options, and the frame list. onCreate must run before anything else, since the static
 * layouts and screen dimensions that hideOverlays and the adapters read are set there.
 */
public class PortraitActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filesystem path read from the "image" intent extra; decoded once in onCreate.
     */
    public String imagePath;
    /**
     * The decoded source photo; after an OutOfMemoryError on the first attempt it holds a
     * quarter-scale decode instead.
     */
    public Bitmap photoBitmap;
    /**
     * Thirty-two sticker drawables shown in a three-column grid by StickerAdapter; the adapter
     * reads this array directly, so its length is the item count and an array index is the adapter
     * position.
     */
    public int[] stickerResIds = {
            R.drawable.sticker1,
            R.drawable.sticker2,
            R.drawable.sticker3,
            R.drawable.sticker4,
            R.drawable.sticker5,
            R.drawable.sticker6,

            R.drawable.sticker7,
            R.drawable.sticker8,
            R.drawable.sticker9,
            R.drawable.sticker10,
            R.drawable.sticker11,
            R.drawable.sticker12,

            R.drawable.sticker13,
            R.drawable.sticker14,
            R.drawable.sticker15,
            R.drawable.sticker16,
            R.drawable.sticker17,
            R.drawable.sticker18,

            R.drawable.sticker19,
            R.drawable.sticker20,
            R.drawable.sticker21,
            R.drawable.sticker22,
            R.drawable.sticker23,
            R.drawable.sticker24,

            R.drawable.sticker25,
            R.drawable.sticker26,
            R.drawable.sticker27,
            R.drawable.sticker28,
            R.drawable.sticker29,
            R.drawable.sticker30,

            R.drawable.sticker31,
            R.drawable.sticker32
    };

    /**
     * Container that Done snapshots into the saved PNG and to which text stickers are appended.
     * Static so that the static hideOverlays can walk its children.
     */
    public static RelativeLayout mainHoldLayout;
    /**
     * Source of view ids for text stickers: the first gets 0, and each one after gets the next
     * integer.
     */
    public int nextViewId = 0;
    public RelativeLayout optionsLayout, addFrameButton, addTextButton, addStickersButton
            , doneButton;
    /**
     * Track which panel is open so each button works as a toggle; onClick keeps at most one of the
     * two true.
     */
    public boolean framesPanelOpen = false, stickersPanelOpen = false;
    public static RelativeLayout framesLayout, stickersLayout;
    /**
     * Display size in pixels captured once in onCreate; grid cells, the options bar and sticker
     * sizes are all fractions of these.
     */
    public static int screenWidth, screenHeight;
    public RecyclerView stickersRecycler, framesRecycler;
    public StickerAdapter stickersAdapter;
    public FrameAdapter framesAdapter;
    /**
     * Fifteen frame entries from buildFrameList: first is the drawable id, second the lock flag
     * copied from frameUnlockFlags. Replaced wholesale after an unlock.
     */
    public List<IntPair> frameItems;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    public ImageView frameImage;
    public PhotoSortrView photoSortrView;

    /**
     * Preferences file holding the three lock keys; a missing key reads as true, so those frames
     * start locked until a key is written.
     */
    public SharedPreferences prefs;


    // 1 marks a frame that stays locked until a rewarded video has been watched, 0 a free one
    public ArrayList<Integer> frameUnlockFlags = new ArrayList<>();
    /**
     * Rewarded video instance fetched anew on each locked-frame tap; its listener both shows the
     * ad and applies the unlock.
     */
    public RewardedVideoAd rewardedAd;
    /**
     * Set by onRewarded and consumed by onRewardedVideoAdClosed; reset to false once an unlock has
     * been applied.
     */
    public boolean frameUnlocked = false;
    /**
     * Blocking dialog shown while an ad loads; each tap on a locked frame with a network replaces
     * it with a new one.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait);

        getSupportActionBar().hide();

        // getExtras() is used directly, so the activity must be started with an extras bundle that
        // contains an "image" string.
        imagePath = getIntent().getExtras().getString("image");
        // The first attempt decodes at full size; only an OutOfMemoryError triggers the reduced
        // retry below.
        try {
            photoBitmap = BitmapFactory.decodeFile(imagePath);

        } catch (OutOfMemoryError e) {
            Log.e("out of memory", "out of memory");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 keeps every fourth pixel in each direction, so a 4000 x 3000 file
            // comes back as 1000 x 750, one sixteenth of the pixels.
            options.inSampleSize = 4;
            photoBitmap = BitmapFactory.decodeFile(imagePath, options);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel size of the default display, for example 1080 x 1920; stored in static fields read
        // by both adapters.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");
        getSupportActionBar().setElevation(0);

        imageLoader = ImageLoader.getInstance();

        // Null placeholders leave grid cells blank while loading, on failure or for an empty uri;
        // caching in memory and on disk avoids decoding drawables again as cells scroll back into
        // view.
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageForEmptyUri(null);
        displayOptionsBuilder.showImageOnFail(null);
        displayOptionsBuilder.showImageOnLoading(null);
        displayOptionsBuilder.cacheInMemory(true);
        displayOptionsBuilder.cacheOnDisk(true);
        imageOptions = displayOptionsBuilder.build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.defaultDisplayImageOptions(imageOptions);
        // 50 * 1024 * 1024 is 52,428,800; the same figure is passed to diskCacheSize below.
        builder.memoryCacheSize(50 * 1024 * 1024);
        builder.diskCacheSize(50 * 1024 * 1024);
        // Five worker threads decode grid images in parallel.
        int numberOfThreads = 5;
        builder.threadPoolSize(numberOfThreads);
        builder.writeDebugLogs();
        ImageLoaderConfiguration config = builder.build();
        // Initialises the ImageLoader singleton with this configuration; the displayImage calls on
        // imageLoader in both adapters rely on this having run.
        imageLoader.init(config);


        // Private preferences file named after the package; the same prefs object is read again
        // after each unlock.
        prefs = getSharedPreferences(
                "com.solvolor.tajmahalphotoframes", Context.MODE_PRIVATE);
        // Builds exactly fifteen flags, one per frame in buildFrameList. Only indices 2, 7 and 10
        // read a preference key; each key defaults to true, so that frame is locked (1) until its
        // key has been written false. A fresh install therefore yields 1 at 2, 7 and 10 and 0
        // everywhere else.
        frameUnlockFlags.clear();
        for (int j = 0; j < 15; j++) {
            if (j == 2) {
                boolean frame_eighteenValue = prefs.getBoolean("frame_eighteenValue", true);
                Log.e("vlaue", "frame_eighteenValue : " + frame_eighteenValue);
                if (frame_eighteenValue) {
                    frameUnlockFlags.add(1);
                } else {
                    frameUnlockFlags.add(0);
                }


            } else if (j == 7) {
                boolean frame_twentythreeValue = prefs.getBoolean("frame_twentythreeValue", true);
                Log.e("vlaue", "frame_twentythreeValue : " + frame_twentythreeValue);
                if (frame_twentythreeValue) {
                    frameUnlockFlags.add(1);
                } else {
                    frameUnlockFlags.add(0);
                }


            } else if (j == 10) {
                boolean frame_twentysixValue = prefs.getBoolean("frame_twentysixValue", true);
                Log.e("vlaue", "frame_twentysixValue : " + frame_twentysixValue);
                if (frame_twentysixValue) {
                    frameUnlockFlags.add(1);
                } else {
                    frameUnlockFlags.add(0);
                }

            } else {
                // Indices without a lock key are always free.
                frameUnlockFlags.add(0);
            }

        }
        // Must follow the flag loop, since buildFrameList reads indices 0 to 14 of
        // frameUnlockFlags.
        frameItems = buildFrameList();


        optionsLayout = (RelativeLayout) findViewById(R.id.options_lay);
        // The options bar spans the screen width and one eighth of its height: 1920 / 8 = 240
        // pixels on a 1920-pixel-tall display.
        optionsLayout.getLayoutParams().width = screenWidth;
        optionsLayout.getLayoutParams().height = screenHeight / 8;

        mainHoldLayout = (RelativeLayout) findViewById(R.id.main_hold_lay);

        photoSortrView = (PhotoSortrView) findViewById(R.id.photoSortrView);
        // The photo is placed with a square screenWidth by screenWidth size.
        photoSortrView.addPhoto(this, photoBitmap, screenWidth, screenWidth);

        frameImage = findViewById(R.id.frame);
        // The starting frame is the entry of AppConfig.frameResIds at AppConfig.selectedPosition,
        // both set outside this class.
        App_Application.imageLoader.displayImage("drawable://" + AppConfig.frameResIds[AppConfig.selectedPosition], frameImage);


        // All four buttons share this activity's onClick, which tells them apart by reference.
        addFrameButton = (RelativeLayout) findViewById(R.id.add_frame_lay);
        addFrameButton.setOnClickListener(this);
        addTextButton = (RelativeLayout) findViewById(R.id.add_text_lay);
        addTextButton.setOnClickListener(this);
        addStickersButton = (RelativeLayout) findViewById(R.id.add_stickers_lay);
        addStickersButton.setOnClickListener(this);
        doneButton = (RelativeLayout) findViewById(R.id.done_lay);
        doneButton.setOnClickListener(this);


        stickersLayout = (RelativeLayout) findViewById(R.id.stickers_lay);
        // Both panels start hidden, matching the false initial values of the two open flags.
        stickersLayout.setVisibility(View.GONE);
        stickersRecycler = (RecyclerView) findViewById(R.id.stickers_recycler_view);
        // The sticker grid has three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        stickersRecycler.setLayoutManager(layoutManager);
        stickersRecycler.setItemAnimator(new DefaultItemAnimator());
        stickersAdapter = new StickerAdapter(getApplicationContext(), stickerResIds);
        stickersRecycler.setAdapter(stickersAdapter);

        framesLayout = (RelativeLayout) findViewById(R.id.frames_lay);
        framesLayout.setVisibility(View.GONE);
        framesRecycler = (RecyclerView) findViewById(R.id.frames_recycler_view);
        // The frame grid has two columns; with each cell half the screen wide and half tall, about
        // four frames fit on one screen.
        GridLayoutManager layoutManager1 = new GridLayoutManager(getApplicationContext(), 2);
        layoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        framesRecycler.setLayoutManager(layoutManager1);
        framesRecycler.setItemAnimator(new DefaultItemAnimator());
        framesAdapter = new FrameAdapter(getApplicationContext(), frameItems);
        framesRecycler.setAdapter(framesAdapter);

    }


    /**
     * Pairs frame16 through frame30 with flags 0 through 14 in order, so list position n uses
     * frameUnlockFlags.get(n). Throws IndexOutOfBoundsException if fewer than fifteen flags exist,
     * so callers fill the flags first. Returns a new list each call, so an adapter holding the old
     * list must be handed the new one.
     */
    public final List<IntPair> buildFrameList() {

        List<IntPair> items = new ArrayList<>();

        items.add(new IntPair(R.drawable.frame16, frameUnlockFlags.get(0)));
        items.add(new IntPair(R.drawable.frame17, frameUnlockFlags.get(1)));

        items.add(new IntPair(R.drawable.frame18, frameUnlockFlags.get(2)));
        items.add(new IntPair(R.drawable.frame19, frameUnlockFlags.get(3)));
        items.add(new IntPair(R.drawable.frame20, frameUnlockFlags.get(4)));
        items.add(new IntPair(R.drawable.frame21, frameUnlockFlags.get(5)));
        items.add(new IntPair(R.drawable.frame22, frameUnlockFlags.get(6)));
        items.add(new IntPair(R.drawable.frame23, frameUnlockFlags.get(7)));
        items.add(new IntPair(R.drawable.frame24, frameUnlockFlags.get(8)));
        items.add(new IntPair(R.drawable.frame25, frameUnlockFlags.get(9)));
        items.add(new IntPair(R.drawable.frame26, frameUnlockFlags.get(10)));
        items.add(new IntPair(R.drawable.frame27, frameUnlockFlags.get(11)));
        items.add(new IntPair(R.drawable.frame28, frameUnlockFlags.get(12)));
        items.add(new IntPair(R.drawable.frame29, frameUnlockFlags.get(13)));
        items.add(new IntPair(R.drawable.frame30, frameUnlockFlags.get(14)));


        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one the text button passes to startActivityForResult; a cancelled
        // result or any other code is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // data must carry extras with a "TADA" string holding the entered text; an empty
            // string adds nothing.
            if (!data.getExtras().getString("TADA").equalsIgnoreCase("")) {
                String text = data.getExtras().getString("TADA");
                // Colour and typeface come from AppConfig static fields set elsewhere, presumably
                // by the text screen.
                int textColor = AppConfig.textColor;
                Typeface font = AppConfig.textTypeface;
                Paint textPaint = new Paint();
                textPaint.setTextSize(80);
                textPaint.setColor(textColor);
                textPaint.setTypeface(font);
                textPaint.setTextAlign(Paint.Align.LEFT);
                // A zero blur radius with a one-pixel offset gives a hard black shadow down and to
                // the right.
                textPaint.setShadowLayer(0f, 1f, 1f, Color.BLACK);
                textPaint.setAntiAlias(true);

                // ascent() is negative, so negating it gives the distance from the top of the
                // bitmap to the baseline.
                float baseline = -textPaint.ascent();
                // Width pads the measured text by 50 px and height adds 30 px below the descent.
                // With a measured width of 300, ascent -74 and descent 20, the bitmap is 350 x 124
                // and the text sits at y = 74. Drawing at x = 0 puts all horizontal padding on the
                // right.
                int width = (int) (textPaint.measureText(text) + 50f);
                int height = (int) (baseline + textPaint.descent() + 30f);
                Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                canvas.drawText(text, 0, baseline, textPaint);

                // Closes open panels and the controls of existing stickers before the new sticker
                // is added.
                hideOverlays();
                // The text sticker is given half the screen width for both size arguments.
                StickerView newTextView = new StickerView(getApplicationContext(), image, screenWidth / 2, screenWidth / 2);
                mainHoldLayout.addView(newTextView);
                // The id is assigned after addView and taken from nextViewId, which then advances.
                newTextView.setId(nextViewId++);
                // Tapping the text sticker closes panels and sticker controls through
                // hideOverlays.
                newTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideOverlays();
                    }
                });

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the editor without saving; nothing is written to disk on this path.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad centre switches PhotoSortrView to its next mode and consumes the event; other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            photoSortrView.cycleMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the photos held by PhotoSortrView when the activity goes away.
        photoSortrView.clearPhotos();
    }

    @Override
    public void onClick(View v) {
        // Frame and sticker buttons are toggles that close the other panel first, so at most one
        // panel is visible. Pressing the frame button twice shows and then hides the frame grid.
        if (v == addFrameButton) {
            stickersPanelOpen = false;
            stickersLayout.setVisibility(View.GONE);
            if (framesPanelOpen) {
                framesLayout.setVisibility(View.GONE);
                framesPanelOpen = false;
            } else {
                framesLayout.setVisibility(View.VISIBLE);
                framesPanelOpen = true;
            }
        }

        // Text closes both panels and opens TextActivity for a result; the answer arrives in
        // onActivityResult with request code 1.
        if (v == addTextButton) {
            stickersPanelOpen = false;
            framesPanelOpen = false;
            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);
            Intent gotoIntent = new Intent(PortraitActivity.this, TextActivity.class);
            startActivityForResult(gotoIntent, 1);


        }

        if (v == addStickersButton) {
            framesPanelOpen = false;
            framesLayout.setVisibility(View.GONE);
            if (stickersPanelOpen) {
                stickersLayout.setVisibility(View.GONE);
                stickersPanelOpen = false;
            } else {
                stickersLayout.setVisibility(View.VISIBLE);
                stickersPanelOpen = true;
            }
        }

        // Save path: overlays and panels are closed first so the snapshot shows the photo, frame
        // and stickers with controls hidden.
        if (v == doneButton) {
            hideOverlays();

            stickersPanelOpen = false;
            framesPanelOpen = false;
            framesLayout.setVisibility(View.GONE);
            stickersLayout.setVisibility(View.GONE);

            try {
                // The drawing cache is enabled only for this capture; the copy is taken before
                // disabling it so the saved bitmap does not depend on a cache that is then
                // released. copy returns a mutable ARGB_8888 bitmap.
                mainHoldLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = mainHoldLayout.getDrawingCache(true);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                mainHoldLayout.setDrawingCacheEnabled(false);

                // Output goes to a folder at the root of external storage with a "Saved Album"
                // subfolder, each created by mkdirs on first save; if a folder cannot be created,
                // the exception from opening the stream lands in the catch below.
                File sdCard = Environment.getExternalStorageDirectory();
                File dir1 = new File(sdCard.getAbsolutePath());
                dir1 = new File(dir1, "Taj Mahal Photo Frames");

                if (!dir1.exists()) {
                    dir1.mkdirs();
                }

                File dir = new File(dir1, "Saved Album");

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The file name is eight date digits, an underscore and six time digits plus .png;
                // two saves in the same second get the same name, and FileOutputStream replaces
                // the earlier file.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String datetime = simpleDateFormat.format(new Date());
                File file = new File(dir.getAbsolutePath() + File.separator + datetime + ".png");
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // Set only when writing completes. On any exception the stack trace is printed,
                // this keeps its earlier value, and the editor stays open with a toast.
                AppConfig.savedImagePath = file.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PortraitActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                // Returning here keeps the editor open so the user can try again.
                return;
            }
            // Only reached after a successful write; the editor is finished so going back from the
            // share screen does not return to it.
            Intent gotoIntent = new Intent(PortraitActivity.this, ShareActivity.class);
            startActivity(gotoIntent);
            finish();
        }

    }

    /**
     * Binds sticker drawable ids to square grid cells; tap handling is delegated to
     * PortraitClipartListener, which receives this adapter and the tapped position.
     */
    public class StickerAdapter extends RecyclerView.Adapter
    {
        public PortraitActivity activity = PortraitActivity.this;
        public int[] stickerIds;

        public  StickerAdapter(Context context, int[] stickerIds)
        {
            this.stickerIds = stickerIds;
        }

        @Override
        public int getItemCount()
        {
            // One cell per sticker id, 32 with the array above.
            return stickerIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Uses the same recycler_view_items layout as FrameAdapter.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new StickerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            // Square cell a quarter of the screen width: 270 x 270 on a 1080-pixel-wide display,
            // so three cells fill three quarters of a row.
            stickerViewHolder.cardView.getLayoutParams().width = screenWidth / 4;
            stickerViewHolder.cardView.getLayoutParams().height = screenWidth / 4;

            stickerViewHolder.stickerImage.setScaleType(ImageView.ScaleType.FIT_XY);

            // Loads through the ImageLoader configured in onCreate, with the caching options built
            // there.
            imageLoader.displayImage("drawable://" + stickerIds[position], stickerViewHolder.stickerImage, imageOptions);

            // A new listener is attached on every bind so it always carries the position being
            // bound.
            stickerViewHolder.itemView.setOnClickListener(new PortraitClipartListener(this,position));
        }

        /**
         * Holds the cell container and image view looked up from recycler_view_items.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView stickerImage;
            public RelativeLayout cardView;

            public StickerViewHolder(View itemView)
            {
                super(itemView);
                cardView = (RelativeLayout) itemView.findViewById(R.id.cardview1);
                stickerImage = (ImageView) itemView.findViewById(R.id.gridImage);
            }

        }
    }

    /**
     * Static so that StickerView click handlers and FrameViewHolder can call it; it reads the
     * static layouts, so onCreate must have run. Hides both panels without resetting the open
     * flags, then calls hideControls on each direct StickerView child of mainHoldLayout; other
     * children are skipped.
     */
    public static void hideOverlays() {
        framesLayout.setVisibility(View.GONE);
        stickersLayout.setVisibility(View.GONE);
        for (int i = 0; i < mainHoldLayout.getChildCount(); i++) {
            if (mainHoldLayout.getChildAt(i) instanceof StickerView) {
                StickerView layout = (StickerView) mainHoldLayout.getChildAt(i);
                layout.hideControls();
            }
        }
    }

    /**
     * Renders the fifteen frames, using each entry's lock flag as its view type so locked and free
     * cells are recycled separately; a tap either applies the frame or, for a locked one, starts
     * the rewarded-ad unlock.
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        /**
         * Replaced by the rebuilt list after an unlock; every lookup by position goes through this
         * field.
         */
        public List<IntPair> frames;

        public FrameAdapter(Context context, List<IntPair> frames) {
            this.frames = frames;
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items, parent, false);
            return new FrameViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int pos) {
            // Returns 0 for a free frame and 1 for a locked one, straight from the pair's second
            // value.
            return frames.get(pos).second;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            // Type 0 hides the reward overlay and type 1 shows it over the thumbnail; both size
            // the cell and overlay to half the screen, 540 x 960 on a 1080 x 1920 display. Any
            // other type would leave the cell unbound.
            int type = frameViewHolder.getItemViewType();

            switch (type) {
                case 0:
                    frameViewHolder.cardView.getLayoutParams().width = screenWidth / 2;
                    frameViewHolder.cardView.getLayoutParams().height = screenHeight / 2;
                    frameViewHolder.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                    frameViewHolder.rewardAdLayout.getLayoutParams().height = screenHeight / 2;
                    // Free frame: no overlay over the thumbnail.
                    frameViewHolder.rewardAdLayout.setVisibility(View.GONE);
                    frameViewHolder.frameImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.displayImage("drawable://" + frames.get(position).first, frameViewHolder.frameImage, imageOptions);
                    break;
                case 1:
                    frameViewHolder.cardView.getLayoutParams().width = screenWidth / 2;
                    frameViewHolder.cardView.getLayoutParams().height = screenHeight / 2;
                    frameViewHolder.rewardAdLayout.getLayoutParams().width = screenWidth / 2;
                    frameViewHolder.rewardAdLayout.getLayoutParams().height = screenHeight / 2;

                    // Locked frame: the overlay stays over the thumbnail until the list is rebuilt
                    // with this index unlocked.
                    frameViewHolder.rewardAdLayout.setVisibility(View.VISIBLE);
                    Log.e("v1",""+position);

                    frameViewHolder.frameImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.displayImage("drawable://" + frames.get(position).first, frameViewHolder.frameImage, imageOptions);
                    break;


            }

        }

        /**
         * Handles taps on a frame cell; the listener is set once in the constructor and reads the
         * holder's current position when the tap happens.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView frameImage;
            public RelativeLayout cardView;
            public RelativeLayout rewardAdLayout;

            public FrameViewHolder(View itemView) {
                super(itemView);
                cardView = (RelativeLayout) itemView.findViewById(R.id.cardview1);
                frameImage = (ImageView) itemView.findViewById(R.id.gridImage);
                rewardAdLayout = (RelativeLayout) itemView.findViewById(R.id.reward_ad_lay);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Panels and sticker controls close on every tap, whether or not the frame is then
                // applied.
                hideOverlays();

                // Locked entries go to the ad flows; only positions 2, 7 and 10 have one, and they
                // are the only indices the flag loop can mark as locked. A free entry goes to the
                // else branch and is applied at once.
                if (frames.get(getPosition()).second == 1) {

                    // Unlock flow for the frame at position 2, stored under frame_eighteenValue.
                    // Without a network the user only sees a toast and the frame stays locked.
                    if (getPosition() == 2) {
                        if (AppConfig.isNetworkAvailable(PortraitActivity.this)) {

                            // The dialog cannot be cancelled, so it stays up until
                            // onRewardedVideoAdClosed or onRewardedVideoAdFailedToLoad below
                            // dismisses it.
                            progressDialog = new ProgressDialog(PortraitActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();

                            // The listener is set before loadAd so onRewardedVideoAdLoaded can
                            // show the ad as soon as it arrives.
                            rewardedAd=MobileAds.getRewardedVideoAdInstance(PortraitActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    // Only records that onRewarded ran. Persisting the unlock and
                                    // refreshing the list wait for onRewardedVideoAdClosed, which
                                    // checks this flag.
                                    frameUnlocked = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    // show() is called only when isLoaded() returns true.
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    // Without an onRewarded call since the last reset, nothing is
                                    // unlocked and the dialog is just dismissed.
                                    if (frameUnlocked) {
                                        progressDialog.dismiss();

                                        SharedPreferences.Editor editor = prefs.edit();
                                        // commit writes synchronously, so the prefs reads in the
                                        // rebuild loop below already see false for this key. Index
                                        // 2 then gets 0, the frame18 entry becomes type 0 and its
                                        // overlay goes away after the notify.
                                        editor.putBoolean("frame_eighteenValue", false);
                                        editor.commit();

                                        // Same fifteen-entry rebuild as in onCreate; clearing
                                        // first keeps the list at fifteen so indices line up with
                                        // buildFrameList.
                                        frameUnlockFlags.clear();

                                        for (int j = 0; j < 15; j++) {
                                            if (j == 2) {
                                                boolean frame_eighteenValue = prefs.getBoolean("frame_eighteenValue", true);
                                                Log.e("vlaue", "frame_eighteenValue : " + frame_eighteenValue);
                                                if (frame_eighteenValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }


                                            } else if (j == 7) {
                                                boolean frame_twentythreeValue = prefs.getBoolean("frame_twentythreeValue", true);
                                                Log.e("vlaue", "frame_twentythreeValue : " + frame_twentythreeValue);
                                                if (frame_twentythreeValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }


                                            } else if (j == 10) {
                                                boolean frame_twentysixValue = prefs.getBoolean("frame_twentysixValue", true);
                                                Log.e("vlaue", "frame_twentysixValue : " + frame_twentysixValue);
                                                if (frame_twentysixValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }

                                            } else {
                                                frameUnlockFlags.add(0);
                                            }

                                        }
                                        frameItems = buildFrameList();




                                        // The adapter's list must be swapped for the rebuilt one,
                                        // since buildFrameList returns a new list and frames would
                                        // otherwise keep the old lock flags.
                                        frames = frameItems;
                                        notifyDataSetChanged();
                                        framesAdapter.notifyDataSetChanged();
                                        frameUnlocked = false;
                                        // After the unlock the frame at the holder's position is
                                        // applied to the main frame image and the panel is closed,
                                        // as for a free frame.
                                        App_Application.imageLoader.displayImage("drawable://" + frames.get(getPosition()).first, PortraitActivity.this.frameImage);
                                        framesPanelOpen = false;
                                        framesLayout.setVisibility(View.GONE);
                                    } else {

                                        progressDialog.dismiss();
                                    }

                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // A load failure only removes the blocking dialog; the frame
                                    // stays locked and frameUnlocked is untouched.
                                    progressDialog.dismiss();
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


                            // The ad unit id comes from the admob_Rewarded_id string resource;
                            // loading is asynchronous and reports through the listener above.
                            String adUnitID=getResources().getString(R.string.admob_Rewarded_id);
                            rewardedAd.loadAd(adUnitID,new AdRequest.Builder().build());



                        } else {
                            // Offline: no dialog is shown and no ad is requested.
                            Toast.makeText(PortraitActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Unlock flow for position 7; it matches the one above except that it writes
                    // frame_twentythreeValue.
                    if (getPosition() == 7) {
                        if (AppConfig.isNetworkAvailable(PortraitActivity.this)) {

                            progressDialog = new ProgressDialog(PortraitActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();

                            rewardedAd= MobileAds.getRewardedVideoAdInstance(PortraitActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    frameUnlocked = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    // The unlock is applied only if onRewarded ran; otherwise the
                                    // dialog is dismissed and the frame stays locked.
                                    if (frameUnlocked) {
                                        progressDialog.dismiss();

                                        SharedPreferences.Editor editor = prefs.edit();
                                        // Clears the lock for frame23 at index 7; after the
                                        // rebuild that entry becomes type 0.
                                        editor.putBoolean("frame_twentythreeValue", false);
                                        editor.commit();

                                        frameUnlockFlags.clear();

                                        for (int j = 0; j < 15; j++) {
                                            if (j == 2) {
                                                boolean frame_eighteenValue = prefs.getBoolean("frame_eighteenValue", true);
                                                Log.e("vlaue", "frame_eighteenValue : " + frame_eighteenValue);
                                                if (frame_eighteenValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }


                                            } else if (j == 7) {
                                                boolean frame_twentythreeValue = prefs.getBoolean("frame_twentythreeValue", true);
                                                Log.e("vlaue", "frame_twentythreeValue : " + frame_twentythreeValue);
                                                if (frame_twentythreeValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }


                                            } else if (j == 10) {
                                                boolean frame_twentysixValue = prefs.getBoolean("frame_twentysixValue", true);
                                                Log.e("vlaue", "frame_twentysixValue : " + frame_twentysixValue);
                                                if (frame_twentysixValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }

                                            } else {
                                                frameUnlockFlags.add(0);
                                            }

                                        }
                                        frameItems = buildFrameList();




                                        // Swap and refresh as in the position 2 flow.
                                        frames = frameItems;
                                        notifyDataSetChanged();
                                        framesAdapter.notifyDataSetChanged();
                                        frameUnlocked = false;
                                        App_Application.imageLoader.displayImage("drawable://" + frames.get(getPosition()).first, PortraitActivity.this.frameImage);
                                        framesPanelOpen = false;
                                        framesLayout.setVisibility(View.GONE);
                                    } else {

                                        progressDialog.dismiss();
                                    }

                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // Dismiss only; no lock state changes.
                                    progressDialog.dismiss();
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

                            String adUnitID=getResources().getString(R.string.admob_Rewarded_id);
                            rewardedAd.loadAd(adUnitID,new AdRequest.Builder().build());



                        } else {
                            Toast.makeText(PortraitActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Unlock flow for position 10, writing frame_twentysixValue; same structure as
                    // the two flows above.
                    if (getPosition() == 10) {
                        if (AppConfig.isNetworkAvailable(PortraitActivity.this)) {

                            progressDialog = new ProgressDialog(PortraitActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            rewardedAd =MobileAds.getRewardedVideoAdInstance(PortraitActivity.this) ;
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    frameUnlocked = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    if (frameUnlocked) {
                                        progressDialog.dismiss();

                                        SharedPreferences.Editor editor = prefs.edit();
                                        // Clears the lock for frame26 at index 10; after the
                                        // rebuild that entry becomes type 0.
                                        editor.putBoolean("frame_twentysixValue", false);
                                        editor.commit();

                                        frameUnlockFlags.clear();

                                        for (int j = 0; j < 15; j++) {
                                            if (j == 2) {
                                                boolean frame_eighteenValue = prefs.getBoolean("frame_eighteenValue", true);
                                                Log.e("vlaue", "frame_eighteenValue : " + frame_eighteenValue);
                                                if (frame_eighteenValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }


                                            } else if (j == 7) {
                                                boolean frame_twentythreeValue = prefs.getBoolean("frame_twentythreeValue", true);
                                                Log.e("vlaue", "frame_twentythreeValue : " + frame_twentythreeValue);
                                                if (frame_twentythreeValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }


                                            } else if (j == 10) {
                                                boolean frame_twentysixValue = prefs.getBoolean("frame_twentysixValue", true);
                                                Log.e("vlaue", "frame_twentysixValue : " + frame_twentysixValue);
                                                if (frame_twentysixValue) {
                                                    frameUnlockFlags.add(1);
                                                } else {
                                                    frameUnlockFlags.add(0);
                                                }

                                            } else {
                                                frameUnlockFlags.add(0);
                                            }

                                        }
                                        frameItems = buildFrameList();




                                        frames = frameItems;
                                        notifyDataSetChanged();
                                        framesAdapter.notifyDataSetChanged();
                                        frameUnlocked = false;
                                        // Applies the newly unlocked frame and closes the grid.
                                        App_Application.imageLoader.displayImage("drawable://" + frames.get(getPosition()).first, PortraitActivity.this.frameImage);
                                        framesPanelOpen = false;
                                        framesLayout.setVisibility(View.GONE);
                                    } else {

                                        progressDialog.dismiss();
                                    }

                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // Dismiss on load failure; the frame stays locked.
                                    progressDialog.dismiss();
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

                            String adUnitID=getResources().getString(R.string.admob_Rewarded_id);
                            rewardedAd.loadAd(adUnitID,new AdRequest.Builder().build());

                        } else {
                            Toast.makeText(PortraitActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Free frame: applied straight to the main frame image, and the panel is
                    // closed with its flag reset so the next press of the frame button opens it
                    // again.
                    App_Application.imageLoader.displayImage("drawable://" + frames.get(getPosition()).first, PortraitActivity.this.frameImage);
                    framesPanelOpen = false;
                    framesLayout.setVisibility(View.GONE);
                    // Rebinds all cells; the list itself does not change on this path.
                    notifyDataSetChanged();
                }
            }
        }
    }

}
