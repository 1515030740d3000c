/*
 * Holds the home screen's views as public fields for Kotlin and Java callers, with the layout's
 * root as the binding root. It is built from views that already exist, so whoever constructs it
 * decides which of the nullable views are present.
 */
package bindings

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.ads.nativetemplates.TemplateView

/**
 * Views of R.layout.fragment_main, looked up by MainFragment.createBinding. The nullable ones may
 * be missing from a layout variant.
 */
class MainBinding(
    private val root: ConstraintLayout,
    @JvmField val connectButton: AppCompatButton?,
    @JvmField val connectLayout: RelativeLayout,
    @JvmField val currentLocationLayout: CardView?,
    @JvmField val infoButton: AppCompatImageButton?,
    @JvmField val infoLayout: InfoBinding,
    @JvmField val statusBackground: AppCompatImageView,
    @JvmField val statusForeground: AppCompatImageView,
    @JvmField val locationFlag: AppCompatImageView?,
    @JvmField val locationSubtitle: TextView?,
    @JvmField val locationTitle: TextView?,
    @JvmField val moreTimeButton: AppCompatButton,
    nativeAdView: TemplateView?,
    @JvmField val timeLeftText: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val statusText: TextView
) : ViewBinding {
    /**
     * The constructor takes this view as nativeAdView, but callers read it as nativeTemplate; it
     * stays null where the layout has no ad template.
     */
    @JvmField val nativeTemplate: TemplateView? = nativeAdView

    /**
     * Returning ConstraintLayout rather than View lets callers use the root's layout type without
     * a cast.
     */
    override fun getRoot(): ConstraintLayout = root
}
