/*
 * Mutable holder for three strings; with no constructor, all fields start null.
 */
package app.model;

public class StringTriple {
    public String first;
    public String second;
    public String third;
}
