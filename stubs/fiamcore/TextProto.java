// Stand-in for Firebase In-App Messaging protos (not served here): a text with its colour (MessagesProto.Text).
package fiamcore;

public final class TextProto {
    public final String text;
    public final String hexColor;

    public TextProto(String text, String hexColor) {
        this.text = text;
        this.hexColor = hexColor;
    }
}
