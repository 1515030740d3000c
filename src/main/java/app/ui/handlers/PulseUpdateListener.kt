package app.ui.handlers

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints the drawable with the colour between fromHsv (value 0) and toHsv (value 1), computed in
 * the shared current array.
 */
class PulseUpdateListener(
    private val current: FloatArray,
    private val fromHsv: FloatArray,
    private val toHsv: FloatArray,
    private val drawable: Drawable
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        for (i in 0..2) current[i] = fromHsv[i] + (toHsv[i] - fromHsv[i]) * fraction
        DrawableCompat.setTint(drawable, Color.HSVToColor(current))
    }
}
