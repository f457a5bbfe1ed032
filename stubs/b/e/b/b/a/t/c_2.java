package b.e.b.b.a.t;

import b.e.b.b.g.a.hd;

/**
 * Stand-in for the rewarded video listener, under the name the screens use.
 */
public interface c_2 {
    /** The ad opened. */
    void C();

    /** The video started. */
    void E();

    /** The ad failed to load. */
    void h0(int errorCode);

    /** The ad closed. */
    void k0();

    /** The user left the app from the ad. */
    void n0();

    /** The video completed. */
    void o0();

    /** The ad loaded. */
    void t0();

    /** The user earned the reward. */
    void u0(hd rewardItem);
}
