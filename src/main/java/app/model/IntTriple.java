/*
 * Mutable holder for three ints in public fields.
 */
package app.model;

public class IntTriple {
    public int first;
    public int second;
    public int third;
    public IntTriple(int f, int s, int t) {
        first = f;
        second =s;
        third = t;
    }
}
