/*
 * Adds 1,800,000 ms (thirty minutes) to the bound service timer's limit and total unless it is
 * unlimited, and does nothing while unbound.
 */
package app.ui.handlers

class AddThirtyMinutesAction(
    private val fragment: MainFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vpnService?.run {
            timer.run {
                if (!unlimited) {
                    limitMillis += 30 * 60_000
                    totalMillis += 30 * 60_000
                }
            }
        }

    }
}
