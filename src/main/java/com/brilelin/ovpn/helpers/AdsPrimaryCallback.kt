/*
 * Hooks an AdsManager into i_2 for one AdScreen request: F clears the manager's loading flag, J
 * sets it and calls loadAd, and H calls loadAd again.
 */
package com.brilelin.ovpn.helpers

import a2.i_2

import strings.StringDecoder
import ui.AdScreen

class AdsPrimaryCallback(val manager: AdsManager, val request: AdScreen<*>) : i_2() {
    override fun F() {
        manager.isLoading = false
    }

    override fun H(e: w4.a_2) {
        // decoded value is not used
        StringDecoder.decodeString(-53071442619058L)
        manager.loadAd(request)
    }

    override fun J() {
        manager.isLoading = true
        manager.loadAd(request)
    }

}
