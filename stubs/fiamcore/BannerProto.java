// Stand-in for Firebase In-App Messaging protos (not served here): a banner message's content, carrying what it is built with.
package fiamcore;

/**
 * Unset parts read as null here, unlike generated protobuf getters, which give a default instance
 * or an empty string.
 */
public final class BannerProto {
    private final TextProto title;
    private final TextProto body;
    private final String imageUrl;
    private final ActionProto action;
    private final String backgroundHexColor;

    public BannerProto(TextProto title, TextProto body, String imageUrl, ActionProto action, String backgroundHexColor) {
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.action = action;
        this.backgroundHexColor = backgroundHexColor;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public TextProto title() {
        return title;
    }

    public boolean hasBody() {
        return body != null;
    }

    public TextProto body() {
        return body;
    }

    public String imageUrl() {
        return imageUrl;
    }

    public boolean hasAction() {
        return action != null;
    }

    public ActionProto action() {
        return action;
    }

    public String backgroundHexColor() {
        return backgroundHexColor;
    }
}
