package b.e.b.b.g.a;

import android.os.Handler;
import android.os.Looper;

import b.e.b.b.a.t.b_2;
import b.e.b.b.a.t.c_2;
import com.google.android.gms.ads.AdRequest;

/**
 * Ad stand-in: the rewarded video ad the factory hands out. It shows no ad and gives no reward:
 * every load reports a failure (h0). Only a test's own call to deliverForTest makes it deliver,
 * and then a load reports t0, and show reports u0 and then k0. Events come on the main looper,
 * as the SDK's do.
 */
public class nd implements b_2 {
    /** The SDK's "no fill" error code. */
    public static final int ERROR_NO_FILL = 3;

    private static boolean deliver = false;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public c_2 listener;
    public boolean loaded = false;

    /** For tests only: whether later loads deliver an ad and its reward. */
    public static void deliverForTest(boolean on) {
        deliver = on;
    }

    @Override
    public boolean a() {
        return loaded;
    }

    @Override
    public void b(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (deliver) {
                    loaded = true;
                    listener.t0();
                } else {
                    listener.h0(ERROR_NO_FILL);
                }
            }
        });
    }

    @Override
    public void c(c_2 listener) {
        this.listener = listener;
    }

    @Override
    public void d() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.u0(new hd("reward", 1));
                listener.k0();
            }
        });
    }
}
