// Stand-in for Firebase In-App Messaging Display (not served here): the display that shows one message at
// a time; it keeps the message and callbacks it shows and the activity it showed them on.
package fiamdisplay;

import android.app.Activity;

import fiamcore.DisplayCallbacks;
import fiammodel.DisplayMessage;

public class MessageDisplay {
    public final Object settings;
    public DisplayMessage currentMessage;
    public DisplayCallbacks currentCallbacks;
    public Activity shownOn;

    public MessageDisplay(Object settings) {
        this.settings = settings;
    }

    public void showActiveMessage(Activity activity) {
        shownOn = activity;
    }
}
