package bindings

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/**
 * Views of the info card included in R.layout.fragment_main as R.id.info_layout; info is the
 * card itself.
 */
class InfoBinding(
    private val root: CardView,
    @JvmField val connectedDevices: TextView,
    @JvmField val info: View,
    @JvmField val dataDown: TextView,
    @JvmField val dataUp: TextView,
    @JvmField val newIp: TextView,
    @JvmField val originalIp: TextView
) : ViewBinding {
    override fun getRoot(): CardView = root
}
