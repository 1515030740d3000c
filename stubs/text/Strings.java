// Stand-in for the string-builder helper the In-App Messaging decoder was compiled with (not served here).
package text;

public final class Strings {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
