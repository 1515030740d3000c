package com.brilelin.ovpn.services

import ig.b_2
import ig.d_2
import ig.z_2

import strings.StringDecoder
import wc.l_2

class VpnFallbackCallback(val service: VPNService) : d_2<Void> {
    /**
     * A response of any status only logs here, with no retry.
     */
    override fun a(call: b_2<Void>, response: z_2<Void>) {
        mg.a_2.a.a(StringDecoder.decodeString(-63868990401202L))
    }

    override fun b(call: b_2<Void>, error: Throwable) {
        mg.a_2.a.a(StringDecoder.decodeString(-63993544452786L) + error.message)
        // Reconnects only when l_2.b() is false.
        if (!l_2.b()) {
            service.scheduleReconnect()
        }
    }

}
