package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Inflates the activity's binding and receives the ad and purchase callbacks that AdsManager and
 * the billing layer call.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    abstract fun createBinding(): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
    }

    open fun removeNativeAd() {}

    open fun showPurchased(isVip: Boolean) {}

    open fun onNativeAdLoaded(ad: NativeAd) {}

    open fun showNotPurchased() {}

    open fun onServersUpdated() {}
}
