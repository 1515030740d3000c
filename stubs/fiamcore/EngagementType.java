// Stand-in for Firebase In-App Messaging protos (not served here): the kinds of engagement event the metrics logger sends.
package fiamcore;

public enum EngagementType {
    IMPRESSION_EVENT_TYPE,
    CLICK_EVENT_TYPE
}
