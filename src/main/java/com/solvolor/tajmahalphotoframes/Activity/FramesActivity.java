/*
 * Shows thirty photo frames in a two-column staggered grid and gates six of them, at indexes 2, 7,
 * 10, 18, 23 and 26, behind a rewarded video. Each gated frame's lock state is a boolean in
 * private preferences that reads true until a granted reward writes false. A thirty-step loop
 * turns those booleans into unlockValues, and buildFrames turns unlockValues into the frames list
 * the adapter binds. That loop runs in onCreate, in onResume once unlocked is true, and in each
 * reward listener after its key is written. Tapping an open frame stores its position and view
 * type in AppConfig and opens PhotoChooseActivity.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.IntTriple;
import app.editor.state.AppConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.RewardItem;

import com.solvolor.tajmahalphotoframes.App_Application;
import com.solvolor.tajmahalphotoframes.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter and its holder are inner classes, and the ad listeners are anonymous classes inside
 * the holder. They all read and write unlockValues, frames, preferences, progressDialog,
 * rewardedAd, rewardEarned and unlocked directly on this instance, so every callback acts on the
 * same activity fields rather than on copies.
 */
public class FramesActivity extends AppCompatActivity {


    /**
     * One entry per frame, in grid order: 1 when the frame is locked behind a rewarded video and 0
     * when it can be opened. buildFrames reads indexes 0 to 29, so the list must hold exactly
     * thirty entries before it is called. With fewer, get throws IndexOutOfBoundsException; with
     * more, the extra entries are ignored.
     */
    public ArrayList<Integer> unlockValues = new ArrayList<Integer>();
    /**
     * Two columns, scrolling vertically. onBindViewHolder gives each item half the screen width,
     * so two items fill a row while their heights vary by view type.
     */
    public StaggeredGridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Created only in onCreate. setFrames calls notifyDataSetChanged on it, so setFrames, and the
     * rebuilds in onResume and the reward listeners that call it, can only run after onCreate has
     * assigned it.
     */
    public FramesAdapter adapter;
    /**
     * The list the adapter reads directly. In each triple, first is a drawable resource id, second
     * is the view type that chooses the item height, and third is the lock flag copied from
     * unlockValues. Assigning a new list without notifying the adapter leaves the grid showing the
     * old items until it next rebinds.
     */
    public List<IntTriple> frames;
    /**
     * Full display width in pixels, measured in onCreate. The adapter receives it as itemWidth and
     * derives every item width and height from it.
     */
    public int screenWidth;
    public int screenHeight;

    //reward video
    public ProgressDialog progressDialog;
    /**
     * Assigned again on each tap of a locked frame. The load callback shows it as soon as it
     * reports loaded, so no separate show step is needed after loadAd.
     */
    public RewardedVideoAd rewardedAd;
    /**
     * Private preferences file holding one boolean per lockable frame. A key that was never
     * written reads as true, which the loops map to locked, so on a fresh install all six lockable
     * frames start locked.
     */
    public SharedPreferences preferences;
    /**
     * Set by onRewarded and read and cleared by onRewardedVideoAdClosed in each rewarded listener.
     */
    public boolean rewardEarned = false;
    /**
     * Boxed Boolean that onResume tests. The code here only ever assigns true, either after a
     * reward or when an open frame is tapped, so once it is set every later onResume rebuilds the
     * list from preferences.
     */
    public Boolean unlocked = false;
    public InterstitialAd interstitialAd;


    /**
     * Builds a new list of thirty triples in grid order. frame1 to frame15 get view type 0 and
     * frame16 to frame30 get view type 1, and each third value is the flag at the same index of
     * unlockValues. For example, with frame_sevenValue stored as false, index 7 reads 0 and frame8
     * binds without the reward overlay. The frames field is not touched here; callers store the
     * result.
     */
    public final List<IntTriple> buildFrames() {
        // This local list shadows the field of the same name, so the field keeps its old list
        // until the caller assigns the returned one.
        List<IntTriple> frames = new ArrayList<>();
        frames.add(new IntTriple(
                R.drawable.frame1,
                0, unlockValues.get(0)));
        frames.add(new IntTriple(
                R.drawable.frame2,
                0, unlockValues.get(1)));
        frames.add(new IntTriple(
                R.drawable.frame3,
                0, unlockValues.get(2)));
        frames.add(new IntTriple(
                R.drawable.frame4,
                0, unlockValues.get(3)));
        frames.add(new IntTriple(
                R.drawable.frame5,
                0, unlockValues.get(4)));
        frames.add(new IntTriple(
                R.drawable.frame6,
                0, unlockValues.get(5)));
        frames.add(new IntTriple(
                R.drawable.frame7,
                0, unlockValues.get(6)));
        frames.add(new IntTriple(
                R.drawable.frame8,
                0, unlockValues.get(7)));
        frames.add(new IntTriple(
                R.drawable.frame9,
                0, unlockValues.get(8)));
        frames.add(new IntTriple(
                R.drawable.frame10,
                0, unlockValues.get(9)));
        frames.add(new IntTriple(
                R.drawable.frame11,
                0, unlockValues.get(10)));
        frames.add(new IntTriple(
                R.drawable.frame12,
                0, unlockValues.get(11)));
        frames.add(new IntTriple(
                R.drawable.frame13,
                0, unlockValues.get(12)));
        frames.add(new IntTriple(
                R.drawable.frame14,
                0, unlockValues.get(13)));
        frames.add(new IntTriple(
                R.drawable.frame15,
                0, unlockValues.get(14)));
        // From this entry on, the second value is 1, so frame16 through frame30 bind with the
        // taller type 1 height instead of the 3:2 type 0 box.
        frames.add(new IntTriple(
                R.drawable.frame16,
                1, unlockValues.get(15)));
        frames.add(new IntTriple(
                R.drawable.frame17,
                1, unlockValues.get(16)));
        frames.add(new IntTriple(
                R.drawable.frame18,
                1, unlockValues.get(17)));
        frames.add(new IntTriple(
                R.drawable.frame19,
                1, unlockValues.get(18)));
        frames.add(new IntTriple(
                R.drawable.frame20,
                1, unlockValues.get(19)));
        frames.add(new IntTriple(
                R.drawable.frame21,
                1, unlockValues.get(20)));
        frames.add(new IntTriple(
                R.drawable.frame22,
                1, unlockValues.get(21)));
        frames.add(new IntTriple(
                R.drawable.frame23,
                1, unlockValues.get(22)));
        frames.add(new IntTriple(
                R.drawable.frame24,
                1, unlockValues.get(23)));
        frames.add(new IntTriple(
                R.drawable.frame25,
                1, unlockValues.get(24)));
        frames.add(new IntTriple(
                R.drawable.frame26,
                1, unlockValues.get(25)));
        frames.add(new IntTriple(
                R.drawable.frame27,
                1, unlockValues.get(26)));
        frames.add(new IntTriple(
                R.drawable.frame28,
                1, unlockValues.get(27)));
        frames.add(new IntTriple(
                R.drawable.frame29,
                1, unlockValues.get(28)));
        frames.add(new IntTriple(
                R.drawable.frame30,
                1, unlockValues.get(29)));
        // Always thirty entries, one for each step of the flag loops, so grid positions and
        // unlockValues indexes line up one to one.
        return frames;
    }

    /**
     * Replaces the list the adapter reads and reports that every item may have changed. Every
     * visible holder is then rebound, so each reward overlay's visibility follows the new lock
     * flags. The adapter must already exist, which holds once onCreate has run.
     */
    public void setFrames(List<IntTriple> frames) {
        this.frames = frames;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of running the default back handling, the same
        // result as the up arrow in onOptionsItemSelected.
        finish();
    }


    /**
     * Sets up the action bar, measures the display, adds a banner when online, reads the six lock
     * flags from preferences into unlockValues and then builds the grid. The flags are read before
     * buildFrames, because buildFrames indexes unlockValues and fails if it holds fewer than
     * thirty entries.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        getSupportActionBar().setTitle("Taj Mahal Frames");
        // Shows the up arrow. Its press reaches onOptionsItemSelected as android.R.id.home, which
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // widthPixels is the full physical width, for example 1080. It feeds the item sizes in the
        // adapter, not the banner, which measures the display again below.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        //------------Admob new Banner --------
        if (AppConfig.isNetworkAvailable(FramesActivity.this)) {
            // The banner is built only when the network check passes. Offline, nothing is added to
            // the container.
            adContainer = (FrameLayout)this.findViewById(R.id.adView);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_Banner_id));
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics ();
            display.getMetrics(outMetrics);
            float density  = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            // Adaptive banners take their width in density-independent pixels, so the pixel width
            // is divided by density. For example, 1080 pixels at density 2.625 gives 411.43, and
            // the int cast drops the fraction to 411.
            int adWidth = (int) (adWidthPixels/density);
            // The SDK chooses a banner height for that width in the current orientation. The size
            // is set on the view before loadAd, so the request uses it.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
        // --------------Admob new Banner ends-------------------
        preferences = getSharedPreferences("com.solvolor.tajmahalphotoframes", Context.MODE_PRIVATE);
        // Cleared first so the loop that follows leaves exactly thirty entries, even if the list
        // already held values.
        unlockValues.clear();
        // Each pass appends exactly one value. The six lockable indexes add 1 or 0 and continue,
        // and every other index falls past the five earlier ifs to the else attached to the i ==
        // 26 test, which adds 0. For i = 0: tests for 2, 7, 10, 18 and 23 fail, i == 26 fails, and
        // the else adds 0.
        for (int i = 0; i < 30; i++) {
            // Each lockable index reads its own preference key. These keys must match the ones
            // written in the onRewardedVideoAdClosed listeners in FrameViewHolder, or an unlock
            // would be lost on the next rebuild.
            if(i ==2)
            {
                // true, which is also what a never-written key returns, maps to 1 and keeps the
                // reward overlay on frame3. false, written after a reward for position 2, maps to
                // 0.
                if((preferences.getBoolean("frame_twoValue", true)))
                {
                    // Prints the stored flag to standard output. The value added to the list does
                    // not depend on it.
                    System.out.println("frame_twoValue : "+ preferences.getBoolean("frame_twoValue", true) + "vlaue");
                    unlockValues.add(1);
                    continue;
                }
                else
                {
                    unlockValues.add(0);
                    continue;
                }
            }
            // Index 7 is frame8, gated by frame_sevenValue, which only the listener for position 7
            // writes.
            if(i ==7)
            {
                if((preferences.getBoolean("frame_sevenValue", true)))
                {
                    System.out.println("frame_sevenValue : "+ preferences.getBoolean("frame_sevenValue", true) + "vlaue");
                    unlockValues.add(1);
                    continue;
                }
                else
                {
                    unlockValues.add(0);
                    continue;
                }
            }
            // Index 10 is frame11, the last lockable frame among the type 0 frames.
            if(i ==10)
            {
                if((preferences.getBoolean("frame_tenValue", true)))
                {
                    System.out.println("frame_tenValue : "+ preferences.getBoolean("frame_tenValue", true) + "vlaue");
                    unlockValues.add(1);
                    continue;
                }
                else
                {
                    unlockValues.add(0);
                    continue;
                }
            }

            // Index 18 is frame19, the first lockable frame among the taller type 1 frames.
            if(i ==18)
            {
                if((preferences.getBoolean("frame_eighteenValue", true)))
                {
                    System.out.println("frame_eighteenValue : "+ preferences.getBoolean("frame_eighteenValue", true) + "vlaue");
                    unlockValues.add(1);
                    continue;
                }
                else
                {
                    unlockValues.add(0);
                    continue;
                }
            }
            // Index 23 is frame24, gated by frame_twentythreeValue.
            if(i ==23)
            {
                if((preferences.getBoolean("frame_twentythreeValue", true)))
                {
                    System.out.println("frame_twentythreeValue : "+ preferences.getBoolean("frame_twentythreeValue", true) + "vlaue");
                    unlockValues.add(1);
                    continue;
                }
                else
                {
                    unlockValues.add(0);
                    continue;
                }
            }
            // This is the only if with an else, so it must stay last. If another lockable test
            // were placed after it, that index would first get a 0 from this else and then its own
            // value. The list would then hold 31 entries and every later flag would shift by one
            // position.
            if(i ==26)
            {
                if((preferences.getBoolean("frame_twentysixValue", true)))
                {
                    System.out.println("frame_twentysixValue : "+ preferences.getBoolean("frame_twentysixValue", true) + "vlaue");
                    unlockValues.add(1);
                    continue;
                }
                else
                {
                    unlockValues.add(0);
                    continue;
                }
            }
            else
           unlockValues.add(0);
        }
        // Logs all thirty flags in grid order at error level under the tag values, one line per
        // frame.
        for (int i = 0; i < 30; i++) {
            Log.e("values",""+unlockValues.get(i));
        }
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // Declares that changes to the adapter's contents do not change the RecyclerView's own
        // size, so updates such as notifyDataSetChanged do not force the container itself to be
        // measured again.
        recyclerView.setHasFixedSize(true);
        // The staggered manager fills each column independently, which lets the shorter type 0
        // items and the taller type 1 items pack without gaps.
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // frames starts out null on a new instance, so the list and adapter are created here,
        // before the first onResume can call setFrames.
        if (frames == null) {
            frames = buildFrames();
            // screenWidth becomes the adapter's itemWidth, which onBindViewHolder halves for each
            // column.
            adapter = new FramesAdapter(this, screenWidth, screenHeight);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    //ad
    public FrameLayout adContainer;
    public AdView adView;
    @Override
    public void onResume() {
            super.onResume();
        if(unlocked)
        {
            // Cleared so this rebuild, like the one in onCreate, ends with exactly thirty entries.
            unlockValues.clear();
            for (int i = 0; i < 30; i++) {
                // Same index-to-key mapping and same single trailing else as the loop in onCreate.
                // This loop, that one and the six loops in the onRewardedVideoAdClosed listeners
                // must all stay in step, or the flags would differ depending on which path built
                // the list.
                if(i ==2)
                {
                    // frame_twoValue is written false only by the listener for position 2. While
                    // it is true or absent, index 2 stays locked.
                    if((preferences.getBoolean("frame_twoValue", true)))
                    {
                        System.out.println("frame_twoValue : "+ preferences.getBoolean("frame_twoValue", true) + "vlaue");
                        unlockValues.add(1);
                        continue;
                    }
                    else
                    {
                        unlockValues.add(0);
                        continue;
                    }
                }
                if(i ==7)
                {
                    // frame_sevenValue gates index 7, which is frame8.
                    if((preferences.getBoolean("frame_sevenValue", true)))
                    {
                        System.out.println("frame_sevenValue : "+ preferences.getBoolean("frame_sevenValue", true) + "vlaue");
                        unlockValues.add(1);
                        continue;
                    }
                    else
                    {
                        unlockValues.add(0);
                        continue;
                    }
                }
                if(i ==10)
                {
                    // frame_tenValue gates index 10, which is frame11.
                    if((preferences.getBoolean("frame_tenValue", true)))
                    {
                        System.out.println("frame_tenValue : "+ preferences.getBoolean("frame_tenValue", true) + "vlaue");
                        unlockValues.add(1);
                        continue;
                    }
                    else
                    {
                        unlockValues.add(0);
                        continue;
                    }
                }

                if(i ==18)
                {
                    // frame_eighteenValue gates index 18, which is frame19.
                    if((preferences.getBoolean("frame_eighteenValue", true)))
                    {
                        System.out.println("frame_eighteenValue : "+ preferences.getBoolean("frame_eighteenValue", true) + "vlaue");
                        unlockValues.add(1);
                        continue;
                    }
                    else
                    {
                        unlockValues.add(0);
                        continue;
                    }
                }
                if(i ==23)
                {
                    // frame_twentythreeValue gates index 23, which is frame24.
                    if((preferences.getBoolean("frame_twentythreeValue", true)))
                    {
                        System.out.println("frame_twentythreeValue : "+ preferences.getBoolean("frame_twentythreeValue", true) + "vlaue");
                        unlockValues.add(1);
                        continue;
                    }
                    else
                    {
                        unlockValues.add(0);
                        continue;
                    }
                }
                if(i ==26)
                {
                    // frame_twentysixValue gates index 26, which is frame27. As in onCreate, the
                    // else below supplies the 0 for every index that is not lockable.
                    if((preferences.getBoolean("frame_twentysixValue", true)))
                    {
                        System.out.println("frame_twentysixValue : "+ preferences.getBoolean("frame_twentysixValue", true) + "vlaue");
                        unlockValues.add(1);
                        continue;
                    }
                    else
                    {
                        unlockValues.add(0);
                        continue;
                    }
                }
                else
                    unlockValues.add(0);
            }
            // The new list is assigned here, and setFrames assigns it again and notifies the
            // adapter, so every overlay is rebound from the fresh flags.
            frames = buildFrames();
            setFrames(frames);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the frames list to the grid. It reads the activity's frames field on every call, so
     * getItemCount, getItemViewType and onBindViewHolder always see the list assigned most
     * recently. One item layout serves every view type, and the type only decides the sizes set at
     * bind time.
     */
    public class FramesAdapter extends RecyclerView.Adapter {

        public int itemWidth;

        /**
         * itemWidth is the full screen width, not a column width. onBindViewHolder halves it to
         * get each item's width.
         */
        public FramesAdapter(Context context, int itemWidth, int itemHeight) {
            this.itemWidth = itemWidth;
        }

        @Override
        public int getItemCount() {
            // Thirty after any call to buildFrames, because every list the activity assigns comes
            // from there.
            return frames.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the triple's second value: 0 for frame1 to frame15 and 1 for
            // frame16 to frame30, as buildFrames sets them.
            return frames.get(position).second;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, which creates only FrameViewHolder, so
            // this cast holds.
            FrameViewHolder viewHolder = (FrameViewHolder) holder;
            // Each case gives innerLayout and rewardLayout the same width and height, so the
            // overlay matches the photo area. A type outside 0, 1 and 2 gets no size and no image.
            switch (viewHolder.getItemViewType()) {
                case 0: {
                    viewHolder.innerLayout.getLayoutParams().width = itemWidth / 2;
                    // With itemWidth 1080, the item is 540 by 360, a 3:2 box for the type 0
                    // frames. Integer division rounds each value down.
                    viewHolder.innerLayout.getLayoutParams().height = itemWidth / 3;

                    // A third value of 0 means the frame is open, so the overlay is removed with
                    // GONE. Any other value shows it.
                    if(frames.get(position).third == 0)
                    {
                        viewHolder.rewardLayout.getLayoutParams().width = itemWidth / 2;
                        viewHolder.rewardLayout.getLayoutParams().height = itemWidth / 3;
                        viewHolder.rewardLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewHolder.rewardLayout.getLayoutParams().width = itemWidth / 2;
                        viewHolder.rewardLayout.getLayoutParams().height = itemWidth / 3;
                        viewHolder.rewardLayout.setVisibility(View.VISIBLE);
                    }

                    App_Application.imageLoader.displayImage("drawable://" + frames.get(position).first, viewHolder.photoView);
                    break;
                }
                case 1: {
                    viewHolder.innerLayout.getLayoutParams().width = itemWidth / 2;
                    // The height is half plus an eighth of itemWidth. With 1080 that is 540 + 135
                    // = 675, so type 1 items are 540 by 675. Each part is divided separately, so
                    // each rounds down on its own.
                    viewHolder.innerLayout.getLayoutParams().height = itemWidth / 2 + itemWidth / 8;

                    // Same rule as type 0: the overlay is shown only while the third value is not
                    // 0.
                    if(frames.get(position).third == 0)
                    {
                        viewHolder.rewardLayout.getLayoutParams().width = itemWidth / 2;
                        viewHolder.rewardLayout.getLayoutParams().height = itemWidth / 2 + itemWidth / 8;
                        viewHolder.rewardLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewHolder.rewardLayout.getLayoutParams().width = itemWidth / 2;
                        viewHolder.rewardLayout.getLayoutParams().height = itemWidth / 2 + itemWidth / 8;
                        viewHolder.rewardLayout.setVisibility(View.VISIBLE);
                    }
                    // Same image path as type 0; only the box the image sits in is taller.
                    App_Application.imageLoader.displayImage("drawable://" + frames.get(position).first, viewHolder.photoView);
                    break;
                }
                case 2: {
                    viewHolder.innerLayout.getLayoutParams().width = itemWidth / 2;
                    // Type 2 gives a square, for example 540 by 540 when itemWidth is 1080.
                    viewHolder.innerLayout.getLayoutParams().height = itemWidth / 2;

                    // The overlay follows the same third-value rule as the other two types.
                    if(frames.get(position).third == 0)
                    {
                        viewHolder.rewardLayout.getLayoutParams().width = itemWidth / 2;
                        viewHolder.rewardLayout.getLayoutParams().height = itemWidth / 2;
                        viewHolder.rewardLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewHolder.rewardLayout.getLayoutParams().width = itemWidth / 2;
                        viewHolder.rewardLayout.getLayoutParams().height = itemWidth / 2;
                        viewHolder.rewardLayout.setVisibility(View.VISIBLE);
                    }
                    App_Application.imageLoader.displayImage("drawable://" + frames.get(position).first, viewHolder.photoView);
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final RecyclerView.ViewHolder holder;
            switch (viewType) {
                case 0: {
                    // Inflated without a parent, so layout attributes on the XML root are not
                    // applied. The visible size comes from innerLayout and rewardLayout, which
                    // onBindViewHolder resizes on each bind.
                    View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_activity_frames_view, null);
                    holder = new FrameViewHolder(layout);
                    break;
                }
                case 1: {
                    View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_activity_frames_view, null);
                    holder = new FrameViewHolder(layout);
                    break;
                }
                case 2: {
                    View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_activity_frames_view, null);
                    holder = new FrameViewHolder(layout);
                    break;
                }
                default: {
                    View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_activity_frames_view, null);
                    holder = new FrameViewHolder(layout);
                    break;
                }
            }
            return holder;
        }

        /**
         * Holds one grid cell and handles taps on it. onClick either opens an unlocked frame or,
         * for a locked one at a lockable position, runs the rewarded video flow that writes the
         * unlock to preferences and then opens the frame.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public RelativeLayout innerLayout;
            public ImageView photoView;
            public RelativeLayout rewardLayout;

            public FrameViewHolder(View itemView) {
                super(itemView);
                // The holder itself is the click listener, so onClick can read the cell's own
                // position and the activity fields.
                itemView.setOnClickListener(this);
                // innerLayout carries the cell's size. rewardLayout is the overlay that is visible
                // only while the frame is locked, and both are resized together at bind time.
                innerLayout = (RelativeLayout) itemView.findViewById(R.id.inner_lay);
                photoView = (ImageView) itemView.findViewById(R.id.country_photo);
                rewardLayout = (RelativeLayout)itemView.findViewById(R.id.reward_ad_lay);

            }



            @Override
            public void onClick(View view) {
                // third is 1 only at the six indexes whose preference is still true, as
                // buildFrames copies them from unlockValues.
                if (frames.get(getPosition()).third == 1) {
                    if (getPosition() == 2)
                    {
                        // Offline, no dialog or ad starts. The user gets a toast and the frame
                        // stays locked.
                        if (AppConfig.isNetworkAvailable(FramesActivity.this))
                        {
                            progressDialog = new ProgressDialog(FramesActivity.this);
                            // The user cannot dismiss this dialog. It closes only when
                            // onRewardedVideoAdFailedToLoad or onRewardedVideoAdClosed below runs,
                            // so every path through those two must call dismiss or the screen stays
                            // blocked.
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            // The listener is attached before loadAd, so the load, reward and
                            // close callbacks for this request reach the handlers below, which
                            // write frame_twoValue.
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(FramesActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // A failed load only closes the dialog. No flag changes, the
                                    // frame stays locked, and the int error code is not examined.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    // Acts only if onRewarded has already set rewardEarned on the
                                    // activity. Otherwise the dialog is closed, nothing is written
                                    // to the preferences, and the frame stays locked.
                                    if (FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned) {
                                        // The view type is read before the list is rebuilt.
                                        // getAdapterPosition is the holder's current position,
                                        // here 2, whose type is 0.
                                        AppConfig.selectedFrameType = FramesAdapter.FrameViewHolder.this.adapter().activity().frames.get(getAdapterPosition()).second;
                                        progressDialog.dismiss();
                                        // The key is set false and committed synchronously, so the
                                        // rebuild loop below reads the new value at once. The key
                                        // must match the one the loops read for index 2, or the
                                        // unlock would not show.
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("frame_twoValue", false);
                                        editor.commit();
                                        // The whole list is rebuilt rather than only index 2, so
                                        // the other five flags are also read fresh from
                                        // preferences.
                                        unlockValues.clear();
                                        for (int i = 0; i < 30; i++) {
                                            // Same mapping as the loops in onCreate and onResume;
                                            // with frame_twoValue now false, this branch adds 0.
                                            if (i == 2) {
                                                if ((preferences.getBoolean("frame_twoValue", true))) {
                                                    System.out.println("frame_twoValue : " + preferences.getBoolean("frame_twoValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 7) {
                                                if ((preferences.getBoolean("frame_sevenValue", true))) {
                                                    System.out.println("frame_sevenValue : " + preferences.getBoolean("frame_sevenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 10) {
                                                if ((preferences.getBoolean("frame_tenValue", true))) {
                                                    System.out.println("frame_tenValue : " + preferences.getBoolean("frame_tenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }

                                            if (i == 18) {
                                                if ((preferences.getBoolean("frame_eighteenValue", true))) {
                                                    System.out.println("frame_eighteenValue : " + preferences.getBoolean("frame_eighteenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 23) {
                                                if ((preferences.getBoolean("frame_twentythreeValue", true))) {
                                                    System.out.println("frame_twentythreeValue : " + preferences.getBoolean("frame_twentythreeValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 26) {
                                                if ((preferences.getBoolean("frame_twentysixValue", true))) {
                                                    System.out.println("frame_twentysixValue : " + preferences.getBoolean("frame_twentysixValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            } else
                                                unlockValues.add(0);
                                        }
                                        // After this, index 2 holds 0, and rebinding hides the
                                        // overlay on frame3.
                                        frames = buildFrames();
                                        setFrames(frames);
                                        adapter.notifyDataSetChanged();

                                        // rewardEarned is cleared so that a later
                                        // onRewardedVideoAdClosed from another ad, arriving without
                                        // onRewarded running first, does not unlock a second frame.
                                        // unlocked is set so that onResume re-reads the flags when
                                        // the user comes back from PhotoChooseActivity.
                                        FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned = false;
                                        FramesAdapter.FrameViewHolder.this.adapter().activity().unlocked = true;
                                        // The position is recorded before PhotoChooseActivity
                                        // starts, alongside selectedFrameType set above. These are
                                        // the same two values the open-frame branch records.
                                        AppConfig.selectedPosition = getPosition();
                                        // Opens the chooser for the frame just unlocked, so the
                                        // reward leads straight into using it.
                                        Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                                        startActivity(i);
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    // Shows the video as soon as loading finishes, while the
                                    // progress dialog is still up. The dialog is dismissed only in
                                    // the close or failure callbacks.
                                    if (rewardedAd.isLoaded())
                                    {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {

                                    // Sets the flag that onRewardedVideoAdClosed checks before it
                                    // unlocks anything. rewardEarned is a field of the activity
                                    // shared by all six listeners, which is why each
                                    // onRewardedVideoAdClosed resets it after use.
                                    rewardEarned = true;
                                    // The toast appears when the reward is granted, which can be
                                    // while the ad is still on screen. The unlock itself waits for
                                    // the close callback.
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }
                            });
                            // The rewarded unit id comes from the string resource
                            // admob_Rewarded_id. The callbacks above fire in response to this
                            // request.
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());
                        }
                        else
                        {
                            // Shown in place of the ad when the network check fails. Nothing else
                            // changes.
                            Toast.makeText(FramesActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Position 7 is frame8. This block repeats the position 2 flow but writes
                    // frame_sevenValue.
                    if (getPosition() == 7)
                    {
                        if (AppConfig.isNetworkAvailable(FramesActivity.this))
                        {
                            progressDialog = new ProgressDialog(FramesActivity.this);
                            // Like the dialog for position 2, this one cannot be cancelled by the
                            // user and closes only in the failure or close callbacks below.
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(FramesActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // A failed load closes the dialog only, and frame_sevenValue
                                    // keeps its stored value.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    // Same guard as for position 2: only a reward already granted
                                    // through onRewarded lets this close unlock frame8.
                                    if (FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned) {
                                        // Frame8 at index 7 has view type 0, so selectedFrameType
                                        // becomes 0.
                                        AppConfig.selectedFrameType = FramesAdapter.FrameViewHolder.this.adapter().activity().frames.get(getAdapterPosition()).second;
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Only this key changes. The loop below still reads all
                                        // six keys, so index 7 becomes 0 while the other five keep
                                        // their stored state.
                                        editor.putBoolean("frame_sevenValue", false);
                                        editor.commit();
                                        unlockValues.clear();
                                        for (int i = 0; i < 30; i++) {
                                            if (i == 2) {
                                                if ((preferences.getBoolean("frame_twoValue", true))) {
                                                    System.out.println("frame_twoValue : " + preferences.getBoolean("frame_twoValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 7) {
                                                if ((preferences.getBoolean("frame_sevenValue", true))) {
                                                    System.out.println("frame_sevenValue : " + preferences.getBoolean("frame_sevenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 10) {
                                                if ((preferences.getBoolean("frame_tenValue", true))) {
                                                    System.out.println("frame_tenValue : " + preferences.getBoolean("frame_tenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }

                                            if (i == 18) {
                                                if ((preferences.getBoolean("frame_eighteenValue", true))) {
                                                    System.out.println("frame_eighteenValue : " + preferences.getBoolean("frame_eighteenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 23) {
                                                if ((preferences.getBoolean("frame_twentythreeValue", true))) {
                                                    System.out.println("frame_twentythreeValue : " + preferences.getBoolean("frame_twentythreeValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 26) {
                                                if ((preferences.getBoolean("frame_twentysixValue", true))) {
                                                    System.out.println("frame_twentysixValue : " + preferences.getBoolean("frame_twentysixValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            } else
                                                unlockValues.add(0);
                                        }
                                        // The rebuilt list has 0 at index 7, so frame8 binds
                                        // without its overlay.
                                        frames = buildFrames();
                                        setFrames(frames);
                                        adapter.notifyDataSetChanged();

                                        FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned = false;
                                        FramesAdapter.FrameViewHolder.this.adapter().activity().unlocked = true;
                                        // Records the tapped position, 7 in this block, in
                                        // AppConfig.selectedPosition before the chooser starts.
                                        AppConfig.selectedPosition = getPosition();
                                        Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                                        startActivity(i);
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    // Same show-on-load step as the other five listeners. The
                                    // dialog stays up behind the video until close.
                                    if (rewardedAd.isLoaded())
                                    {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {

                                    // Sets the shared flag that this listener's close callback
                                    // checks.
                                    rewardEarned = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }
                            });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());
                        }
                        else
                        {
                            Toast.makeText(FramesActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Position 10 is frame11, the last lockable frame of view type 0. This block
                    // writes frame_tenValue.
                    if (getPosition() == 10)
                    {
                        if (AppConfig.isNetworkAvailable(FramesActivity.this))
                        {
                            progressDialog = new ProgressDialog(FramesActivity.this);
                            // Non-cancellable, so the grid cannot be tapped again until this
                            // request fails or its ad closes.
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(FramesActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // A failed load leaves frame_tenValue unchanged, and index 10
                                    // stays locked.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    if (FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned) {
                                        // Frame11 at index 10 has view type 0, so
                                        // selectedFrameType becomes 0 here.
                                        AppConfig.selectedFrameType = FramesAdapter.FrameViewHolder.this.adapter().activity().frames.get(getAdapterPosition()).second;
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Setting frame_tenValue to false makes index 10 read 0 in
                                        // the loop below.
                                        editor.putBoolean("frame_tenValue", false);
                                        editor.commit();
                                        unlockValues.clear();
                                        for (int i = 0; i < 30; i++) {
                                            if (i == 2) {
                                                if ((preferences.getBoolean("frame_twoValue", true))) {
                                                    System.out.println("frame_twoValue : " + preferences.getBoolean("frame_twoValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 7) {
                                                if ((preferences.getBoolean("frame_sevenValue", true))) {
                                                    System.out.println("frame_sevenValue : " + preferences.getBoolean("frame_sevenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 10) {
                                                if ((preferences.getBoolean("frame_tenValue", true))) {
                                                    System.out.println("frame_tenValue : " + preferences.getBoolean("frame_tenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }

                                            if (i == 18) {
                                                if ((preferences.getBoolean("frame_eighteenValue", true))) {
                                                    System.out.println("frame_eighteenValue : " + preferences.getBoolean("frame_eighteenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 23) {
                                                if ((preferences.getBoolean("frame_twentythreeValue", true))) {
                                                    System.out.println("frame_twentythreeValue : " + preferences.getBoolean("frame_twentythreeValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 26) {
                                                if ((preferences.getBoolean("frame_twentysixValue", true))) {
                                                    System.out.println("frame_twentysixValue : " + preferences.getBoolean("frame_twentysixValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            } else
                                                unlockValues.add(0);
                                        }
                                        // Index 10 now holds 0, so frame11's overlay is hidden on
                                        // rebind.
                                        frames = buildFrames();
                                        setFrames(frames);
                                        adapter.notifyDataSetChanged();

                                        FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned = false;
                                        FramesAdapter.FrameViewHolder.this.adapter().activity().unlocked = true;
                                        // Records 10 as the selected position for the chooser.
                                        AppConfig.selectedPosition = getPosition();
                                        Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                                        startActivity(i);
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded())
                                    {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {

                                    rewardEarned = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }
                            });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());
                        }
                        else
                        {
                            Toast.makeText(FramesActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Position 18 is frame19, the first lockable frame of view type 1. The flow
                    // matches position 2 with the key frame_eighteenValue.
                    if (getPosition() == 18)
                    {
                        if (AppConfig.isNetworkAvailable(FramesActivity.this))
                        {
                            progressDialog = new ProgressDialog(FramesActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(FramesActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // A failed load leaves frame19 locked and only closes the
                                    // dialog.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    if (FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned) {
                                        // Index 18 has view type 1, so selectedFrameType becomes 1
                                        // for this unlock, unlike the three earlier lockable
                                        // frames.
                                        AppConfig.selectedFrameType = FramesAdapter.FrameViewHolder.this.adapter().activity().frames.get(getAdapterPosition()).second;
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // frame_eighteenValue is the key the loops read for index
                                        // 18. Writing false here makes that index 0 in every later
                                        // rebuild.
                                        editor.putBoolean("frame_eighteenValue", false);
                                        editor.commit();
                                        unlockValues.clear();
                                        for (int i = 0; i < 30; i++) {
                                            if (i == 2) {
                                                if ((preferences.getBoolean("frame_twoValue", true))) {
                                                    System.out.println("frame_twoValue : " + preferences.getBoolean("frame_twoValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 7) {
                                                if ((preferences.getBoolean("frame_sevenValue", true))) {
                                                    System.out.println("frame_sevenValue : " + preferences.getBoolean("frame_sevenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 10) {
                                                if ((preferences.getBoolean("frame_tenValue", true))) {
                                                    System.out.println("frame_tenValue : " + preferences.getBoolean("frame_tenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }

                                            if (i == 18) {
                                                if ((preferences.getBoolean("frame_eighteenValue", true))) {
                                                    System.out.println("frame_eighteenValue : " + preferences.getBoolean("frame_eighteenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 23) {
                                                if ((preferences.getBoolean("frame_twentythreeValue", true))) {
                                                    System.out.println("frame_twentythreeValue : " + preferences.getBoolean("frame_twentythreeValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 26) {
                                                if ((preferences.getBoolean("frame_twentysixValue", true))) {
                                                    System.out.println("frame_twentysixValue : " + preferences.getBoolean("frame_twentysixValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            } else
                                                unlockValues.add(0);
                                        }
                                        // The rebuilt list has 0 at index 18, so frame19 binds
                                        // without its overlay.
                                        frames = buildFrames();
                                        setFrames(frames);
                                        adapter.notifyDataSetChanged();

                                        FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned = false;
                                        FramesAdapter.FrameViewHolder.this.adapter().activity().unlocked = true;
                                        // Records 18 as the selected position before the chooser
                                        // opens.
                                        AppConfig.selectedPosition = getPosition();
                                        Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                                        startActivity(i);
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded())
                                    {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {

                                    rewardEarned = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }
                            });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());
                        }
                        else
                        {
                            Toast.makeText(FramesActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Position 23 is frame24. Same flow, with the key frame_twentythreeValue.
                    if (getPosition() == 23)
                    {
                        if (AppConfig.isNetworkAvailable(FramesActivity.this))
                        {
                            progressDialog = new ProgressDialog(FramesActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(FramesActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // On a failed load frame24 stays locked and only the dialog
                                    // closes.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    if (FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned) {
                                        // Index 23 has view type 1, so selectedFrameType becomes
                                        // 1.
                                        AppConfig.selectedFrameType = FramesAdapter.FrameViewHolder.this.adapter().activity().frames.get(getAdapterPosition()).second;
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Written false so the loops add 0 at index 23 from now
                                        // on, including in onCreate after a restart.
                                        editor.putBoolean("frame_twentythreeValue", false);
                                        editor.commit();
                                        unlockValues.clear();
                                        for (int i = 0; i < 30; i++) {
                                            if (i == 2) {
                                                if ((preferences.getBoolean("frame_twoValue", true))) {
                                                    System.out.println("frame_twoValue : " + preferences.getBoolean("frame_twoValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 7) {
                                                if ((preferences.getBoolean("frame_sevenValue", true))) {
                                                    System.out.println("frame_sevenValue : " + preferences.getBoolean("frame_sevenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 10) {
                                                if ((preferences.getBoolean("frame_tenValue", true))) {
                                                    System.out.println("frame_tenValue : " + preferences.getBoolean("frame_tenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }

                                            if (i == 18) {
                                                if ((preferences.getBoolean("frame_eighteenValue", true))) {
                                                    System.out.println("frame_eighteenValue : " + preferences.getBoolean("frame_eighteenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 23) {
                                                if ((preferences.getBoolean("frame_twentythreeValue", true))) {
                                                    System.out.println("frame_twentythreeValue : " + preferences.getBoolean("frame_twentythreeValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 26) {
                                                if ((preferences.getBoolean("frame_twentysixValue", true))) {
                                                    System.out.println("frame_twentysixValue : " + preferences.getBoolean("frame_twentysixValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            } else
                                                unlockValues.add(0);
                                        }
                                        // The rebuilt list has 0 at index 23, so frame24's overlay
                                        // is hidden.
                                        frames = buildFrames();
                                        setFrames(frames);
                                        adapter.notifyDataSetChanged();

                                        FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned = false;
                                        FramesAdapter.FrameViewHolder.this.adapter().activity().unlocked = true;
                                        // Records 23 as the selected position for the chooser.
                                        AppConfig.selectedPosition = getPosition();
                                        Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                                        startActivity(i);
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded())
                                    {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {

                                    rewardEarned = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }
                            });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());
                        }
                        else
                        {
                            Toast.makeText(FramesActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Position 26 is frame27, the last lockable frame. Same flow, with the key
                    // frame_twentysixValue.
                    if (getPosition() == 26)
                    {
                        if (AppConfig.isNetworkAvailable(FramesActivity.this))
                        {
                            progressDialog = new ProgressDialog(FramesActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(FramesActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // On a failed load frame27 stays locked and only the dialog
                                    // closes.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    if (FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned) {
                                        // Index 26 has view type 1, so selectedFrameType becomes
                                        // 1.
                                        AppConfig.selectedFrameType = FramesAdapter.FrameViewHolder.this.adapter().activity().frames.get(getAdapterPosition()).second;
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // frame_twentysixValue is also the key tested by the final
                                        // if carrying the else in each loop. That if only runs for
                                        // non-lockable indexes and index 26 itself, so writing it
                                        // changes only index 26.
                                        editor.putBoolean("frame_twentysixValue", false);
                                        editor.commit();
                                        unlockValues.clear();
                                        for (int i = 0; i < 30; i++) {
                                            if (i == 2) {
                                                if ((preferences.getBoolean("frame_twoValue", true))) {
                                                    System.out.println("frame_twoValue : " + preferences.getBoolean("frame_twoValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 7) {
                                                if ((preferences.getBoolean("frame_sevenValue", true))) {
                                                    System.out.println("frame_sevenValue : " + preferences.getBoolean("frame_sevenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 10) {
                                                if ((preferences.getBoolean("frame_tenValue", true))) {
                                                    System.out.println("frame_tenValue : " + preferences.getBoolean("frame_tenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }

                                            if (i == 18) {
                                                if ((preferences.getBoolean("frame_eighteenValue", true))) {
                                                    System.out.println("frame_eighteenValue : " + preferences.getBoolean("frame_eighteenValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 23) {
                                                if ((preferences.getBoolean("frame_twentythreeValue", true))) {
                                                    System.out.println("frame_twentythreeValue : " + preferences.getBoolean("frame_twentythreeValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            }
                                            if (i == 26) {
                                                if ((preferences.getBoolean("frame_twentysixValue", true))) {
                                                    System.out.println("frame_twentysixValue : " + preferences.getBoolean("frame_twentysixValue", true) + "vlaue");
                                                    unlockValues.add(1);
                                                    continue;
                                                } else {
                                                    unlockValues.add(0);
                                                    continue;
                                                }
                                            } else
                                                unlockValues.add(0);
                                        }
                                        // The rebuilt list has 0 at index 26, so frame27 binds
                                        // without its overlay.
                                        frames = buildFrames();
                                        setFrames(frames);
                                        adapter.notifyDataSetChanged();

                                        FramesAdapter.FrameViewHolder.this.adapter().activity().rewardEarned = false;
                                        FramesAdapter.FrameViewHolder.this.adapter().activity().unlocked = true;
                                        // Records 26 as the selected position before the chooser
                                        // starts.
                                        AppConfig.selectedPosition = getPosition();
                                        Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                                        startActivity(i);
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded())
                                    {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {

                                    rewardEarned = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();

                                }
                            });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id),new AdRequest.Builder().build());
                        }
                        else
                        {
                            Toast.makeText(FramesActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    // An open frame was tapped. unlocked is set so that coming back from
                    // PhotoChooseActivity rebuilds the flags in onResume, even though nothing was
                    // unlocked here.
                    unlocked = true;
                    // Position and view type are stored in AppConfig before any screen starts. For
                    // example, tapping frame16 at index 15 records 15 and type 1.
                    AppConfig.selectedPosition = getAdapterPosition();
                    AppConfig.selectedFrameType = frames.get(getAdapterPosition()).second;
                    // Online, a loaded interstitial is shown in place of starting the chooser
                    // here. Offline, the chooser opens directly.
                    if (AppConfig.isNetworkAvailable(FramesActivity.this)) {
                        try {
                            // When isLoaded() is true this branch calls show() and starts nothing itself.
                            // When interstitialAd is null, the NullPointerException is caught and
                            // PhotoChooseActivity opens directly, the same as when isLoaded() is false.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                                startActivity(i);
                            }
                        } catch (NullPointerException ex) {
                            Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                            startActivity(i);
                        }
                    } else {
                        // Offline path: no ad is attempted, and the chooser opens with the
                        // position and type already recorded.
                        Intent i = new Intent(FramesActivity.this, PhotoChooseActivity.class);
                        startActivity(i);
                    }
                }
            }

            /**
             * Returns the enclosing adapter. Used together with activity() inside
             * onRewardedVideoAdClosed to reach rewardEarned, unlocked and frames on the activity.
             */
            final FramesAdapter adapter() {
                return FramesAdapter.this;
            }

        }

        /**
         * Returns the enclosing activity, the second step of the path onRewardedVideoAdClosed uses
         * from holder to adapter to activity.
         */
        final FramesActivity activity() {
            return FramesActivity.this;
        }
    }

}
