// Stand-in for Firebase In-App Messaging models (not served here): a card message.
package fiammodel;

import com.google.firebase.inappmessaging.model.MessageType;

/**
 * Takes nulls freely, while the library's builder refuses a card lacking a title, primary action
 * or background colour.
 */
public final class CardMessage extends DisplayMessage {
    public final MessageText title;
    public final MessageText body;
    public final ImageInfo portraitImage;
    public final ImageInfo landscapeImage;
    public final String backgroundHexColor;
    public final MessageAction primaryAction;
    public final MessageAction secondaryAction;

    public CardMessage(CampaignInfo campaignInfo, MessageText title, MessageText body, ImageInfo portraitImage, ImageInfo landscapeImage,
                       String backgroundHexColor, MessageAction primaryAction, MessageAction secondaryAction) {
        super(campaignInfo, MessageType.CARD);
        this.title = title;
        this.body = body;
        this.portraitImage = portraitImage;
        this.landscapeImage = landscapeImage;
        this.backgroundHexColor = backgroundHexColor;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }
}
