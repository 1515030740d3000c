// Stand-in for Firebase In-App Messaging (not served here): the callbacks a display gets with a message
// (FirebaseInAppMessagingDisplayCallbacks), and the ways a message is dismissed.
package fiamcore;

public interface DisplayCallbacks {
    enum DismissType {
        AUTO,
        CLICK
    }
}
