// Stand-in for the OpenVPN library (not served here): its "username and password needed" request.
package vpn

class CredentialsRequest(val serverName: String) {
    var username: String? = null
    var password: String? = null
}
