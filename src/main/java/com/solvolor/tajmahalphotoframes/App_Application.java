package com.solvolor.tajmahalphotoframes;

import android.app.Application;

import b.g.a.b.c_2;
import b.g.a.b.d_2;
import b.g.a.b.e_2;

import com.google.android.gms.ads.MobileAds;

public class App_Application extends Application{
    /**
     * Assigned only in onCreate; BackgroundsActivity reads it while binding grid cells.
     */
    public static d_2 imageLoader;


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Class.forName loads and initializes AsyncTask on the thread running onCreate, which
            // is the main thread; any failure is swallowed so startup goes on.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this,getString(R.string.admob_app_id));

        imageLoader = d_2.e();
        c_2.b_2 optionsBuilder = new c_2.b_2();
        optionsBuilder.b_4 = R.mipmap.ic_launcher;
        optionsBuilder.c = R.mipmap.ic_launcher;
        optionsBuilder.a = R.mipmap.ic_launcher;
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        optionsBuilder.i = false;
        c_2 options = optionsBuilder.a();
        e_2.b_2 configBuilder = new e_2.b_2(getApplicationContext());
        configBuilder.w = options;
        configBuilder.c(50 * 1024 * 1024);
        configBuilder.b(50 * 1024 * 1024);
        configBuilder.d(5);
        configBuilder.x = true;
        e_2 config = configBuilder.a();

        imageLoader.f(config);
    }
}
