// Stand-in for Firebase In-App Messaging (not served here): one impression of a campaign (CampaignImpression).
package impressions;

public final class Impression {
    public final String campaignId;

    public Impression(String campaignId) {
        this.campaignId = campaignId;
    }
}
