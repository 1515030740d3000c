// Stand-in for the Google Mobile Ads SDK's LoadAdError / AdError (not served here), under the shrunk
// name the app's ad callbacks take: the error code and message of a failed load or show.
package w4;

public class a_2 {
    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
