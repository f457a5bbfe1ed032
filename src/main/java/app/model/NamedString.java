/*
 * Mutable holder for a single string in a public field.
 */
package app.model;

public class NamedString {
    public String text;
    public NamedString(String s) {
        text = s;
    }
}
