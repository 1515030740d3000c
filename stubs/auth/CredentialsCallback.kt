// Stand-in for the OpenVPN library (not served here): where the app hands back the credentials
// it was asked for.
package auth

fun interface CredentialsCallback {
    fun onCredentials(username: String, password: String)
}
