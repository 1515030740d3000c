package utils

import android.animation.TimeInterpolator
import kotlin.math.PI
import kotlin.math.sin

/**
 * Rises to 1 at the middle of the run and falls back to 0 at its end, so a finished pulse leaves
 * the colour where it started.
 */
class PulseInterpolator : TimeInterpolator {
    override fun getInterpolation(input: Float): Float = sin(PI * input).toFloat()
}
