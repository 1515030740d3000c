// Stand-in for Firebase In-App Messaging models (not served here): an action: the URL it opens and its button, if any
// (model Action and its builder).
package fiammodel;

public final class MessageAction {
    public final String url;
    public final MessageButton button;

    public MessageAction(String url, MessageButton button) {
        this.url = url;
        this.button = button;
    }

    public static final class Builder {
        public String url;
        public MessageButton button;
    }
}
