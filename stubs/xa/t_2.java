// Stand-in for an unidentified library class (shrunk name xa.t_2, not served here): the holder whose field a
// MultiCallbackAdapter.b requires to be set.
package xa;

public class t_2 {
    public final Object a;

    public t_2(Object a) {
        this.a = a;
    }
}
