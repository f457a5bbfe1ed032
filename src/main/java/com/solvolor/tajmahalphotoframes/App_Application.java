/*
 * Sets up the ads SDK and the shared Universal Image Loader once, when the application process
 * starts. Application.onCreate runs before any activity, so the static loader is ready before
 * BackgroundsActivity binds its images.
 */
package com.solvolor.tajmahalphotoframes;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App_Application extends Application{
    /**
     * Null until onCreate below finishes; activities call displayImage on it.
     */
    public static ImageLoader imageLoader;


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Loads and initialises the AsyncTask class on the thread running onCreate. Any
            // failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this,getString(R.string.admob_app_id));

        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.mipmap.ic_launcher);
        optionsBuilder.showImageOnFail(R.mipmap.ic_launcher);
        optionsBuilder.showImageOnLoading(R.mipmap.ic_launcher);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        // The builder keeps the last value it is given, so disk caching ends up off in the default
        // display options.
        optionsBuilder.cacheOnDisk(false);
        DisplayImageOptions options = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        configBuilder.defaultDisplayImageOptions(options);
        // 50 × 1024 × 1024 = 52,428,800 bytes for the memory cache, and the same size for the disk
        // cache below.
        configBuilder.memoryCacheSize(50 * 1024 * 1024);
        configBuilder.diskCacheSize(50 * 1024 * 1024);
        configBuilder.threadPoolSize(5);
        configBuilder.writeDebugLogs();
        ImageLoaderConfiguration config = configBuilder.build();

        imageLoader.init(config);
    }
}
