// Stand-in for Firebase In-App Messaging models (not served here): a text with its colour (model Text).
package fiammodel;

public final class MessageText {
    public final String text;
    public final String hexColor;

    public MessageText(String text, String hexColor) {
        this.text = text;
        this.hexColor = hexColor;
    }
}
