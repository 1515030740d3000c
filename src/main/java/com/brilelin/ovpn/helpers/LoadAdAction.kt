package com.brilelin.ovpn.helpers

import kotlin.jvm.internal.Lambda

import base.BaseActivity

/**
 * Zero-argument callback that defers performLoad for the stored request until invoked.
 */
class LoadAdAction(val manager: AdsManager, val request: BaseActivity<out androidx.viewbinding.ViewBinding>) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        manager.performLoad(request)
    }
}
