// Stand-in for Firebase In-App Messaging protos (not served here): an action, which is the URL it opens (MessagesProto.Action).
package fiamcore;

public final class ActionProto {
    public final String actionUrl;

    public ActionProto(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
