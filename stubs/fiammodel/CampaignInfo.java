// Stand-in for Firebase In-App Messaging models (not served here): a message's campaign (CampaignMetadata).
package fiammodel;

public final class CampaignInfo {
    public final String campaignId;
    public final String campaignName;
    public final boolean testMessage;

    public CampaignInfo(String campaignId, String campaignName, boolean testMessage) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.testMessage = testMessage;
    }
}
