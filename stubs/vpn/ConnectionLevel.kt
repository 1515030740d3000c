// Stand-in for the OpenVPN library (not served here): the coarse connection levels it reports.
package vpn

enum class ConnectionLevel {
    LEVEL_DISCONNECTED,
    LEVEL_CONNECTING,
    LEVEL_WAITING_FOR_USER_INPUT,
    LEVEL_AUTH_FAILED,
    LEVEL_CONNECTED
}
