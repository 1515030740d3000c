// Stand-in for Firebase In-App Messaging (not served here): a campaign entry of the fetched campaigns
// (CampaignProto.ThickContent), carrying what it is built with. payloadCase() answers as R8's unboxed enum:
// 1 standard payload, 2 experiment payload, 3 none.
package campaigns;

import fiamcore.ContentProto;
import fiamcore.ExperimentProto;

/**
 * Holds exactly what it is built with, so both payloads may be set, with payloadCase() preferring
 * the standard one, and unset getters return null, unlike a protobuf oneof, which holds one
 * payload and gives defaults.
 */
public final class CampaignEntry {
    private final Payload standardPayload;
    private final Payload experimentPayload;
    private final boolean testCampaign;
    private final ContentProto content;
    private final int priority;

    public CampaignEntry(Payload standardPayload, Payload experimentPayload, boolean testCampaign, ContentProto content, int priority) {
        this.standardPayload = standardPayload;
        this.experimentPayload = experimentPayload;
        this.testCampaign = testCampaign;
        this.content = content;
        this.priority = priority;
    }

    public int payloadCase() {
        return standardPayload != null ? 1 : experimentPayload != null ? 2 : 3;
    }

    public Payload standardPayload() {
        return standardPayload;
    }

    public Payload experimentPayload() {
        return experimentPayload;
    }

    public boolean isTestCampaign() {
        return testCampaign;
    }

    public ContentProto content() {
        return content;
    }

    public int priority() {
        return priority;
    }

    public static final class Payload {
        private final String campaignId;
        private final String campaignName;
        private final ExperimentProto experiment;

        public Payload(String campaignId, String campaignName, ExperimentProto experiment) {
            this.campaignId = campaignId;
            this.campaignName = campaignName;
            this.experiment = experiment;
        }

        public String campaignId() {
            return campaignId;
        }

        public String campaignName() {
            return campaignName;
        }

        public ExperimentProto experiment() {
            return experiment;
        }
    }
}
