// Stand-in for Firebase In-App Messaging protos (not served here): the engagement event sent to the metrics transport
// (CampaignAnalytics): campaign, installation id and its event or dismiss type, serialised by toBytes().
package fiamcore;

import com.google.protobuf.n_2;

import java.nio.charset.StandardCharsets;

public final class AnalyticsEvent extends n_2 {
    public final String campaignId;
    public final String installationId;
    public EngagementType eventType;
    public DisplayCallbacks.DismissType dismissType;

    public AnalyticsEvent(String campaignId, String installationId) {
        this.campaignId = campaignId;
        this.installationId = installationId;
    }

    public static void setEventType(AnalyticsEvent event, EngagementType type) {
        event.eventType = type;
    }

    public byte[] toBytes() {
        Object type = eventType != null ? eventType : dismissType;
        return (campaignId + "|" + installationId + "|" + type).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected n_2 copy() {
        AnalyticsEvent copy = new AnalyticsEvent(campaignId, installationId);
        copy.eventType = eventType;
        copy.dismissType = dismissType;
        return copy;
    }
}
