/*
 * Lets the user take a camera photo or pick one from the gallery, runs it through the UCrop crop
 * screen, and then opens the landscape or portrait editor with the path of the cropped file.
 * onCreate loads a banner ad when the network is up and shows the selected frame in the top half
 * of the screen. It also fixes the crop destination, tempPhotoFile, before any button can be
 * pressed. onClick starts the camera or the gallery, each with its own request code.
 * onActivityResult passes each picture into UCrop and, once UCrop reports success, builds the
 * editor intent from the static tempPhotoFile. onSaveInstanceState stores the camera URI and the
 * temp path, so a recreated screen writes to and reads from the same files.
 */
package com.solvolor.tajmahalphotoframes.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.editor.state.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.solvolor.tajmahalphotoframes.App_Application;
import com.solvolor.tajmahalphotoframes.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PhotoChooseActivity extends AppCompatActivity implements View.OnClickListener {

    public FrameLayout adContainer;
    public AdView adView;

    public RelativeLayout topLayout;
    public ImageView frameImage;

    public FloatingActionButton cameraButton, galleryButton;
    public int screenWidth, screenHeight;

    /**
     * Static reference that onCreate sets to each new instance, so it points at the most recently
     * created one.
     */
    public static Activity activityInstance;
    /**
     * The two request codes must differ from each other and from UCrop.REQUEST_CROP, because
     * onActivityResult tells the results apart by code alone.
     */
    public int cameraRequestCode = 121;
    public int galleryRequestCode = 212;
    public Uri cameraOutputUri;

    /**
     * Static, so these files are shared by every instance: framePhotoFile is the camera target and
     * tempPhotoFile is the crop output that is read again when the crop returns.
     */
    public static File framePhotoFile, tempPhotoFile;

    public Uri cropOutputUri;

    /**
     * Handles up to two steps of one flow: a camera or gallery result starts UCrop, and UCrop's
     * own REQUEST_CROP result then opens an editor.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture never reaches the crop screen.
        if ((requestCode == this.cameraRequestCode) && (resultCode == Activity.RESULT_OK)) {
            // Both branches build the same options: a white toolbar, a light-black status bar and
            // black active widgets.
            UCrop.Options uCropOptions = new UCrop.Options();
            Bundle uCropSettingBundle = uCropOptions.getOptionBundle();
            uCropSettingBundle.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.white));
            uCropSettingBundle.putInt("com.yalantis.ucrop.StatusBarColor", getResources().getColor(R.color.light_black));
            uCropSettingBundle.putInt("com.yalantis.ucrop.UcropColorWidgetActive", getResources().getColor(R.color.black));
            // UCrop reads the frame.jpg the camera wrote and writes to cropOutputUri; start(this)
            // delivers its result back here.
            UCrop.of(this.cameraOutputUri,this.cropOutputUri).withOptions(uCropOptions).start(this);
        } else if (requestCode == this.galleryRequestCode && resultCode == Activity.RESULT_OK) {

            // For a pick, the returned intent's data holds the chosen image's URI.
            Uri selectedImage = data.getData();
            UCrop.Options uCropOptions = new UCrop.Options();
            Bundle uCropSettingBundle = uCropOptions.getOptionBundle();
            uCropSettingBundle.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.white));
            uCropSettingBundle.putInt("com.yalantis.ucrop.StatusBarColor", getResources().getColor(R.color.light_black));
            uCropSettingBundle.putInt("com.yalantis.ucrop.UcropColorWidgetActive", getResources().getColor(R.color.black));
            UCrop.of(selectedImage,this.cropOutputUri).withOptions(uCropOptions).start(this);

        }

        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            if (PhotoChooseActivity.tempPhotoFile != null) {

                // selectedFrameType 0 opens LandscapeActivity and 1 opens PortraitActivity. Any
                // other value leaves this screen open and starts nothing.
                if(AppConfig.selectedFrameType == 0){
                    Intent intent = new Intent(PhotoChooseActivity.this, LandscapeActivity.class);
                    intent.putExtra("image", tempPhotoFile.getAbsolutePath());
                    startActivity(intent);
                    // Finishing removes this screen, so Back from the editor does not return to
                    // it.
                    finish();
                }
                if(AppConfig.selectedFrameType == 1){
                    Intent intent = new Intent(PhotoChooseActivity.this, PortraitActivity.class);
                    intent.putExtra("image", tempPhotoFile.getAbsolutePath());
                    startActivity(intent);
                    finish();
                }


            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch matches RESULT_ERROR for any request code. The error is logged and the
            // method returns without opening an editor.
            Log.e("Image  Error", "****");
            Throwable cropError = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
            return;
        }
    }

    public void onClick(View view) {
        // Tells the buttons apart by comparing view identity with the two fields set in onCreate.
        if (view == this.cameraButton) {
            Toast.makeText(getApplicationContext(), "camera", Toast.LENGTH_SHORT).show();
            File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator);
            // The capture always targets the same frame.jpg, so each new photo overwrites the last
            // one.
            PhotoChooseActivity.framePhotoFile = new File(storageDir, "frame.jpg");
            this.cameraOutputUri = Uri.fromFile(framePhotoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraOutputUri);
            else {
                File file = new File(this.cameraOutputUri.getPath());
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no installed app handles ACTION_IMAGE_CAPTURE, the tap shows only the toast.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, this.cameraRequestCode);
            }
        }
        if (view == this.galleryButton) {
            Toast.makeText(getApplicationContext(), "gallery", Toast.LENGTH_SHORT).show();
            // Picks from external image media; the chosen URI returns under galleryRequestCode.
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, galleryRequestCode);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photochooseactivity);
        activityInstance = this;
        // A screen rebuilt while the camera or the crop is open keeps the files they write to.
        if (savedInstanceState != null) {
            this.cameraOutputUri = savedInstanceState.getParcelable("cameraOutputUri");
        }

        // The Up button is handled in onOptionsItemSelected as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Add Photo");
        getSupportActionBar().setElevation(0);

        DisplayMetrics displayMatrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMatrics);
        screenWidth = displayMatrics.widthPixels;
        screenHeight = displayMatrics.heightPixels;

        // The banner width in dp is the pixel width divided by density. For example, 1080 px at
        // density 3.0 gives a 360 dp anchored adaptive banner.
        if (AppConfig.isNetworkAvailable(PhotoChooseActivity.this)) {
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
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(PhotoChooseActivity.this, adWidth);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }

        topLayout = (RelativeLayout) findViewById(R.id.top_lay);
        // The frame preview takes the full width and half the height; on a 1080x2280 screen that
        // is 1080x1140.
        topLayout.getLayoutParams().width = screenWidth;
        topLayout.getLayoutParams().height = screenHeight / 2;

        frameImage = (ImageView) findViewById(R.id.frame_image);
        App_Application.imageLoader.displayImage("drawable://" + AppConfig.frameResIds[AppConfig.selectedPosition], frameImage);

        cameraButton = (FloatingActionButton) findViewById(R.id.action_a);
        cameraButton.setOnClickListener(this);
        galleryButton = (FloatingActionButton) findViewById(R.id.action_b);
        galleryButton.setOnClickListener(this);

        File tempMediaDirFile = null;
        // Temp folder at the root of external storage, named by R.string.temp_name.
        String tempMediaDir = Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.temp_name);
        tempMediaDirFile = new File(tempMediaDir + File.separator);

        // Both branches end with mkdirs, so the folder exists before the temp file is named inside
        // it.
        if (!tempMediaDirFile.exists()) {
            tempMediaDirFile.mkdirs();
        } else {
            tempMediaDirFile.delete();
            tempMediaDirFile.mkdirs();
        }
        // The current milliseconds are prefixed, so each visit picks a new file name; a rebuilt
        // screen keeps the one the crop writes to.
        PhotoChooseActivity.tempPhotoFile = savedInstanceState == null ? new File(tempMediaDirFile, System.currentTimeMillis() + "temp.jpg")
                : new File(savedInstanceState.getString("tempPhotoFile"));
        // cropOutputUri depends on tempPhotoFile, so it must be set after the file is chosen.
        this.cropOutputUri = Uri.fromFile(PhotoChooseActivity.tempPhotoFile);
    }

    /**
     * Writes exactly the two keys that onCreate reads back on recreation; tempPhotoFile has been
     * set by onCreate before this runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraOutputUri", this.cameraOutputUri);
        outState.putString("tempPhotoFile", PhotoChooseActivity.tempPhotoFile.getAbsolutePath());
    }

    /**
     * Inflates no items; returning true still lets the menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        // Up acts like Back, returning to the previous screen.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
