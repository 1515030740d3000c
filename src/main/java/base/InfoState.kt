package base

/**
 * Whether the user closed the home info panel. While it is false, going back to disconnected
 * also resets the info button to its "open" icon.
 */
object InfoState {
    var closed = false
}
