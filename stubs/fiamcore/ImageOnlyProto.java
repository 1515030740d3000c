// Stand-in for Firebase In-App Messaging protos (not served here): an image-only message's content, carrying what it is built with.
package fiamcore;

public final class ImageOnlyProto {
    private final String imageUrl;
    private final ActionProto action;

    public ImageOnlyProto(String imageUrl, ActionProto action) {
        this.imageUrl = imageUrl;
        this.action = action;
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
}
