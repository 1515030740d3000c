package base

/**
 * A screen that MainActivity shows: its toolbar title and its fragment tag.
 */
interface TitledFragment {
    fun getTitleRes(): Int

    fun getFragmentTag(): String
}
