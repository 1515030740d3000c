/*
 * Divides by 1024 until the value drops below 1024 or reaches TB. Whole bytes print as an integer
 * and larger units with one decimal.
 */
package formatting

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Byte counts for people: 1,536 gives "1.5 KB" (1,024 per step), numbers in the screen's locale.
 */
object ByteFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    fun format(bytes: Long, resources: Resources): String {
        val locale: Locale = ConfigurationCompat.getLocales(resources.configuration)[0]
        var value = bytes.toDouble()
        var unit = 0
        // The loop stops at TB, so 2^50 bytes shows as 1024.0 TB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) String.format(locale, "%d %s", bytes, units[0])
        else String.format(locale, "%.1f %s", value, units[unit])
    }
}
