package app.common.text.builder;

import com.google.android.gms.ads.AdRequest;

/**
 * Small helpers for building strings and ad requests.
 */
public class StringBuilderFactory {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    /** Prints the label, value and suffix, as FramesActivity's loops do, and returns the value. */
    public static boolean checkFlag(String label, boolean value, String suffix) {
        System.out.println(label + value + suffix);
        return value;
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
