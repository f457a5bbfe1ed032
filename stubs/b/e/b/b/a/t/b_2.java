package b.e.b.b.a.t;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the rewarded video ad, under the name the screens use.
 */
public interface b_2 {
    /** Whether an ad has loaded and can be shown. */
    boolean a();

    /** Loads an ad for the unit id. */
    void b(String adUnitId, AdRequest request);

    /** Sets the listener that hears of the ad's events. */
    void c(c_2 listener);

    /** Shows the loaded ad. */
    void d();
}
