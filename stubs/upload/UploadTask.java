// Stand-in for DataTransport's Uploader (its health-metrics store is private in the served class): the
// uploader with the event store it records dropped events in.
package upload;

import s4.w_2;

public class UploadTask {
    public final w_2 eventStore;

    public UploadTask(w_2 eventStore) {
        this.eventStore = eventStore;
    }
}
