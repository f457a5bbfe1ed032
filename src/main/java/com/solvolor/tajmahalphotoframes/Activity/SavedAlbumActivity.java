/*
 * Shows each file in the "Saved Album" folder under "Taj Mahal Photo Frames" on external storage
 * as a two-column staggered grid, and opens the share screen when an image is tapped. onCreate
 * loads a banner ad when the network is up and measures the screen. It then builds the list of
 * paths in reverse of the order File.list returns and hands that list and the screen size to
 * AlbumAdapter. The adapter loads each path through the shared image loader. Each AlbumViewHolder
 * sizes its tile from the screen size and, when tapped, publishes its path through AppConfig
 * before starting ShareActivity.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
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

import app.model.NamedString;
import app.editor.state.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.solvolor.tajmahalphotoframes.App_Application;
import com.solvolor.tajmahalphotoframes.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedAlbumActivity extends AppCompatActivity {

    /**
     * NamedString entries whose text is an absolute file path; the list stays null until onCreate
     * fills it.
     */
    public List<NamedString> albumItems;
    public StaggeredGridLayoutManager layoutManager;
    public int screenWidth, screenHeight;
    public FrameLayout adContainer;
    public AdView adView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedalbum);
        getSupportActionBar().setTitle("Album");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DisplayMetrics displayMatrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMatrics);
        screenWidth = displayMatrics.widthPixels;
        screenHeight = displayMatrics.heightPixels;

        // The banner width in dp is the screen width in pixels divided by density, e.g. 1440 px at
        // density 3.5 gives 411 dp.
        if (AppConfig.isNetworkAvailable(SavedAlbumActivity.this)) {
            adContainer = (FrameLayout) findViewById(R.id.adView);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_Banner_id));
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SavedAlbumActivity.this, adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        // Two spans; orientation 1 is StaggeredGridLayoutManager.VERTICAL.
        this.layoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setHasFixedSize(true);
        // A new instance starts with null here, so the first onCreate always builds the list.
        if (this.albumItems == null) {
            File baseDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            File appDirFile = new File(baseDirFile, "Taj Mahal Photo Frames");
            if (!appDirFile.exists()) {
                appDirFile.mkdirs();
            }
            File appMediaDirFile = new File(appDirFile, "Saved Album");

            ArrayList imageItems = new ArrayList<>();
            if (appMediaDirFile.exists()) {
                // list() returns null when the path is not a readable directory. An empty array
                // gives an empty grid with no toast.
                String[] filePaths = appMediaDirFile.list();

                if (filePaths != null) {
                    if (filePaths.length != 0) {
                        // Walks the indices from last to first; for three names it adds index 2,
                        // then 1, then 0.
                        for (int i = filePaths.length ;--i >= 0; ) {
                            imageItems.add(new NamedString(appMediaDirFile.getAbsolutePath() + File.separator + filePaths[i]));
                        }
                    }
                } else {
                    Toast.makeText(this, "No Saved Album", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A missing folder is created and the grid stays empty.
                appMediaDirFile.mkdir();
            }
            this.albumItems = imageItems;
            // The adapter receives the screen size, not a tile size; the holder derives the tile
            // size from it.
            recyclerView.setAdapter(new AlbumAdapter(this,albumItems,screenWidth,screenHeight));
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Binds the album path list to tiles; every item uses one view type.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<NamedString> items;
        public int itemWidth, itemHeight;

        public AlbumAdapter(Context context, List<NamedString> items, int itemWidth, int itemHeight) {
            this.items = items;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        public int getItemCount() {
            return this.items.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumAdapter.AlbumViewHolder itemViewHolder = (AlbumAdapter.AlbumViewHolder) holder;
            App_Application.imageLoader.displayImage("file:///" + this.items.get(position).text, itemViewHolder.photoView);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1item_view, null);
            AlbumAdapter.AlbumViewHolder itemViewHolder = new AlbumAdapter.AlbumViewHolder(view);
            return itemViewHolder;
        }

        public class AlbumViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {
            public RelativeLayout innerLayout;
            public ImageView photoView;

            /**
             * The whole item view is clickable. A tile is half the screen wide and i/3 + i/8 tall,
             * using integer division: on 1080x2280 that is 540 wide and 760 + 285 = 1045 tall.
             */
            public AlbumViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                this.innerLayout = (RelativeLayout) view.findViewById(R.id.inner_lay);
                innerLayout.getLayoutParams().width = itemWidth / 2;
                ViewGroup.LayoutParams layoutParams = this.innerLayout.getLayoutParams();
                int i = itemHeight;
                layoutParams.height = (i / 3 + i / 8);
                this.photoView = (ImageView) view.findViewById(R.id.country_photo);
            }

            /**
             * getPosition gives the index of this holder's item in the items list.
             */
            public void onClick(View view) {
                // The chosen path is handed over through AppConfig.savedImagePath, and the
                // intent carries no extra.
                AppConfig.savedImagePath = items.get(getPosition()).text;
                // ShareActivity gets the path only through AppConfig.savedImagePath, which is set
                // just before this.
                Intent shareIntent = new Intent(SavedAlbumActivity.this, ShareActivity.class);
                SavedAlbumActivity.this.startActivity(shareIntent);
            }
        }
    }
}
