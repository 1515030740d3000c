// Stand-in for Firebase In-App Messaging models (not served here): an image-only message.
package fiammodel;

import com.google.firebase.inappmessaging.model.MessageType;

public final class ImageOnlyMessage extends DisplayMessage {
    public final ImageInfo image;
    public final MessageAction action;

    public ImageOnlyMessage(CampaignInfo campaignInfo, ImageInfo image, MessageAction action) {
        super(campaignInfo, MessageType.IMAGE_ONLY);
        this.image = image;
        this.action = action;
    }
}
