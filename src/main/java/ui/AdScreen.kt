package ui

/**
 * The screen that ads are drawn into, under the name the ad callbacks use for it.
 */
typealias AdScreen<T> = base.BaseActivity<T>
