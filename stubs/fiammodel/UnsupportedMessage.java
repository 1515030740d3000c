// Stand-in for Firebase In-App Messaging models (not served here): a message of a type the decoder does not support.
package fiammodel;

import com.google.firebase.inappmessaging.model.MessageType;

public final class UnsupportedMessage extends DisplayMessage {
    public UnsupportedMessage(CampaignInfo campaignInfo, MessageType messageType) {
        super(campaignInfo, messageType);
    }
}
