package app.callbacks;

import functions.Callback;

/**
 * The action run when the user confirms a dialog, such as watching the rewarded ad.
 */
public interface ConfirmAction extends Callback {
}
