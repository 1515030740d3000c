// Stand-in for Firebase In-App Messaging internals (not served here): the listener manager's merged runnable. Kind 0, the only
// one built, tells one dismiss listener that the message was dismissed.
package fiam;

import fiamcore.DisplayCallbacks;
import fiammodel.DisplayMessage;

public final class ListenerTask implements Runnable {
    private final ListenerRegistry.DismissEntry entry;
    private final DisplayMessage message;

    public ListenerTask(ListenerRegistry.DismissEntry entry, DisplayMessage message, DisplayCallbacks.DismissType dismissType, int kind) {
        this.entry = entry;
        this.message = message;
    }

    @Override
    public void run() {
        entry.listener.messageDismissed(message);
    }
}
