// Stand-in for Firebase In-App Messaging protos (not served here): a card message's content, carrying what it is built with.
package fiamcore;

/**
 * Each part is kept as passed in, and an unset part reads as null here. Generated protobuf getters
 * instead give a default instance or an empty string, so only the has-methods match the library.
 */
public final class CardProto {
    private final TextProto title;
    private final TextProto body;
    private final String backgroundHexColor;
    private final ActionProto primaryAction;
    private final ButtonProto primaryButton;
    private final ActionProto secondaryAction;
    private final ButtonProto secondaryButton;
    private final String primaryImageUrl;
    private final String secondaryImageUrl;

    public CardProto(TextProto title, TextProto body, String backgroundHexColor, ActionProto primaryAction, ButtonProto primaryButton,
                     ActionProto secondaryAction, ButtonProto secondaryButton, String primaryImageUrl, String secondaryImageUrl) {
        this.title = title;
        this.body = body;
        this.backgroundHexColor = backgroundHexColor;
        this.primaryAction = primaryAction;
        this.primaryButton = primaryButton;
        this.secondaryAction = secondaryAction;
        this.secondaryButton = secondaryButton;
        this.primaryImageUrl = primaryImageUrl;
        this.secondaryImageUrl = secondaryImageUrl;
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

    public String backgroundHexColor() {
        return backgroundHexColor;
    }

    public boolean hasPrimaryAction() {
        return primaryAction != null;
    }

    public ActionProto primaryAction() {
        return primaryAction;
    }

    public boolean hasPrimaryButton() {
        return primaryButton != null;
    }

    public ButtonProto primaryButton() {
        return primaryButton;
    }

    public boolean hasSecondaryAction() {
        return secondaryAction != null;
    }

    public ActionProto secondaryAction() {
        return secondaryAction;
    }

    public boolean hasSecondaryButton() {
        return secondaryButton != null;
    }

    public ButtonProto secondaryButton() {
        return secondaryButton;
    }

    public String primaryImageUrl() {
        return primaryImageUrl;
    }

    public String secondaryImageUrl() {
        return secondaryImageUrl;
    }
}
