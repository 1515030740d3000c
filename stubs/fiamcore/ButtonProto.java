// Stand-in for Firebase In-App Messaging protos (not served here): a button: its text and colour (MessagesProto.Button).
package fiamcore;

public final class ButtonProto {
    public final TextProto text;
    public final String buttonHexColor;

    public ButtonProto(TextProto text, String buttonHexColor) {
        this.text = text;
        this.buttonHexColor = buttonHexColor;
    }
}
