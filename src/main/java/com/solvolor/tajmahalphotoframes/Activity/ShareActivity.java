/*
 * Shows the image saved after editing and lets the user share it, delete it, or open recommended
 * apps. onCreate decodes AppConfig.savedImagePath into the preview and sizes every layout from the
 * screen's pixel size. It then asks the PackageManager which activities accept an image send,
 * keeps up to three whose labels match a fixed name list, and appends a More cell.
 * ShareTargetAdapter draws those cells and starts a share chooser on tap. When the network is
 * available, a one-second poll on the main-thread Handler waits for AppConfig.recommendedApps and
 * shows them through RecommendAdapter, while onResume adds an adaptive banner once.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.listener.ShareDeleteDialogListener;
import app.editor.state.AppConfig;

import com.solvolor.tajmahalphotoframes.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Set to this activity in onCreate, and used later to load the icons of matched share targets.
     */
    public Context context;
    /**
     * Counts polls that found AppConfig.recommendedApps null or empty; pollRecommendations resets
     * it to zero when it gives up.
     */
    public int retryCount = 0;
    /**
     * Built with no looper argument, so it binds to the thread that constructs the activity, the
     * main thread, and pollRecommendations may touch views.
     */
    public android.os.Handler handler = new android.os.Handler();
    /**
     * Backing list of the share grid, filled once in onCreate with at most three matched apps and
     * then the More entry, so the last index is always More.
     */
    public ArrayList<ShareTarget> shareTargets = new ArrayList<>();
    /**
     * The order of these names sets the priority of matches, because the search in onCreate walks
     * this list in the outer loop.
     */
    public List<String> targetNames = new ArrayList<>();
    public RecommendAdapter recommendAdapter;

    //Define views.
    public GridView shareGrid;
    public RelativeLayout imageLayout, titleRecommendLayout, moreTitleLayout, adMainLayout;
    public ImageView savedImage;
    public TextView recommendTitle, moreTitle;
    public LinearLayout holdLayout;

    //Define Variables
    public Bitmap savedBitmap;
    /**
     * Raw pixel size of the default display, read in onCreate; every layout size in this activity
     * and its adapters is a fraction of these two values.
     */
    public int screenWidth, screenHeight;

    public RecyclerView recyclerViewRecommend;
    public AdView mAdView;
    public FrameLayout adContainer;


    @Override
    public void onBackPressed() {
        // Only closes this screen; the toolbar's home button reaches here too through
        // onOptionsItemSelected.
        finish();

    }

    @Override
    public void onClick(View v) {

        // Only moreTitleLayout registers this activity as its click listener in onCreate.
        if (v == moreTitleLayout)
        {
            // ACTION_VIEW with a market: search URI hands the query to whatever app handles that
            // scheme.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Example+Studio"));
            startActivity(goToMarket);
        }
    }

    //Recycler Adapter Class
    public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>
    {

        /**
         * The adapter keeps no state of its own: counts, labels, links and image addresses are
         * read from AppConfig.recommendedApps each time they are needed.
         */
        public RecommendAdapter(Context context) {
        }

        @NonNull
        @Override
        public RecommendAdapter.RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            //Instantiate View.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);

            //Return Item.
            return new RecommendAdapter.RecommendViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ShareActivity.RecommendAdapter.RecommendViewHolder holder, final int position) {
            // Each entry is a triple; its first value is the label and the string form of its
            // third value is the image address handed to Glide.
            holder.label.setText(AppConfig.recommendedApps.get(position).first);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Load the app image into the holder, with the launcher icon as placeholder and error image.
            Glide.with(getApplicationContext()).load(AppConfig.recommendedApps.get(position).third.toString())
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.image);
        }

        @Override
        public int getItemCount() {
            // Read live from the shared list, so the grid follows that list's current size.
            return AppConfig.recommendedApps.size();
        }

        //Recommend View Holder
        public class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            public TextView label;
            public ImageView image;
            public RelativeLayout contentCardLayout, imageLayout, titleLayout;

            public RecommendViewHolder(View itemView) {
                super(itemView);

                //Instantiate Views.
                contentCardLayout = (RelativeLayout) itemView.findViewById(R.id.content_card);
                // Card is a third of the width and a quarter of the height; on a 1080x1920 screen
                // that is 360x480 pixels.
                contentCardLayout.getLayoutParams().width = screenWidth/3;
                contentCardLayout.getLayoutParams().height = screenHeight/4;

                imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_lay);
                // Square image box of a seventh of the height, 274x274 pixels on a 1920-pixel-tall
                // screen.
                imageLayout.getLayoutParams().width = screenHeight/7;
                imageLayout.getLayoutParams().height = screenHeight/7;

                titleLayout = (RelativeLayout) itemView.findViewById(R.id.title_lay);
                // The title takes what the card leaves below the image: 480 - 274 = 206 pixels in
                // the same example.
                titleLayout.getLayoutParams().height = (screenHeight/4) - (screenHeight/7);

                label = (TextView) itemView.findViewById(R.id.label);
                image = (ImageView) itemView.findViewById(R.id.image);

                //Set ClickListener to itemView.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                try {

                    // getAdapterPosition picks the entry at the clicked row, and its second value
                    // is opened as a URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(AppConfig.recommendedApps.get(getAdapterPosition()).second));
                    startActivity(intent);

                } catch(Exception e) {
                    // Any failure here, such as no app for the URI, is only logged and the screen
                    // stays as it is.
                    Log.e("Error ","Final Screen Catch error");
                }
            }
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        context = this;

        //Instantiate ActionBar.
        getSupportActionBar().setTitle("Share Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Define Screen Height & Width here...
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills widthPixels and heightPixels in physical pixels, which all sizing below
        // depends on.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        //Instantiate LinearLayout.
        holdLayout = (LinearLayout) findViewById(R.id.hold_lay);
        holdLayout.getLayoutParams().width = screenWidth;
        // The holder is full width and three quarters as tall; a 1080-pixel-wide screen gives
        // 1080x810.
        holdLayout.getLayoutParams().height = screenWidth - (screenWidth/4);

        //Instantiate RelativeLayout.
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        imageLayout.getLayoutParams().width = screenWidth - (screenWidth/4);
        // The image frame is a square of three quarters of the width, 810x810 in the same example,
        // so it fits the holder's height exactly.
        imageLayout.getLayoutParams().height = screenWidth - (screenWidth/4);

        //Instantiate ImageView.
        savedImage = (ImageView) findViewById(R.id.saved_image);

        //Instantiate GridView.
        shareGrid = (GridView) findViewById(R.id.share_grid);

        //Get Image Path.
        if(AppConfig.savedImagePath != null)
        {
            // decodeFile returns null when the file cannot be read or decoded, and the null check
            // below then leaves the preview empty.
            savedBitmap = BitmapFactory.decodeFile(AppConfig.savedImagePath);
        }

        //Set Image In ImageView From Bitmap.
        if(savedBitmap != null)
        {
            savedImage.setImageBitmap(savedBitmap);

        }

        //Instantiate RelativeLayouts
        titleRecommendLayout = (RelativeLayout) findViewById(R.id.title_recommend_lay);
        titleRecommendLayout.getLayoutParams().width = screenWidth;
        // Title strip height is an eighth of the width, 135 pixels for 1080.
        titleRecommendLayout.getLayoutParams().height = screenWidth/8;

        adMainLayout = (RelativeLayout) findViewById(R.id.ad_main_lay);
        adMainLayout.getLayoutParams().width = screenWidth/14;
        // Square of a fourteenth of the width, 77 pixels for 1080.
        adMainLayout.getLayoutParams().height = screenWidth/14;

        //Instantiate TextView.
        recommendTitle = (TextView) findViewById(R.id.recommend_title);
        recommendTitle.setText("More Apps from Developer");

        moreTitleLayout = (RelativeLayout) findViewById(R.id.more_title_lay);
        moreTitleLayout.getLayoutParams().width = screenWidth/4;
        // MORE button is a quarter by a twelfth of the width, 270x90 pixels for 1080.
        moreTitleLayout.getLayoutParams().height = screenWidth/12;
        moreTitleLayout.setOnClickListener(this);

        moreTitle = (TextView) findViewById(R.id.more_title);
        moreTitle.setText("MORE");

        // recommended code start
        if(AppConfig.isNetworkAvailable(this)) {
            // The recycler is looked up only when online, and the poll that uses it is posted only
            // in this same branch.
            recyclerViewRecommend = (RecyclerView) findViewById(R.id.recycler_view_recommend);

            recyclerViewRecommend.setHasFixedSize(true);
            // Three vertical columns; with the cards a third of the screen wide, each row holds
            // three recommendations.
            recyclerViewRecommend.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            // calling every second
            handler.postDelayed(pollRecommendations, 1000);
        }
        // recommended code end

        targetNames.add("WhatsApp");
        targetNames.add("Gmail");
        targetNames.add("Facebook");
        targetNames.add("Instagram");
        targetNames.add("LinkedIn");
        targetNames.add("Pinterest");

        //Define Intent Attributes.
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // This resource URI only gives the query intent a stream; the real share later uses a
        // FileProvider URI for the saved file.
        Uri path = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/nscrollimage1");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, path);

        final PackageManager pm = getPackageManager();
        // Lists every activity that accepts ACTION_SEND with an image type, which the loop below
        // filters by label.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);

        new ArrayList<>();

        for(int j = 0; j < targetNames.size(); j++)
        {
            for(ResolveInfo temps: resInfos)
            {
                // Case-insensitive prefix match on the activity label, so a label such as
                // "WhatsApp Business" also matches "WhatsApp", and one app can contribute several
                // activities.
                if(temps.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase().startsWith(targetNames.get(j).toLowerCase()))
                {
                    ShareActivity.ShareTarget shareTarget = new ShareActivity.ShareTarget();
                    shareTarget.label = "" + temps.activityInfo.loadLabel(getPackageManager()).toString();
                    shareTarget.packageName = "" + temps.activityInfo.packageName.toString();
                    shareTarget.icon = temps.activityInfo.loadIcon(context.getPackageManager());

                    // Caps the matches at three; break leaves only the inner loop, so later names
                    // are still scanned but add nothing once three are held.
                    if(shareTargets.size() < 3)
                    {
                        shareTargets.add(shareTarget);
                    }
                    else
                    {
                        break;
                    }

                }
            }
        }

        //Add MORE Button
        ShareActivity.ShareTarget shareTarget = new ShareActivity.ShareTarget();
        // The More entry has no packageName; its click path never calls setPackage, so that null
        // is never read.
        shareTarget.label = "More";
        shareTarget.icon = getResources().getDrawable(R.mipmap.outline_more_horiz_black_24);
        shareTargets.add(shareTarget);

        //Set Adapter.
        ShareActivity.ShareTargetAdapter adapter = new ShareActivity.ShareTargetAdapter(getApplicationContext(), shareTargets);
        shareGrid.setAdapter(adapter);



    }

    //Grid Adapter Class.
    public class ShareTargetAdapter extends BaseAdapter
    {
        public ArrayList<ShareActivity.ShareTarget> targets;
        public LayoutInflater inflater = null;
        /**
         * A single holder field shared by all getView calls; it is reassigned on each call, so it
         * refers to whichever cell was bound last.
         */
        public ShareActivity.ShareTargetAdapter.ItemHolder holder;


        public ShareTargetAdapter(Context context, ArrayList<ShareActivity.ShareTarget> targets){
            this.targets = targets;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public Object getItem(int i) {
            return targets.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup)
        {
            // A null view means no recycled cell, so one is inflated and its holder stored as the
            // tag; otherwise the tag gives back the earlier holder.
            if (view == null)
            {
                view = inflater.inflate(R.layout.item_layout, null);

                //Instantiate holder.
                holder = new ShareActivity.ShareTargetAdapter.ItemHolder();

                holder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_lay);
                holder.mainLayout.getLayoutParams().width = screenWidth/5;
                // Square cell of a fifth of the width, 216 pixels for 1080, with a text strip of a
                // thirteenth, 83 pixels.
                holder.mainLayout.getLayoutParams().height = screenWidth/5;

                holder.textLayout = (RelativeLayout) view.findViewById(R.id.text_lay);
                holder.textLayout.getLayoutParams().height = screenWidth/13;

                //Instantiate ImageView.
                holder.shareIcon = (ImageView) view.findViewById(R.id.shareicon);

                //Instantiate TextView.
                holder.nameText = (TextView) view.findViewById(R.id.appnametv);

                //Set Holder.
                view.setTag(holder);
            }
            else
            {
                holder = (ShareActivity.ShareTargetAdapter.ItemHolder) view.getTag();
            }

            // The icon is resized on every bind, a seventh of the width, 154 pixels for 1080.
            holder.shareIcon.getLayoutParams().height = screenWidth/7;
            holder.shareIcon.getLayoutParams().width = screenWidth/7;
            holder.shareIcon.setImageDrawable(targets.get(i).icon);
            holder.nameText.setText(targets.get(i).label);

            // Known names get their own label color; More and any other label fall through to
            // black.
            if (targets.get(i).label.equalsIgnoreCase("Pinterest"))
            {
                holder.nameText.setTextColor(Color.parseColor("#e72638"));
            }
            else if (targets.get(i).label.equalsIgnoreCase("Facebook"))
            {
                holder.nameText.setTextColor(Color.parseColor("#5d84c2"));
            }
            else if (targets.get(i).label.equalsIgnoreCase("LinkedIn"))
            {
                holder.nameText.setTextColor(Color.parseColor("#47c3ee"));
            }
            else if (targets.get(i).label.equalsIgnoreCase("WhatsApp"))
            {
                holder.nameText.setTextColor(Color.parseColor("#20b384"));
            }
            else if (targets.get(i).label.equalsIgnoreCase("Instagram"))
            {
                holder.nameText.setTextColor(Color.parseColor("#7b482c"));
            }
            else if (targets.get(i).label.equalsIgnoreCase("Gmail"))
            {
                holder.nameText.setTextColor(Color.parseColor("#e84c5f"));
            }
            else
            {
                holder.nameText.setTextColor(Color.parseColor("#000000"));
            }

            // A new listener is set on every bind and captures the current i, so a recycled cell
            // never keeps the action of its old position.
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The last position is always the More entry, so its chooser is not limited to
                    // one package.
                    if(i == targets.size() - 1)
                    {

                        final Intent shareIntent2 = new Intent();
                        shareIntent2.setAction(Intent.ACTION_SEND);
                        shareIntent2.setType("image/*");

                        // getUriForFile needs a provider declared under the package name plus
                        // ".provider" whose paths cover the saved file; otherwise it throws
                        // IllegalArgumentException.
                        Uri imageUri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(AppConfig.savedImagePath));

                        shareIntent2.putExtra(Intent.EXTRA_TEXT, "Lets try : Taj Mahal Photo Frames \n"+ Html.fromHtml(""+"https://play.google.com/store/apps/details?id="+"com.example.tajmahalphotoframes"));
                        shareIntent2.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(Intent.createChooser(shareIntent2, "share image using "+targets.get(i).label));
                    }
                    else
                    {
                        final Intent shareIntent2 = new Intent();
                        shareIntent2.setAction(Intent.ACTION_SEND);
                        shareIntent2.setType("image/*");

                        Uri imageUri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(AppConfig.savedImagePath));

                        shareIntent2.putExtra(Intent.EXTRA_TEXT, "Lets try : Taj Mahal Photo Frames \n"+ Html.fromHtml(""+"https://play.google.com/store/apps/details?id="+"com.example.tajmahalphotoframes"));


                        shareIntent2.putExtra(Intent.EXTRA_STREAM, imageUri);

                        // setPackage limits the chooser to activities of the tapped app, so it
                        // usually opens that app's share target directly.
                        shareIntent2.setPackage(targets.get(i).packageName);
                        startActivity(Intent.createChooser(shareIntent2, "share image using "+targets.get(i).label));

                    }

                }
            });

            return view;
        }

        //Item Holder.
        public class ItemHolder
        {
            public RelativeLayout mainLayout, textLayout;
            public TextView nameText;
            public ImageView shareIcon;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.delete_menu, menu);

        //Get Item.

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Builds a Yes/No list in that order; the chosen index goes to ShareDeleteDialogListener,
        // which is given this activity.
        if (menuItem.getItemId() == R.id.delete)
        {
            //Alert Dialog Declarartion.
            List<String> options = new ArrayList<>();
            options.add("Yes");
            options.add("No");

            String[] optionArray = options.toArray(new String[options.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Do you want to delete ?");
            builder.setItems(optionArray, new ShareDeleteDialogListener(this));
            builder.create().show();
            return true;
        }

        // The action bar's up arrow arrives as android.R.id.home and is treated as back.
        if (menuItem.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public class ShareTarget
    {
        /**
         * Shown under the icon and also used to pick the label color in ShareTargetAdapter.
         */
        public String label;
        /**
         * Used only with setPackage to aim the share at one app.
         */
        public String packageName;
        public Drawable icon;
    }

    // recommended code start
    public final Runnable pollRecommendations = new Runnable() {
        @Override
        public void run() {
            // Recommendations count as ready when the shared list exists and has at least one
            // entry.
            if (AppConfig.recommendedApps != null && AppConfig.recommendedApps.size() > 0) {
                if (AppConfig.isNetworkAvailable(ShareActivity.this)) {
                    recommendAdapter = new ShareActivity.RecommendAdapter(ShareActivity.this);
                    recyclerViewRecommend.setAdapter(recommendAdapter);
                    recyclerViewRecommend.setVisibility(View.VISIBLE);
                    if (AppConfig.recommendedApps.size() < 1) {
                        recyclerViewRecommend.setVisibility(View.GONE);
                    }
                    // The runnable is not reposted on this path, so polling ends here. If the list
                    // is ready but the network check fails, nothing is reposted either and no
                    // adapter is set.
                    handler.removeCallbacks(pollRecommendations);
                }
            } else {
                // Each empty check counts as one try. On the 25th try the counter goes back to
                // zero, the list is hidden and the polling stops.
                if (++retryCount == 25) {
                    retryCount = 0;
                    recyclerViewRecommend.setVisibility(View.GONE);
                    handler.removeCallbacks(pollRecommendations);
                } else {
                    // Each further empty check is scheduled one second later, so with 25 tries the
                    // poll lasts about 25 seconds.
                    handler.postDelayed(pollRecommendations, 1000);
                }
            }
        }
    };
    // recommended code end

    @Override
    public void onDestroy() {
        // Drops any pending poll so the runnable does not run against this activity's views after
        // it is destroyed.
        handler.removeCallbacks(pollRecommendations);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is added once; a later resume keeps the one already there.
        if (AppConfig.isNetworkAvailable(this) && mAdView == null) {
            // Looked up only when a banner is created, so adContainer stays null while offline.
            adContainer = (FrameLayout) findViewById(R.id.adView);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.admob_Banner_id));
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            // The size is set before loadAd, because an AdView needs a size before it can load.
            mAdView.setAdSize(adSize);
            mAdView.loadAd(adRequest);
        }
    }

    //setting banner size according to screen
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixel width to density-independent pixels, for example 1080 / 2.625 = 411,
        // which the adaptive banner API expects.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
