package base

import android.content.res.Configuration
import core.App

/**
 * Device-wide settings: on Android TV home and the servers list are shown side by side.
 */
object AppConfig {
    /** Read from the device: its configuration's UI mode type is television. */
    val isTv: Boolean
        get() = App.instance.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
}
