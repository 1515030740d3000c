// Stand-in for Firebase In-App Messaging (not served here): the A/B helper's merged runnable. Kind 1, the
// only one built, tells the updater that the experiment is running.
package runnables;

import fiam.ExperimentUpdater;
import fiamcore.ExperimentProto;

public final class IndexedRunnable implements Runnable {
    private final ExperimentUpdater updater;
    private final ExperimentProto experiment;

    public IndexedRunnable(int kind, ExperimentUpdater updater, ExperimentProto experiment) {
        this.updater = updater;
        this.experiment = experiment;
    }

    @Override
    public void run() {
        updater.updateRunningExperiments(experiment);
    }
}
