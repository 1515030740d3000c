// Stand-in for Firebase In-App Messaging internals (not served here): the in-app message stream manager, holding the
// experiment updater its decoding step uses.
package fiam;

public class MessageStreamManager {
    public final ExperimentUpdater experimentUpdater;

    public MessageStreamManager(ExperimentUpdater experimentUpdater) {
        this.experimentUpdater = experimentUpdater;
    }
}
