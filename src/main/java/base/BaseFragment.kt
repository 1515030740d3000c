package base

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

/**
 * Inflates the screen's binding and supplies its title and tag to the host activity. The tag is
 * also the fragment's name in the fragment manager (toString), so tag lookups find it.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), TitledFragment {

    private var viewBinding: VB? = null

    /** Inflated on first use when the view has not been created yet (a fragment on the back stack). */
    var binding: VB
        get() = viewBinding ?: createBinding().also { viewBinding = it }
        set(value) {
            viewBinding = value
        }

    /** The host activity while attached; read as a field from Java. */
    @JvmField
    var activity: FragmentActivity? = null

    val hostActivity: FragmentActivity?
        get() = activity

    abstract fun createBinding(): VB

    override fun getFragmentTag(): String = javaClass.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = requireActivity()
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding()
        return binding.root
    }

    fun getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(requireContext(), id)

    override fun toString(): String = getFragmentTag()
}
