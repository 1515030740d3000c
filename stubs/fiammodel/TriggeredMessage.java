// Stand-in for Firebase In-App Messaging models (not served here): a message paired with the trigger that matched it
// (TriggeredInAppMessage).
package fiammodel;

public final class TriggeredMessage {
    public final DisplayMessage message;
    public final String triggeringEvent;

    public TriggeredMessage(DisplayMessage message, String triggeringEvent) {
        this.message = message;
        this.triggeringEvent = triggeringEvent;
    }
}
