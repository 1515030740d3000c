package app.callbacks

import android.content.Context
import android.content.SharedPreferences
import core.App

/**
 * The app's stored settings: selected server, saved VPN credentials, accepted terms, first run,
 * retry limit and the apps kept outside the VPN.
 */
object AppPrefs {
    const val KEY_SERVER_ID = "server_id"
    const val KEY_USERNAME = "username"
    const val KEY_PASSWORD = "password"
    const val KEY_ACCEPTED = "accepted"
    const val KEY_FIRST_RUN = "first_run"
    const val KEY_MAX_RETRIES = "max_retries"
    const val SKIP_ADS = "skip_ads"

    @JvmField
    val disabledAppsKey = "disabled_apps"

    @JvmStatic
    fun prefs(): SharedPreferences =
        App.instance.getSharedPreferences(App.instance.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun maxRetries(): Int = prefs().getString(KEY_MAX_RETRIES, "5")!!.toInt()

    @JvmStatic
    fun getDisallowedApps(): Set<String> = prefs().getStringSet(disabledAppsKey, null) ?: emptySet()

    @JvmStatic
    fun saveDisabledApps(apps: Set<String>) {
        prefs().edit().putStringSet(disabledAppsKey, apps).apply()
    }
}
