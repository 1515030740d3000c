package base

/**
 * Device-wide settings: on Android TV home and the servers list are shown side by side.
 */
object AppConfig {
    @JvmStatic
    var isTv = false
}
