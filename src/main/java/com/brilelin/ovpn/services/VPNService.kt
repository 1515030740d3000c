package com.brilelin.ovpn.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import api.ApiClient
import app.callbacks.AppPrefs
import app.callbacks.AppSettingsHolder
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Server
import com.nebulatech.voocvpnpro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import strings.StringDecoder
import java.net.InetAddress
import utils.SessionTimer
import vpn.ConnectionLevel
import vpn.VpnManagement
import vpn.VpnStatus

/**
 * The VPN. MainFragment starts it with the chosen server's id and binds to it while visible. It
 * opens the tunnel (without the apps the user kept outside the VPN), runs the engine, reports
 * connects and disconnects to the API, and for free users runs the session timer that ends the
 * session.
 */
class VPNService : VpnService(), VpnStatus.StateListener {

    /** Handed to clients in this process, which reach the service through it. */
    inner class LocalBinder : Binder() {
        val service: VPNService
            get() = this@VPNService
    }

    /** Told about the free-session timer every second, and when the session is over. */
    interface TimerListener {
        fun onTimerBound(timer: SessionTimer)

        fun onStateReset()
    }

    var timerListener: TimerListener? = null
    var progressListener: VpnManagement.ProgressListener? = null
    var credentialsListener: VpnManagement.CredentialsListener? = null

    /** Set when the session ended on its own (time up, retries used up) rather than by the user. */
    var failed = false

    @JvmField
    var currentServer: Server? = null

    val timer = VpnCountdownTimer(this)
    var connectJob: Job? = null

    private val binder = LocalBinder()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var timerJob: Job? = null
    private var management: VpnManagement? = null
    private var tunnel: ParcelFileDescriptor? = null
    private var reconnects = 0
    private var stopRetries = 0
    private var stoppedServerId = -1

    override fun onCreate() {
        super.onCreate()
        synchronized(VpnStatus::class.java) { VpnStatus.stateListeners.add(this) }
    }

    override fun onDestroy() {
        synchronized(VpnStatus::class.java) { VpnStatus.stateListeners.remove(this) }
        scope.cancel()
        super.onDestroy()
    }

    // The system binds with the VpnService action; the app binds without one.
    override fun onBind(intent: Intent): IBinder? =
        if (intent.action == SERVICE_INTERFACE) super.onBind(intent) else binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == StringDecoder.decodeString(-46324048997042L)) {
            startForeground(NOTIFICATION_ID, notification())
            reconnects = 0
            val serverId = intent.getIntExtra(StringDecoder.decodeString(-46366998670002L), -1)
            connectJob = scope.launch { start(serverId) }
        }
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        stopVpn()
    }

    /**
     * A new session: the automatic server (-1) is the first listed one the user may use, and a
     * free session gets the server's free minutes.
     */
    private suspend fun start(serverId: Int) {
        val premium = AppSettingsHolder.current.isPremium
        val server = withContext(Dispatchers.IO) {
            AppDB.getInstance(this@VPNService).serverDao().let { dao ->
                dao.getServerById(serverId) ?: dao.getAllServers().firstOrNull { premium || it.isFree }
            }
        } ?: Server.auto()
        currentServer = server
        timer.unlimited = premium
        timer.elapsedMillis = 0
        timer.limitMillis = server.freeConnectDuration * 60_000L
        timer.totalMillis = timer.limitMillis
        connect(server)
    }

    private fun connect(server: Server) {
        val name = server.getLocationName(this).toString()
        tunnel = openTunnel(name)
        management = VpnManagement(name, server.username).also { it.start(tunnel, credentialsListener) }
    }

    private fun openTunnel(session: String): ParcelFileDescriptor? {
        val builder = Builder()
            .setSession(session)
            .addAddress(InetAddress.getByName("10.8.0.2"), 24)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
        for (app in AppPrefs.getDisallowedApps()) {
            try {
                builder.addDisallowedApplication(app)
            } catch (e: PackageManager.NameNotFoundException) {
                // An app uninstalled since it was chosen is skipped.
                AppLog.instance.error(e)
            }
        }
        return builder.establish()
    }

    override fun onStateChanged(status: String?, level: ConnectionLevel) {
        if (level != ConnectionLevel.LEVEL_CONNECTED) return
        reconnects = 0
        currentServer?.let { ApiClient.getInstance(this).connect(it.id).enqueue(VpnFallbackCallback(this)) }
        if (!timer.unlimited) {
            timerJob?.cancel()
            timerJob = scope.launch {
                while (isActive) {
                    delay(1000)
                    timer.tick(1000)
                    timerListener?.onTimerBound(timer)
                }
            }
        }
    }

    /** Ends the session: engine, tunnel and timer stop, and the API is told which server was left. */
    fun stopVpn() {
        val server = currentServer
        currentServer = null
        connectJob?.cancel()
        timerJob?.cancel()
        management?.stop()
        management = null
        tunnel?.close()
        tunnel = null
        VpnStatus.updateState("NOPROCESS", "", R.string.state_disconnected, ConnectionLevel.LEVEL_DISCONNECTED)
        timerListener?.onStateReset()
        if (server != null) {
            stoppedServerId = server.id
            stopRetries = 0
            reportStop()
        }
        stopForeground(true)
        stopSelf()
    }

    private fun reportStop() {
        ApiClient.getInstance(this).disconnect(stoppedServerId).enqueue(VpnStopCallback(this))
    }

    /** Sends the disconnect report again after a pause, at most AppPrefs.maxRetries() times. */
    fun scheduleRetry() {
        if (stopRetries++ >= AppPrefs.maxRetries()) return
        scope.launch {
            delay(RETRY_DELAY_MILLIS)
            reportStop()
        }
    }

    /**
     * Connects to the same server again after a pause and tells the progress listener which retry
     * this is (0 for the first). When AppPrefs.maxRetries() retries are used up the session fails.
     */
    fun scheduleReconnect() {
        val server = currentServer ?: return
        if (reconnects >= AppPrefs.maxRetries()) {
            failed = true
            stopVpn()
            return
        }
        progressListener?.onConnectionRetry(reconnects++)
        management?.stop()
        tunnel?.close()
        tunnel = null
        connectJob = scope.launch {
            delay(RETRY_DELAY_MILLIS)
            connect(server)
        }
    }

    /** Whether the device has a usable network. */
    fun isNetworkAvailable(): Boolean {
        val info = (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return info != null && info.isConnected
    }

    private fun notification() =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_shield_on)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.connecting))
            .build().also {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getSystemService(NotificationManager::class.java).createNotificationChannel(
                        NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
                    )
                }
            }

    companion object {
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "vpn"
        private const val RETRY_DELAY_MILLIS = 5_000L
    }
}
