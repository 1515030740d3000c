// Stand-in for Firebase In-App Messaging models (not served here): a modal message.
package fiammodel;

import com.google.firebase.inappmessaging.model.MessageType;

/**
 * Takes nulls freely, while the library's builder refuses a modal lacking a title or background
 * colour.
 */
public final class ModalMessage extends DisplayMessage {
    public final MessageText title;
    public final MessageText body;
    public final ImageInfo image;
    public final MessageAction action;
    public final String backgroundHexColor;

    public ModalMessage(CampaignInfo campaignInfo, MessageText title, MessageText body, ImageInfo image, MessageAction action, String backgroundHexColor) {
        super(campaignInfo, MessageType.MODAL);
        this.title = title;
        this.body = body;
        this.image = image;
        this.action = action;
        this.backgroundHexColor = backgroundHexColor;
    }
}
