/*
 * Wraps one deferred AdsManager.performLoad call for a fixed AdScreen as a no-argument function
 * object.
 */
package com.brilelin.ovpn.helpers

import kotlin.jvm.internal.Lambda

import ui.AdScreen

class LoadAdAction(val manager: AdsManager, val request: AdScreen<*>) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        manager.performLoad(request)
    }
}
