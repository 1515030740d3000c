// Stand-in for Firebase In-App Messaging internals (not served here): the A/B-testing helper: the executor experiment
// updates run on, and the experiments it has been told are running.
package fiam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import fiamcore.ExperimentProto;

public class ExperimentUpdater {
    public final Executor executor;
    public final List<ExperimentProto> runningExperiments = new ArrayList<>();

    public ExperimentUpdater(Executor executor) {
        this.executor = executor;
    }

    public void updateRunningExperiments(ExperimentProto experiment) {
        if (!runningExperiments.contains(experiment)) {
            runningExperiments.add(experiment);
        }
    }
}
