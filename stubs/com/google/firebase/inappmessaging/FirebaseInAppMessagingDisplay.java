// Stand-in for Firebase In-App Messaging (not served here): the display interface, with the one method the
// display branch of app.callbacks.MultiTypeCallback implements.
package com.google.firebase.inappmessaging;

import fiamcore.DisplayCallbacks;
import fiammodel.DisplayMessage;

public interface FirebaseInAppMessagingDisplay {
    void displayMessage(DisplayMessage message, DisplayCallbacks callbacks);
}
