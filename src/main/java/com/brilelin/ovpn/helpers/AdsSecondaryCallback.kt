/*
 * Same shape as the primary callback, but H and J call loadSecondaryAd instead, and F clears
 * isLoading on the shared manager.
 */
package com.brilelin.ovpn.helpers

import a2.i_2

import strings.StringDecoder
import ui.AdScreen

class AdsSecondaryCallback(val manager: AdsManager, val request: AdScreen<*>) : i_2() {
    override fun F() {
        manager.isLoading = false
    }

    override fun H(e: w4.a_2) {
        // decoded value is not used
        StringDecoder.decodeString(-53170226866866L)
        manager.loadSecondaryAd(request)
    }

    override fun J() {
        manager.isLoading = true
        manager.loadSecondaryAd(request)
    }

}
