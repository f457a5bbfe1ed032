/*
 * Builds a ten-slot lock list from shared preferences, turns it into drawable/lock pairs, and
 * shows them through an inner RecyclerView adapter whose view type is the lock flag. A tap on an
 * unlocked slot leads to the crop screen, possibly through an interstitial. A tap on a locked slot
 * loads a rewarded video, and its listener may save the unlock and rebuild the list. The fields
 * unlockValues, backgrounds, rewardUnlocked and shouldRefresh are shared between the activity, the
 * adapter, the holder and the ad listeners. unlockValues must hold ten entries before
 * createBackgrounds runs.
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

import app.model.IntPair;
import app.editor.state.AppConfig;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.RewardItem;

import com.solvolor.tajmahalphotoframes.App_Application;
import com.solvolor.tajmahalphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ten backgrounds in a two-column grid. Entries 2 and 7 start locked and unlock after a
 * rewarded video; the unlock is stored in prefs under "twoValue" and "sevenValue". Picking an
 * unlocked entry stores its index in AppConfig.selectedPosition and opens CropLandscapeActivity.
 */
public class BackgroundsActivity extends AppCompatActivity {


    /**
     * Holds the banner view; it is only looked up when the network check in onCreate passes.
     */
    public FrameLayout adContainer;
    public AdView adView;

    public InterstitialAd interstitialAd;
    public RewardedVideoAd rewardedAd;
    public ProgressDialog progressDialog;
    /**
     * Set by onRewarded and read by onRewardedVideoAdClosed. It must be true when
     * onRewardedVideoAdClosed runs, or the unlock is not saved. onRewardedVideoAdClosed clears it
     * again after a successful unlock.
     */
    public boolean rewardUnlocked=false;
    /**
     * Set to true whenever a slot leads to the crop screen, so that onResume rebuilds the list
     * from preferences on return. Nothing in this class sets it back to false, so once set, every
     * later onResume rebuilds.
     */
    public Boolean shouldRefresh=false;

    public RecyclerView recyclerView;
    public BackgroundAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Each pair holds a drawable id in first and a lock flag in second, where 1 is locked and 0 is
     * open. The adapter reads its size, types and images straight from this list.
     */
    public List<IntPair> backgrounds;
    public SharedPreferences prefs;
    public int screenWidth;
    public int screenHeight;

    /**
     * One flag per grid position, index for index, filled only by the rebuild loops.
     * createBackgrounds reads indices 0 to 9, so a list shorter than ten entries makes it throw
     * IndexOutOfBoundsException.
     */
    public ArrayList<Integer> unlockValues = new ArrayList<Integer>();


    @Override
    public void onBackPressed() {
        // Closes this screen in the same way as the action bar's up button.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_backgrounds);

        getSupportActionBar().setTitle("Backgrounds");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The banner is only created when a connection is available; offline, adContainer and
        // adView stay null.
        if (AppConfig.isNetworkAvailable(this)) {
            // Create a banner ad.
            adContainer = findViewById(R.id.adView);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_Banner_id));
            adContainer.addView(adView);

// Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

// Ad width is the screen width in dp.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts the width from pixels to dp for the adaptive banner size. For example, 1080
            // px at density 3.0 gives 360 dp.
            int adWidth = (int) (widthPixels / density);

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView.setAdSize(adSize);

// Start loading the ad.
            adView.loadAd(adRequest);
        }

        // Every read and write of the unlock keys in this class goes through this one preferences
        // file.
        prefs = getSharedPreferences("com.solvolor.tajmahalphotoframes", MODE_PRIVATE);
        // Emptying the list first makes the loop below leave exactly ten entries, at indices 0 to
        // 9.
        unlockValues.clear();

        // This rebuild loop appears again in onResume and in both onRewardedVideoAdClosed
        // callbacks. Keep all four copies in step, or the lock state will differ depending on which
        // path rebuilt the list. A missing key reads as true, so a fresh install shows slots 2 and
        // 7 locked.
        for (int i=0; i < 10; i++) {
            if(i == 2)
            {
                boolean twoValue = prefs.getBoolean("twoValue",true);
                Log.e("vlaue", "twoValue : " + twoValue);
                if(twoValue)
                {
                    unlockValues.add(1);
                }else {
                    unlockValues.add(0);
                }
            }else if(i==7)
            {
                boolean sevenValue = prefs.getBoolean("sevenValue",true);
                Log.e("vlaue", "sevenValue : " + sevenValue);
                if(sevenValue)
                {
                    unlockValues.add(1);
                }else {
                    unlockValues.add(0);
                }
            }
            else {
                unlockValues.add(0);
            }
        }

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // On a new activity instance the field is still null, so the list and the adapter are
        // created here once. Later refreshes replace only the list.
        if (backgrounds == null){
            backgrounds = createBackgrounds();
            adapter = new BackgroundAdapter(this, screenWidth, screenHeight);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Pairs bg1 to bg10 with unlockValues entries 0 to 9 in order, so grid position i shows bgi+1
     * with lock flag i. For example, position 2 is bg3 with the twoValue flag.
     */
    public final List<IntPair> createBackgrounds() {
        List<IntPair> items = new ArrayList<IntPair>();
        items.add(new IntPair(R.drawable.bg1,unlockValues.get(0)));
        items.add(new IntPair(R.drawable.bg2,unlockValues.get(1)));
        items.add(new IntPair(R.drawable.bg3,unlockValues.get(2)));
        items.add(new IntPair(R.drawable.bg4,unlockValues.get(3)));
        items.add(new IntPair(R.drawable.bg5,unlockValues.get(4)));
        items.add(new IntPair(R.drawable.bg6,unlockValues.get(5)));
        items.add(new IntPair(R.drawable.bg7,unlockValues.get(6)));
        items.add(new IntPair(R.drawable.bg8,unlockValues.get(7)));
        items.add(new IntPair(R.drawable.bg9,unlockValues.get(8)));
        items.add(new IntPair(R.drawable.bg10,unlockValues.get(9)));
        return items;
    }

    /**
     * Swaps in the new list and asks the adapter to rebind every row from it.
     */
    public void setBackgrounds(List<IntPair> backgrounds) {
        this.backgrounds = backgrounds;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the outer activity's backgrounds field directly, so replacing that field changes what
     * the adapter shows.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        public int cellWidth;

        public BackgroundAdapter(Context context, int screenWidth, int screenHeight) {
            // Only the screen width is kept. Each cell is laid out as half of it wide and a third
            // of it high.
            this.cellWidth = screenWidth;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the lock flag itself, 0 or 1. A holder bound for a locked row
            // therefore is not reused for an open row without a rebind.
            return backgrounds.get(position).second;
        }

        @Override
        public int getItemCount() {
            return backgrounds.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            // Values other than 0 and 1 match no case, and the holder is left as it was.
            switch (holder.getItemViewType()) {
                case 0:
                    // Integer division sizes the cell. With a 1080 px wide screen, a cell is 540 ×
                    // 360 px, and the lock overlay gets the same size so that it covers the image.
                    holder.innerLayout.getLayoutParams().width = cellWidth / 2;
                    holder.innerLayout.getLayoutParams().height = cellWidth / 3;
                    holder.rewardLayout.getLayoutParams().width = cellWidth / 2;
                    holder.rewardLayout.getLayoutParams().height = cellWidth / 3;
                    // Open slot: the lock overlay is hidden.
                    holder.rewardLayout.setVisibility(View.GONE);
                    App_Application.imageLoader.displayImage("drawable://" + backgrounds.get(position).first,
                            holder.photoView);
                    break;

                case 1:
                    holder.innerLayout.getLayoutParams().width = cellWidth / 2;
                    holder.innerLayout.getLayoutParams().height = cellWidth / 3;
                    holder.rewardLayout.getLayoutParams().width = cellWidth / 2;
                    holder.rewardLayout.getLayoutParams().height = cellWidth / 3;
                    // Locked slot: the lock overlay is shown over the same image.
                    holder.rewardLayout.setVisibility(View.VISIBLE);

                    App_Application.imageLoader.displayImage("drawable://" + backgrounds.get(position).first,
                            holder.photoView);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // All three branches inflate the same layout. The lock look comes only from the
            // overlay visibility set in onBindViewHolder.
            switch (viewType) {
                case 0:
                    return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment1item_view, null));

                case 1:
                    return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment1item_view, null));

                default:
                    return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment1item_view, null));
            }
        }

        //Listener for ItemView
        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public RelativeLayout innerLayout;
            public ImageView photoView;
            public RelativeLayout rewardLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // The whole cell is clickable, and onClick handles both open and locked slots.
                itemView.setOnClickListener(this);
                innerLayout = (RelativeLayout) itemView.findViewById(R.id.inner_lay);
                photoView = (ImageView) itemView.findViewById(R.id.country_photo);
                rewardLayout = (RelativeLayout) itemView.findViewById(R.id.reward_ad_lay);
            }

            @Override
            public void onClick(View v) {
                // Any flag other than 1 counts as open.
                if (backgrounds.get(getPosition()).second != 1) {

                    // The tapped position is stored before any of the navigation paths below.
                    AppConfig.selectedPosition = getPosition();

                    // Makes onResume rebuild the grid when the user comes back from the crop
                    // screen.
                    shouldRefresh = true;

                    if(AppConfig.isNetworkAvailable(BackgroundsActivity.this))
                    {
                        try {
                            // A null interstitialAd lands in the catch below, which opens the crop
                            // screen directly. When isLoaded() returns true, this method does not start
                            // the crop screen.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                Intent intent = new Intent(BackgroundsActivity.this, CropLandscapeActivity.class);
                                startActivity(intent);
                            }
                        }catch (NullPointerException e){
                            Intent intent = new Intent(BackgroundsActivity.this, CropLandscapeActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(BackgroundsActivity.this, CropLandscapeActivity.class);
                        startActivity(intent);
                    }

                }else
                {
                    // Positions 2 and 7 have separate, near-identical blocks that differ only in
                    // the preference key they clear. A locked flag at any other position does
                    // nothing.
                    if(getPosition() == 2)
                    {
                        // Offline, the user only gets a toast. No dialog is shown and no ad
                        // request is made.
                        if(AppConfig.isNetworkAvailable(BackgroundsActivity.this)) {
                            // The dialog cannot be cancelled. Only onRewardedVideoAdClosed and
                            // onRewardedVideoAdFailedToLoad dismiss it, so it stays on screen until
                            // one of them runs.
                            progressDialog = new ProgressDialog(BackgroundsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            // Each tap sets a new listener on this ad instance, replacing the one
                            // from an earlier tap.
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(BackgroundsActivity.this);
                            // Callback order matters here. If onRewarded does not run before
                            // onRewardedVideoAdClosed, onRewardedVideoAdClosed only dismisses the
                            // dialog and the slot stays locked. onRewardedVideoAdOpened,
                            // onRewardedVideoStarted, onRewardedVideoCompleted and
                            // onRewardedVideoAdLeftApplication do nothing.
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    // Only marks the reward; the unlock itself is saved when the
                                    // ad is closed.
                                    rewardUnlocked = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    // The video is shown as soon as it loads, while the loading
                                    // dialog is still up.
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    if (rewardUnlocked) {
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // False under "twoValue" marks slot 2 as open. The rebuild
                                        // loops read a missing key as locked.
                                        editor.putBoolean("twoValue", false);
                                        // commit writes the change before returning, and the
                                        // reread in the loop below sees false for this key.
                                        editor.commit();
                                        unlockValues.clear();

                                        for (int i = 0; i < 10; i++) {
                                            if (i == 2) {
                                                boolean twoValue = prefs.getBoolean("twoValue", true);
                                                Log.e("vlaue", "twoValue : " + twoValue);
                                                if (twoValue) {
                                                    unlockValues.add(1);
                                                } else {
                                                    unlockValues.add(0);
                                                }
                                            } else if (i == 7) {
                                                boolean sevenValue = prefs.getBoolean("sevenValue", true);
                                                Log.e("vlaue", "sevenValue : " + sevenValue);
                                                if (sevenValue) {
                                                    unlockValues.add(1);
                                                } else {
                                                    unlockValues.add(0);
                                                }
                                            } else {
                                                unlockValues.add(0);
                                            }
                                        }
                                        // Rebuilding from the fresh flags turns slot 2's view type
                                        // to 0, so the grid redraws it without the overlay.
                                        backgrounds = createBackgrounds();
                                        setBackgrounds(backgrounds);
                                        adapter.notifyDataSetChanged();
                                        // ItemViewHolder.this is the holder that was tapped. Going
                                        // through its adapter back to the activity gives the same
                                        // BackgroundsActivity instance as the outer this.
                                        BackgroundsActivity.BackgroundAdapter.ItemViewHolder holder = BackgroundsActivity.BackgroundAdapter.ItemViewHolder.this;
                                        BackgroundsActivity bgActivity = holder.getOuterAdapter().getOuterActivity();
                                        // Clearing the flag means a later video closed without a
                                        // reward does not save an unlock.
                                        bgActivity.rewardUnlocked = false;
                                        bgActivity.shouldRefresh = true;
                                        // Records the unlocked slot as the selection before the
                                        // crop screen opens directly, with no interstitial step.
                                        AppConfig.selectedPosition = holder.getPosition();
                                        Intent intent = new Intent(bgActivity, CropLandscapeActivity.class);
                                        bgActivity.startActivity(intent);
                                    } else {
                                        // Closed without a reward: only the dialog goes away, and
                                        // the slot stays locked for another try.
                                        progressDialog.dismiss();
                                    }
                                }


                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    // A failed load only removes the dialog. No message is shown,
                                    // and the slot stays locked.
                                    progressDialog.dismiss();
                                }
                            });
                            // The load is asynchronous. The listener set above receives the load,
                            // reward and close events afterwards.
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id), new AdRequest.Builder().build());
                        }else {
                            Toast.makeText(BackgroundsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // This is a separate if, not an else-if. One position cannot match both 2 and
                    // 7, so at most one block runs.
                    if(getPosition() == 7)
                    {
                        if(AppConfig.isNetworkAvailable(BackgroundsActivity.this)) {
                            progressDialog = new ProgressDialog(BackgroundsActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Video Ad Loading ....");
                            progressDialog.show();
                            rewardedAd = MobileAds.getRewardedVideoAdInstance(BackgroundsActivity.this);
                            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    rewardUnlocked = true;
                                    Toast.makeText(getBaseContext(), "Frame Unlocked Successfully", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {

                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    if (rewardUnlocked) {
                                        progressDialog.dismiss();
                                        SharedPreferences.Editor editor = prefs.edit();
                                        // False under "sevenValue" marks slot 7 as open for every
                                        // later rebuild.
                                        editor.putBoolean("sevenValue", false);
                                        // Written before the reread below, so slot 7's rebuilt
                                        // flag is 0.
                                        editor.commit();
                                        unlockValues.clear();

                                        for (int i = 0; i < 10; i++) {
                                            if (i == 2) {
                                                boolean twoValue = prefs.getBoolean("twoValue", true);
                                                Log.e("vlaue", "twoValue : " + twoValue);
                                                if (twoValue) {
                                                    unlockValues.add(1);
                                                } else {
                                                    unlockValues.add(0);
                                                }
                                            } else if (i == 7) {
                                                boolean sevenValue = prefs.getBoolean("sevenValue", true);
                                                Log.e("vlaue", "sevenValue : " + sevenValue);
                                                if (sevenValue) {
                                                    unlockValues.add(1);
                                                } else {
                                                    unlockValues.add(0);
                                                }
                                            } else {
                                                unlockValues.add(0);
                                            }
                                        }
                                        backgrounds = createBackgrounds();
                                        setBackgrounds(backgrounds);
                                        adapter.notifyDataSetChanged();
                                        BackgroundsActivity.BackgroundAdapter.ItemViewHolder holder = BackgroundsActivity.BackgroundAdapter.ItemViewHolder.this;
                                        BackgroundsActivity bgActivity = holder.getOuterAdapter().getOuterActivity();
                                        bgActivity.rewardUnlocked = false;
                                        bgActivity.shouldRefresh = true;
                                        // Records slot 7 as the selection before the crop screen
                                        // opens.
                                        AppConfig.selectedPosition = holder.getPosition();
                                        Intent intent = new Intent(bgActivity, CropLandscapeActivity.class);
                                        bgActivity.startActivity(intent);
                                    } else {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                    progressDialog.dismiss();
                                }
                            });
                            rewardedAd.loadAd(getResources().getString(R.string.admob_Rewarded_id), new AdRequest.Builder().build());
                        }else {
                            Toast.makeText(BackgroundsActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


            }

            //getter
            final BackgroundsActivity.BackgroundAdapter getOuterAdapter() {
                // Gives the anonymous ad listeners a way to reach the adapter, and from there the
                // activity.
                return BackgroundsActivity.BackgroundAdapter.this;
            }
        }
//getter
        final BackgroundsActivity getOuterActivity() {
            return BackgroundsActivity.this;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Returning true shows the options menu even though no items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes the screen, the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // shouldRefresh is false on the first resume after onCreate, so the list built there is
        // not rebuilt at once.
        if (shouldRefresh){
            unlockValues.clear();

            // Same rebuild as in onCreate, rereading both keys. A missing key counts as locked.
            for (int i=0; i < 10; i++) {
                if(i == 2)
                {
                    boolean twoValue = prefs.getBoolean("twoValue",true);
                    Log.e("vlaue", "twoValue : " + twoValue);
                    if(twoValue)
                    {
                        unlockValues.add(1);
                    }else {
                        unlockValues.add(0);
                    }
                }else if(i==7)
                {
                    boolean sevenValue = prefs.getBoolean("sevenValue",true);
                    Log.e("vlaue", "sevenValue : " + sevenValue);
                    if(sevenValue)
                    {
                        unlockValues.add(1);
                    }else {
                        unlockValues.add(0);
                    }
                }else {
                    unlockValues.add(0);
                }
            }
            // Rebuilding here picks up any unlock saved while the user was away, and any tap that
            // set shouldRefresh.
            backgrounds = createBackgrounds();
            setBackgrounds(backgrounds);
            adapter.notifyDataSetChanged();
        }
    }
}
