/*
 * Switches an EditText between masked and plain text from a check box. Only the display changes;
 * the text itself stays the same.
 */
package app.ui.handlers

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.EditText

/**
 * "Show password": checked shows the password as text, unchecked masks it again.
 */
class PasswordToggleListener(private val password: EditText) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        password.transformationMethod =
            if (checked) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        // Places the cursor after the last character, so typing continues at the end.
        password.setSelection(password.text.length)
    }
}
