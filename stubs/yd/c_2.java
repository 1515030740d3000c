// Stand-in for an unidentified library type (shrunk name yd.c_2, not served here): the event type
// sd.d_2.b receives.
package yd;

public final class c_2 {
    public static final class a_2 {
    }
}
