package b.e.b.b.g.a;

/**
 * Stand-in for the reward a rewarded video gives.
 */
public class hd {
    public final String type;
    public final int amount;

    public hd(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
