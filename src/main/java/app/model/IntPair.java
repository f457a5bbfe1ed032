/*
 * Mutable holder for two ints in public fields.
 */
package app.model;

public class IntPair {
    public int first, second;
    public IntPair(int f, int s) {
        first = f;
        second = s;
    }
}
