/*
 * Holds a fragment and a task number fixed when the runnable is created; both fields are final, so
 * a run that is already scheduled always performs the step it was built for.
 */
package app.ui.handlers;

import checks.Checks;
import strings.StringDecoder;

// Reruns MainFragment#startConnectingAnimation(int) with the next task number
public final class DelayedRetryRunnable implements Runnable {
    public final MainFragment fragment;
    /**
     * A runnable built with 2 calls startConnectingAnimation(3) when it runs.
     */
    public final int taskNumber;
    
    public DelayedRetryRunnable(MainFragment mainFragment, int taskNumber) {
        this.fragment = mainFragment;
        this.taskNumber = taskNumber;
    }

    @Override
    public final void run() {
        MainFragment mainFragment = this.fragment;
        int taskNumber = this.taskNumber;
        Checks.paramNotNull(StringDecoder.decodeString(-51422175177394L), mainFragment);
        mainFragment.startConnectingAnimation(taskNumber + 1);
    }
}
