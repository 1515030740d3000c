package app.callbacks;

import functions.Callback;

/**
 * The action an OK or Reload dialog button runs. One method, so a Kotlin lambda can be passed.
 */
public interface DialogAction extends Callback {
}
