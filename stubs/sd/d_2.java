// Stand-in for an unidentified library listener interface (shrunk name sd.d_2, not served here) that
// MultiCallbackAdapter implements.
package sd;

import yd.c_2;

public interface d_2 {
    void b(c_2.a_2 event);
}
