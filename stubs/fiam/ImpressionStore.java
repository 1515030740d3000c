// Stand-in for Firebase In-App Messaging internals (not served here): the impression storage client: its storage, which
// writes a list when the returned job runs, and its in-memory cache of the last list written.
package fiam;

import impressions.ImpressionList;
import rx.CompletionJob;
import rx.OptionalResult;
import rxempty.EmptyResult;

public class ImpressionStore {
    public static final ImpressionList EMPTY = new ImpressionList();
    public final Storage storage = new Storage();
    public OptionalResult cachedImpressions = EmptyResult.INSTANCE;

    public static class Storage {
        public ImpressionList stored = EMPTY;

        public CompletionJob write(ImpressionList list) {
            return () -> stored = list;
        }
    }
}
