/*
 * When the timer finishes, marks the service failed, cancels any connect job and stops the VPN;
 * ticks do nothing.
 */
package com.brilelin.ovpn.services

import timer.BaseTimer

class VpnCountdownTimer(val service: VPNService) : BaseTimer(
){
    override fun onTimerFinished() {
        service.failed = true
        service.connectJob?.cancel()
        service.stopVpn()
    }


    override fun onTick(millisLeft: Long) {

    }
}
