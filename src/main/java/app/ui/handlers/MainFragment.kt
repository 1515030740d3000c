/*
 * Runs the main VPN screen. It binds to VPNService in onResume and unbinds in onStop; while bound
 * it is the service's progress and credentials listener (and, for non-premium users, its timer
 * listener) as well as a VpnStatus status and state listener. connect() either tears down an
 * active or failed session and starts a new server request, or passes intro, network and
 * VPN-consent checks on the way to onPermissionResult, which starts the service with the selected
 * server's id. The selected server is loaded on an IO coroutine, handed over through the fragment
 * arguments and shown by applySelectedServer.
 */
package app.ui.handlers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import auth.CredentialsCallback
import base.BaseFragment
import base.InfoState
import bindings.InfoBinding
import bindings.MainBinding
import client.ClientConfig
import client.ServerClient
import com.brilelin.ovpn.activities.IntroActivity
import com.brilelin.ovpn.activities.MainActivity
import com.brilelin.ovpn.data.db.AppDB
import com.brilelin.ovpn.data.models.Server
import com.brilelin.ovpn.helpers.AdsManager
import com.brilelin.ovpn.services.VPNService
import com.google.android.ads.nativetemplates.TemplateView
import com.nebulatech.voocvpnpro.R
import app.callbacks.AppPrefs
import app.callbacks.AppSettingsHolder
import common.ConsentHelper
import app.callbacks.OkClickListener
import app.callbacks.VpnSettingsClickListener
import extensions.hide
import formatting.ByteFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ConnectAction
import logging.AppLog
import strings.StringDecoder
import tasks.ResultHandler
import tasks.Schedulers
import utils.PulseInterpolator
import utils.SessionTimer
import vpn.ConnectionLevel
import vpn.CredentialsRequest
import vpn.VpnManagement
import vpn.VpnStatus
import java.util.Locale
import kotlin.math.max

class MainFragment : BaseFragment<MainBinding>(),
    VpnStatus.StatusListener, VpnStatus.StateListener, VPNService.TimerListener,
    VpnManagement.CredentialsListener, VpnManagement.ProgressListener {
    private val fragmentTag = StringDecoder.decodeString(-45731343510194L)

    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected; it is null before the
     * first connection callback, so every use outside the connection callbacks goes through a safe
     * call.
     */
    var vpnService: VPNService? = null
    /**
     * Marks that onResume has called bindService, so onStop unbinds only when a bind is
     * outstanding; it is set without checking bindService's return value.
     */
    private var bound = false
    /**
     * Starts as the automatic choice. onViewCreated and applySelectedServer replace it,
     * onPermissionResult sends its id to the service and onSaveInstanceState stores it for the
     * next onViewCreated.
     */
    private var selectedServer = Server.auto()

    /**
     * Built on first use in connect(); the application context is preferred, and the fragment's
     * own context is used only if that is null.
     */
    private val clientLazy = lazy {
        ServerClient(
            ClientConfig(
                (requireContext().applicationContext) ?: requireContext()
            )
        )
    }
    private val dbLazy = lazy { AppDB.getInstance(requireContext()).serverDao() }

    val pulseAnimator =
        ValueAnimator.ofFloat(0f, 1f)

    /**
     * Registered as a field initializer because the Activity Result API allows registration only
     * before the fragment is started. connect() launches it when VpnService.prepare returns a
     * consent intent, and the result goes to MultiCallbackAdapter.
     */
    private val permissionRequest = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MultiCallbackAdapter(this)
    )

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // Runs each time a bind from onResume completes; the cast throws ClassCastException if the
        // binder is not a VPNService.LocalBinder. The timer listener is attached only for
        // non-premium users, so premium sessions get no onTimerBound calls from this binding.
        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            val binder = binder as VPNService.LocalBinder
            vpnService = binder.service

            if (!AppSettingsHolder.current.isPremium) vpnService!!.timerListener = this@MainFragment
            vpnService!!.progressListener = this@MainFragment
            vpnService!!.credentialsListener = this@MainFragment

            VpnStatus.registerStatus(this@MainFragment)

            // The snapshot and the check-then-add on stateListeners hold the VpnStatus class lock,
            // the same lock onStop takes when removing this fragment, so the two cannot
            // interleave.
            synchronized(VpnStatus::class.java) {
                val pair = VpnStatus.traffic.snapshot(null)

                val current = pair.current
                val previous = pair.previous

                val bytesIn = current.bytesIn
                val bytesOut = current.bytesOut
                // Deltas are clamped at zero when a counter drops below its previous value:
                // previous 5000 and current 3000 gives max(0, -2000) = 0 instead of -2000.
                val deltaIn = max(0L, bytesIn - previous.bytesIn)
                val deltaOut = max(0L, bytesOut - previous.bytesOut)

                updateByteCount(bytesIn, bytesOut, deltaIn, deltaOut)

                // The contains check keeps one entry per fragment, so binding again on every
                // onResume does not deliver each state change twice.
                VpnStatus.stateListeners.apply {
                    if (!contains(this@MainFragment)) {
                        add(this@MainFragment)
                    }
                }
            }
        }

        // Android calls this only when the service connection is lost unexpectedly, not after
        // unbindService, so the normal path that drops listeners is onStop. Here the listeners are
        // detached before the reference is cleared.
        override fun onServiceDisconnected(componentName: ComponentName) {
            vpnService!!.timerListener = null
            vpnService!!.progressListener = null
            vpnService!!.credentialsListener = null
            vpnService = null
        }
    }

    /**
     * Handles the VPN consent result; connect() also calls it directly with RESULT_OK when consent
     * is already held. Any code other than RESULT_OK or RESULT_CANCELED is ignored.
     */
    fun onPermissionResult(code: Int) {
        when (code) {
            Activity.RESULT_OK -> {
                val context = requireContext()
                val server = selectedServer

                if (!VpnStatus.isConnected()) {
                    AppLog.instance.info(StringDecoder.decodeString(-46259624487602L))
                    val intent =
                        Intent(context, VPNService::class.java).apply {
                            action = StringDecoder.decodeString(-46324048997042L)
                            putExtra(StringDecoder.decodeString(-46366998670002L), server.id)
                        }
                    // On Android O and later startForegroundService is used because plain
                    // startService is refused for apps in the background. Any exception, such as
                    // that refusal, is only printed, and nothing here resets the connecting
                    // display.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent)
                        } else context.startService(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            Activity.RESULT_CANCELED -> {
                VpnStatus.updateState(
                    StringDecoder.decodeString(-46448603048626L), StringDecoder.decodeString(-46577452067506L),
                    R.string.state_user_vpn_permission_cancelled,
                    ConnectionLevel.LEVEL_DISCONNECTED
                )
                // On Android N and later a non-cancelable warning dialog is shown; its positive
                // button is handled by VpnSettingsClickListener, and cancel just closes it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val context = requireContext()
                    with(
                        AlertDialog.Builder(
                            context
                        )
                    ) {
                        setMessage(R.string.nought_alwayson_warning)
                        setPositiveButton(
                            R.string.open_settings,
                            VpnSettingsClickListener(
                                context
                            )
                        )
                        setNegativeButton(android.R.string.cancel, null)
                        setCancelable(false)
                        show()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            connectLayout.setOnClickListener(AppListClickListener(1, this@MainFragment))
            connectButton?.setOnClickListener(ServerUpdateClickListener(0, this@MainFragment))
            currentLocationLayout?.setOnClickListener(
                BackAndDialogClickListener(
                    1,
                    this@MainFragment
                )
            )
            infoButton?.setOnClickListener(IntroClickListener(this@MainFragment, 1))
            moreTimeButton.setOnClickListener(PurchaseDialogClickListener(this@MainFragment, 1))

            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // Precedence: a server saved in the instance state, then the database row for the
                // id stored in preferences (-1 when nothing is stored), then Server.auto() when
                // that lookup returns null.
                selectedServer =
                    savedInstanceState?.run {
                        getSerializable(StringDecoder.decodeString(-47427855592114L)) as Server
                    }
                        ?: (dbLazy.value.getServerById(AppPrefs.prefs().getInt(AppPrefs.KEY_SERVER_ID, -1))
                            ?: Server.auto())

                // The loaded server is shown through the arguments, as a picked one is.
                if (arguments?.containsKey(StringDecoder.decodeString(-47603949251250L)) != true) arguments = (arguments ?: Bundle()).apply { putSerializable(StringDecoder.decodeString(-47603949251250L), selectedServer) }
                // applySelectedServer reads the server from the arguments, so a server already
                // placed there before this load wins over the one loaded above and replaces
                // selectedServer.
                withContext(Dispatchers.Main) { applySelectedServer() }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Set again when onResume binds; the engine keeps the credentials listener it started with.
        vpnService?.timerListener = null
        vpnService?.progressListener = null

        // Unbinding only when bound avoids the IllegalArgumentException Android throws for an
        // unbind without a matching bind.
        if (bound) {
            requireContext().unbindService(serviceConnection)
            bound = false
        }

        synchronized(VpnStatus::class.java) { VpnStatus.statusListeners.remove(this) }
        synchronized(VpnStatus::class.java) { VpnStatus.stateListeners.remove(this) }
    }

    /**
     * Binds on every resume with BIND_AUTO_CREATE, which creates the service if it is not running;
     * onServiceConnected then attaches the listeners.
     */
    override fun onResume() {
        super.onResume()

        val intent = Intent(requireContext(), VPNService::class.java)
        requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        bound = true

        // Consent is requested on the IO dispatcher only while there is no session, that is, while
        // the level is auth-failed or disconnected.
        if (VpnStatus.level == ConnectionLevel.LEVEL_AUTH_FAILED || VpnStatus.level == ConnectionLevel.LEVEL_DISCONNECTED) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                ConsentHelper.requestConsent(requireContext())
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(StringDecoder.decodeString(-47427855592114L), selectedServer)
    }

    override fun onConnectionRetry(retryCount: Int) {
        (hostActivity as MainActivity?)?.runOnUiThread(DelayedRetryRunnable(this, retryCount))
    }

    /**
     * Shows a username and password dialog prefilled from preferences. Nothing is shown when the
     * fragment is not added or hostActivity is null, and in that case this method never hands
     * callback to a listener.
     */
    override fun requestCredentials(
        request: CredentialsRequest,
        callback: CredentialsCallback?
    ) {
        if (!isAdded) return
        val input = EditText(requireContext()).apply {
            setSingleLine()
            inputType = (InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_PASSWORD)
            transformationMethod = PasswordTransformationMethod()
        }

        with(AlertDialog.Builder(requireContext())) {
            setTitle(getString(R.string.pw_request_dialog_title, getString(R.string.password)))
            setMessage(getString(R.string.pw_request_dialog_prompt, request.serverName))
            val layout = layoutInflater.inflate(R.layout.userpass_layout, null, false)
            val username = layout.findViewById<EditText>(R.id.username)
            val password = layout.findViewById<EditText>(R.id.password)
            val saveLoginCheck = layout.findViewById<CheckBox>(R.id.save_credentials)
            val showPassword = layout.findViewById<CheckBox>(R.id.show_password)

            // Stored values overwrite the request's username and password before they are shown.
            // The default passed here is the same decoded value that the check box test below
            // compares against.
            request.username = AppPrefs.prefs().getString(AppPrefs.KEY_USERNAME, StringDecoder.decodeString(-60398656826034L))
                ?: StringDecoder.decodeString(-60402951793330L)
            request.password = AppPrefs.prefs().getString(AppPrefs.KEY_PASSWORD, StringDecoder.decodeString(-60407246760626L))
                ?: StringDecoder.decodeString(-60411541727922L)

            username.setText(request.username)
            password.setText(request.password)
            // The save box starts checked only when the stored username differs from that default.
            saveLoginCheck.isChecked = request.username != StringDecoder.decodeString(-60398656826034L)
            showPassword.setOnCheckedChangeListener(PasswordToggleListener(password))

            setView(layout)
            setPositiveButton(
                android.R.string.ok,
                CredentialsOkListener(username, password, saveLoginCheck, callback)
            )
            setNegativeButton(android.R.string.cancel, CancelListener())

            (hostActivity as MainActivity?)?.runOnUiThread { show() }
        }
    }

    /**
     * Runs directly, without posting to the UI thread, and returns while the fragment is detached.
     * Progress is elapsed time over total time as a percentage: 15 of 60 minutes gives 25, and
     * after AddThirtyMinutesAction raises the total to 90 minutes, 45 elapsed gives 50. A zero
     * total gives NaN (0 after toInt) when elapsed is also zero, and otherwise Infinity
     * (Int.MAX_VALUE).
     */
    override fun onTimerBound(timer: SessionTimer) {
        if (!isAdded) return

        binding.progressBar.progress = ((timer.elapsedMillis / timer.totalMillis.toFloat()) * 100).toInt()
        // The text shows elapsed time as hours, minutes and seconds: 3,725,000 ms is 3725 s, shown
        // as 01:02:05. Hours past 99 simply print more digits.
        val timerText =
            (timer.elapsedMillis / 1000).let { seconds ->
                String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60)
            }
        binding.timeLeftText.text = getString(R.string.time_left, timerText)
    }

    /**
     * Posts to the main dispatcher in the view lifecycle scope and shows only the running totals,
     * each formatted by ByteFormatter.
     */
    override fun updateByteCount(`in`: Long, out: Long, diffIn: Long, diffOut: Long) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            with(binding.infoLayout) {
                dataDown.text =
                    getString(R.string.data_down, ByteFormatter.format(`in`, resources))
                dataUp.text = getString(R.string.data_up, ByteFormatter.format(out, resources))
            }
        }
    }


    /**
     * Posted through the host activity. The time-left text is hidden here even when
     * showDisconnectedUi returns early because the service is marked failed.
     */
    override fun onStateReset() {
        (hostActivity as MainActivity?)?.runOnUiThread {

            binding.timeLeftText.visibility = View.GONE
            showDisconnectedUi()
        }
    }

    override fun onStateChanged(status: String?, level: ConnectionLevel) {
        if (!isAdded) return
        (hostActivity as MainActivity?)?.runOnUiThread(StateChangeRunnable(0, status, this))
    }

    /**
     * Builds the binding by hand from fragment_main, inflated without a parent. Views whose lookup
     * ends in a NullPointerException naming the resource are required. connect,
     * currentLocationLayout, info, the location views and nativeAdView may be null, which is why
     * the fragment reaches them with safe calls.
     */
    override fun createBinding(): MainBinding {
        val root = requireActivity().layoutInflater.inflate(R.layout.fragment_main, null, false)
        val connect = root.findViewById<AppCompatButton>(R.id.connect)
        val connectLayout = root.findViewById<RelativeLayout>(R.id.connectLayout)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(
                    R.id.connectLayout
                )
            }")
        val currentLocationLayout = root.findViewById<CardView>(R.id.currentLocationLayout)
        val info = root.findViewById<AppCompatImageButton>(R.id.info)
        // info_layout must be a CardView; the same view serves as both the card root and the info
        // view that showInfoError hides.
        val infoLayout = (root.findViewById<View>(R.id.info_layout)?.let {
            InfoBinding(
                root = it as CardView,
                connectedDevices = it.findViewById(R.id.connected_devices)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${
                            it.resources.getResourceName(R.id.connected_devices)
                        }"
                    ),
                info = it,
                dataDown = it.findViewById(R.id.data_down) ?: throw NullPointerException("Missing required view with ID: ${it.resources.getResourceName(
                            R.id.data_down
                        )}"),
                dataUp = it.findViewById(R.id.data_up) ?: throw NullPointerException("Missing required view with ID: ${it.resources.getResourceName(
                            R.id.data_up
                        )}"),
                newIp = it.findViewById(R.id.new_ip) ?: throw NullPointerException("Missing required view with ID: ${it.resources.getResourceName(
                            R.id.new_ip
                        )}"),
                originalIp = it.findViewById(R.id.original_ip) ?: throw NullPointerException("Missing required view with ID: ${it.resources.getResourceName(
                            R.id.original_ip
                        )}")
            )
        }
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(
                    R.id.info_layout
                )
            }"))

        val statusBackground = root.findViewById<AppCompatImageView>(R.id.ivStatusBackground)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(
                    R.id.ivStatusBackground
                )
            }")
        val statusForeground = root.findViewById<AppCompatImageView>(R.id.ivStatusForeground)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(
                    R.id.ivStatusForeground
                )
            }")

        val locationArrow = root.findViewById<AppCompatImageView>(R.id.locationArrow)
        val locationFlag = root.findViewById<AppCompatImageView>(R.id.locationFlag)
        val locationSubtitle = root.findViewById<TextView>(R.id.locationSubtitle)
        val locationTitle = root.findViewById<TextView>(R.id.locationTitle)

        val loginLayout = root as ConstraintLayout

        val moreTimeButton = root.findViewById<AppCompatButton>(R.id.moreTime)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(
                    R.id.moreTime
                )
            }")
        val nativeAdView = root.findViewById<TemplateView>(R.id.nativeAdView)
        val timeLeftText = root.findViewById<TextView>(R.id.timeLeft)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(
                    R.id.timeLeft
                )
            }")
        val progressBar = root.findViewById<ProgressBar>(R.id.timeLeftProgress)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(
                    R.id.timeLeftProgress
                )
            }")
        val status = root.findViewById<TextView>(R.id.tvLog)
            ?: throw NullPointerException("Missing required view with ID: ${
                root.resources.getResourceName(
                    R.id.tvLog
                )
            }")

        return MainBinding(
            root = loginLayout,
            connectButton = connect,
            connectLayout = connectLayout,
            currentLocationLayout = currentLocationLayout,
            infoButton = info,
            infoLayout = infoLayout,
            statusBackground = statusBackground,
            statusForeground = statusForeground,
            locationFlag = locationFlag,
            locationSubtitle = locationSubtitle,
            locationTitle = locationTitle,
            moreTimeButton = moreTimeButton,
            nativeAdView = nativeAdView,
            timeLeftText = timeLeftText,
            progressBar = progressBar,
            statusText = status
        )
    }

    override fun getFragmentTag(): String = fragmentTag

    /**
     * Acts as a toggle. With a session in any state but auth-failed or disconnected, or with the
     * service marked failed, it tears the session down and starts a new server request. Otherwise
     * it goes through the intro, network, ad and consent steps toward onPermissionResult.
     */
    fun connect() {
        AppLog.instance.info("${StringDecoder.decodeString(-46654761478834L)}${VpnStatus.level} ${vpnService?.failed}")
        // A failed service is torn down even when the level already reads disconnected
        if ((VpnStatus.level != ConnectionLevel.LEVEL_AUTH_FAILED &&
                VpnStatus.level != ConnectionLevel.LEVEL_DISCONNECTED) ||
            vpnService?.failed == true
        ) {
            AppLog.instance.info(StringDecoder.decodeString(-46736365857458L))

            // failed is cleared before showDisconnectedUi because that method returns at once
            // while failed is true; in the other order the connecting display would stay on
            // screen.
            vpnService?.failed = false
            showDisconnectedUi()
            try {
                vpnService?.stopVpn()
            } catch (e: RemoteException) {
                AppLog.instance.error(e)
            }
            // Starts a fresh request from the lazily built client, and its result is handed to
            // ConnectAction on Schedulers.main. The method then returns without any consent check.
            clientLazy.value.newRequest().let { request ->
                request.queue.enqueue(ResultHandler(Schedulers.main,
                    ConnectAction(1, this@MainFragment)))
                request.start()
            }
            return
        }

        // Non-premium users who have not accepted are sent to IntroActivity and this call ends
        // there; connect has to be called again afterwards.
        if (!AppSettingsHolder.current.isPremium && !AppPrefs.prefs().getBoolean(AppPrefs.KEY_ACCEPTED, false)) {
            startActivity(Intent(requireContext(), IntroActivity::class.java))
            return
        }
        if (!AppSettingsHolder.current.isPremium) {
            selectedServer.isFree
        }

        val context = requireContext()

        // A thrown exception, a missing ConnectivityManager or no active network all count as
        // unavailable, and the method stops with a toast before any animation starts.
        val isAvailable =
            try {
                val manager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

                val info = manager?.activeNetworkInfo

                info != null && info.isAvailable && info.isConnected
            } catch (e: Exception) {
                false
            }

        if (!isAvailable) {
            AppLog.instance.info(StringDecoder.decodeString(-47002653829810L))
            Toast.makeText(
                requireContext(),
                R.string.log_no_internet,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The first connect only clears the first-run flag, which defaults to true when absent;
        // each later one shows an interstitial if a host exists.
        if (AppPrefs.prefs().getBoolean(AppPrefs.KEY_FIRST_RUN, true)) {
            AppPrefs.prefs().edit()
                .putBoolean(AppPrefs.KEY_FIRST_RUN, false)
                .apply()
        } else (hostActivity as MainActivity?)?.let { AdsManager.showInterstitial(it) }

        startConnectingAnimation(0)

        // VpnService.prepare returns an intent when the user still has to consent and null when
        // consent is held. gotPermission is true only when that intent was launched, and the
        // answer then arrives later through permissionRequest; false means
        // onPermissionResult(RESULT_OK) runs immediately.
        val gotPermission =
            VpnService.prepare(requireContext()).let { intent ->
                permissionRequest.run {
                    intent?.let {
                        launch(it)
                        true
                    }
                } == true
            }

        if (gotPermission) {
            VpnStatus.updateState(
                StringDecoder.decodeString(-47114322979506L), StringDecoder.decodeString(-47200222325426L),
                R.string.state_user_vpn_permission,
                ConnectionLevel.LEVEL_WAITING_FOR_USER_INPUT
            )
        } else onPermissionResult(Activity.RESULT_OK)  // Manually call activity callback
    }

    fun showInfoError() {
        binding.infoLayout.info.hide()
        binding.infoButton?.run {
            setImageResource(R.drawable.ic_baseline_error_24)
            contentDescription = getString(R.string.close_info_description)
        }
    }

    /**
     * Applies the server found in the arguments, if any: an interstitial is shown each time one is
     * found, then selectedServer and the location views are updated. The argument is left in
     * place, so a later call applies it again.
     */
    fun applySelectedServer() {
        (arguments?.get(StringDecoder.decodeString(-47603949251250L)) as Server?)?.also { server ->
            (hostActivity as MainActivity?)?.also { activity -> AdsManager.showInterstitial(activity) }

            selectedServer = server

            // ic_auto is passed to getFlagDrawable as the base drawable; if getDrawableCompat
            // yields null, the flag image is cleared.
            binding.locationFlag?.setImageDrawable(
                getDrawableCompat(R.drawable.ic_auto)?.let { drawable ->
                    selectedServer.getFlagDrawable(requireContext(), drawable)
                }
            )

            binding.locationTitle?.text = selectedServer.getLocationName(requireContext())

            selectedServer.city.let { city ->
                if (city.isBlank()) binding.locationSubtitle?.visibility = View.GONE
                else {
                    binding.locationSubtitle?.visibility = View.VISIBLE
                    binding.locationSubtitle?.text = city
                }
            }
        }

        // Runs only while connected and when the boolean argument is set. The key is removed
        // first, so the disconnect dialog appears once each time the flag is set.
        if (VpnStatus.isConnected() &&
            arguments?.getBoolean(StringDecoder.decodeString(-3765218060978L), false) == true
        ) {
            arguments?.remove(StringDecoder.decodeString(-3765218060978L))
            with(AlertDialog.Builder(requireContext())) {
                setTitle(R.string.disconnect_alert_title)
                setMessage(R.string.apps_using_change_disconnect_alert_message)
                setCancelable(false)
                // OK repeats connect()'s teardown order, clearing failed before showDisconnectedUi
                // and logging a RemoteException from stopVpn, but starts no new request; cancel
                // leaves the session running.
                setPositiveButton(android.R.string.ok, OkClickListener {
                    vpnService?.failed = false
                    showDisconnectedUi()
                    try {
                        vpnService?.stopVpn()
                    } catch (e: RemoteException) {
                        AppLog.instance.error(e)
                    }
                })
                setNegativeButton(android.R.string.cancel, null)
                show()
            }
        }
    }

    /**
     * Returns without changes while the service is marked failed, which is why connect() and the
     * disconnect dialog clear that flag first.
     */
    fun showDisconnectedUi() {
        if (vpnService?.failed == true) return

        // end() triggers the end listener added by startConnectingAnimation, which removes itself,
        // sets a zero duration and PulseInterpolator, and starts the animator again.
        pulseAnimator.end()
        val statusText = binding.statusText
        statusText.setTextColor(ResourcesCompat.getColor(resources, android.R.color.tab_indicator_text, null))
        statusText.setText(R.string.not_connected)
        statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.infoButton?.hide()
        if (InfoState.closed) {
            binding.infoLayout.info.hide()
        } else {
            showInfoError()
        }
        binding.progressBar.hide()
        binding.moreTimeButton.hide()
        binding.timeLeftText.hide()
        binding.connectButton?.setText(R.string.connect)
        binding.statusBackground.background = getDrawableCompat(R.drawable.ic_shield_off)
        val notConnected = getString(R.string.not_connected)
        binding.statusBackground.contentDescription = notConnected
        binding.statusForeground.contentDescription = notConnected
        val drawable = DrawableCompat.wrap(binding.statusForeground.background)
        DrawableCompat.setTint(drawable, ResourcesCompat.getColor(resources, R.color.background, null))
    }

    /**
     * Configures a one-second pulse that reverses forever, running from the background colour to
     * the primary colour. Both colours are converted to HSV and passed to PulseUpdateListener
     * together with the zeroed currentHsv array.
     */
    fun startConnectingAnimation(retryCount: Int) {
        pulseAnimator.duration = 1000L
        pulseAnimator.repeatMode = ValueAnimator.REVERSE
        pulseAnimator.repeatCount = ValueAnimator.INFINITE
        val currentHsv = FloatArray(3)
        val fromHsv = FloatArray(3)
        val toHsv = FloatArray(3)
        Color.colorToHSV(ContextCompat.getColor(requireContext(), R.color.background), fromHsv)
        Color.colorToHSV(ContextCompat.getColor(requireContext(), R.color.primary), toHsv)
        // A retryCount of 0 shows the plain connecting text; any other count fills retrying_count
        // with that count and AppPrefs.maxRetries(), for example 2 and the stored maximum.
        val text = if (retryCount == 0) {
            getString(R.string.connecting)
        } else {
            getString(R.string.retrying_count, retryCount, AppPrefs.maxRetries())
        }
        binding.statusText.text = text
        binding.statusForeground.contentDescription = text
        binding.connectButton?.setText(R.string.connecting)
        val drawable = DrawableCompat.wrap(binding.statusForeground.background)
        // Old update listeners are removed first, so only the newest PulseUpdateListener drives
        // the drawable; the end listener removes itself when the animator ends.
        pulseAnimator.removeAllUpdateListeners()
        pulseAnimator.addUpdateListener(PulseUpdateListener(currentHsv, fromHsv, toHsv, drawable))
        pulseAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                animator.removeListener(this)
                animator.duration = 0L
                animator.interpolator = PulseInterpolator()
                animator.start()
            }
        })
        pulseAnimator.start()
    }

    override fun getTitleRes(): Int = R.string.app_name

    /** Where the screen is in its lifecycle; MainActivity logs it. */
    val state get() = lifecycle.currentState
}
