// Stand-in for Firebase In-App Messaging models (not served here): an in-app message (InAppMessage): its campaign and type.
package fiammodel;

import com.google.firebase.inappmessaging.model.MessageType;

public abstract class DisplayMessage {
    public final CampaignInfo campaignInfo;
    public final MessageType messageType;

    protected DisplayMessage(CampaignInfo campaignInfo, MessageType messageType) {
        this.campaignInfo = campaignInfo;
        this.messageType = messageType;
    }
}
