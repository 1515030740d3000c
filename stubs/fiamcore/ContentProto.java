// Stand-in for Firebase In-App Messaging protos (not served here): a message's content (MessagesProto.Content), holding
// one banner, modal, image-only or card part. detailsCase() answers as R8's unboxed enum: 1 banner, 2 modal,
// 3 image only, 4 card, 5 none.
package fiamcore;

public final class ContentProto {
    private final Object details;

    public ContentProto(Object details) {
        this.details = details;
    }

    public int detailsCase() {
        if (details instanceof BannerProto) {
            return 1;
        }
        if (details instanceof ModalProto) {
            return 2;
        }
        if (details instanceof ImageOnlyProto) {
            return 3;
        }
        return details instanceof CardProto ? 4 : 5;
    }

    public BannerProto banner() {
        return (BannerProto) details;
    }

    public ModalProto modal() {
        return (ModalProto) details;
    }

    public ImageOnlyProto imageOnly() {
        return (ImageOnlyProto) details;
    }

    public CardProto card() {
        return (CardProto) details;
    }
}
