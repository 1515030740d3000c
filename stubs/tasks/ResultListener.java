// Stand-in for Play services Tasks' OnSuccessListener under the name and method the In-App Messaging
// branches call (onAction for onSuccess).
package tasks;

public interface ResultListener {
    void onAction(Object result);
}
