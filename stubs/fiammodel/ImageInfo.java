// Stand-in for Firebase In-App Messaging models (not served here): an image by its URL (model ImageData).
package fiammodel;

public final class ImageInfo {
    public final String imageUrl;

    public ImageInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
