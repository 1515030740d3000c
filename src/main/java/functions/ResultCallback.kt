package functions

/**
 * The answer of a purchase-state check: true when the user holds a subscription.
 */
fun interface ResultCallback {
    operator fun invoke(purchased: Boolean)
}
