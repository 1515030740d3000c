// Stand-in for Firebase In-App Messaging protos (not served here): the kinds of engagement event the metrics logger sends.
package fiamcore;

public enum EngagementType {
    CLICK_EVENT_TYPE
}
