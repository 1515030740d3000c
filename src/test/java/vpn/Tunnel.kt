package vpn

import android.net.VpnService
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Android's side of the tunnel settings, which Robolectric's builder lacks: a package that is not
 * installed throws NameNotFoundException, any other is recorded and printed as left out.
 */
@Implements(VpnService.Builder::class)
class Tunnel {
    @RealObject
    lateinit var builder: VpnService.Builder

    @Implementation
    fun addDisallowedApplication(name: String): VpnService.Builder {
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(name, 0)
        disallowed += name
        println("tunnel: without $name")
        return builder
    }

    companion object {
        val disallowed = mutableListOf<String>()
    }
}
