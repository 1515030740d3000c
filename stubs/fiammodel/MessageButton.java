// Stand-in for Firebase In-App Messaging models (not served here): a button with its text and colour (model Button).
package fiammodel;

public final class MessageButton {
    public final MessageText text;
    public final String buttonHexColor;

    public MessageButton(MessageText text, String buttonHexColor) {
        this.text = text;
        this.buttonHexColor = buttonHexColor;
    }
}
