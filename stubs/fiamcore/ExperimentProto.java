// Stand-in for Firebase In-App Messaging protos (not served here): the experiment an experiment campaign belongs to.
package fiamcore;

public final class ExperimentProto {
    public final String experimentId;

    public ExperimentProto(String experimentId) {
        this.experimentId = experimentId;
    }
}
