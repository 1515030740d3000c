// Stand-in for Play services Tasks' TaskCompletionSource under the name the Messaging worker branch calls;
// the served class does the work.
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

public class CompletionSource extends TaskCompletionSource<Object> {
}
