// Stand-in for the Google Mobile Ads SDK's AdListener (not served here), under the shrunk name the
// app's ad callbacks extend: F() when an ad has loaded, H(error) when a load failed, J() when the
// user has closed the ad. Each does nothing until overridden.
package a2;

import w4.a_2;

public abstract class i_2 {
    public void F() {
    }

    public void H(a_2 error) {
    }

    public void J() {
    }
}
