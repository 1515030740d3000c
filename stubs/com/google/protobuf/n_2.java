// Stand-in for protobuf-javalite's GeneratedMessageLite and its Builder under the shrunk names the In-App
// Messaging branches call (n_2, a_2): the real builder's copyOnWrite() and instance are not public.
// u() copies the message once before it is changed, w is the message being built, s() hands it out.
package com.google.protobuf;

public abstract class n_2 {
    protected abstract n_2 copy();

    public static class a_2 {
        public n_2 w;
        private boolean copied;

        public a_2(n_2 message) {
            this.w = message;
        }

        public void u() {
            if (!copied) {
                w = w.copy();
                copied = true;
            }
        }

        public n_2 s() {
            copied = false;
            return w;
        }
    }
}
