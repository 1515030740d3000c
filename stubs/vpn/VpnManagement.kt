// Stand-in for the OpenVPN library (not served here): the engine's management side and the
// listeners for a login request and for retries. It negotiates nothing with the server: it walks
// the states a connection goes through and reports them, and the bytes the device sends into the
// tunnel, through VpnStatus.
package vpn

import android.os.ParcelFileDescriptor
import auth.CredentialsCallback
import com.nebulatech.voocvpnpro.R
import java.io.FileInputStream
import java.io.IOException
import kotlin.concurrent.thread

class VpnManagement(
    private val serverName: String,
    private val username: String?
) {
    interface CredentialsListener {
        fun requestCredentials(request: CredentialsRequest, callback: CredentialsCallback?)
    }

    interface ProgressListener {
        fun onConnectionRetry(retryCount: Int)
    }

    @Volatile
    private var running = false

    /** A profile without a username asks [credentials] for one before it connects. */
    fun start(tunnel: ParcelFileDescriptor?, credentials: CredentialsListener?) {
        running = true
        VpnStatus.updateState("CONNECTING", serverName, R.string.state_connecting, ConnectionLevel.LEVEL_CONNECTING)
        if (username.isNullOrBlank()) {
            VpnStatus.updateState("AUTH", serverName, R.string.state_auth, ConnectionLevel.LEVEL_WAITING_FOR_USER_INPUT)
            credentials?.requestCredentials(CredentialsRequest(serverName)) { user, _ -> login(user, tunnel) }
        } else login(username, tunnel)
    }

    fun stop() {
        running = false
    }

    private fun login(user: String, tunnel: ParcelFileDescriptor?) {
        if (!running) return
        if (user.isBlank()) {
            VpnStatus.updateState("AUTH_FAILED", serverName, R.string.state_auth_failed, ConnectionLevel.LEVEL_AUTH_FAILED)
            return
        }
        VpnStatus.updateState("CONNECTED", serverName, R.string.state_connected, ConnectionLevel.LEVEL_CONNECTED)
        if (tunnel != null) thread(isDaemon = true) {
            val buffer = ByteArray(32767)
            var sent = 0L
            try {
                FileInputStream(tunnel.fileDescriptor).use { input ->
                    while (running) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        sent += read
                        VpnStatus.updateByteCount(0, sent)
                    }
                }
            } catch (e: IOException) {
                // The tunnel was closed by stop.
            }
        }
    }
}
