package com.brilelin.ovpn.services

import ig.b_2
import ig.d_2
import ig.z_2

import strings.StringDecoder
import wc.l_2

class VpnStopCallback(val service: VPNService) : d_2<Void> {
    override fun a(call: b_2<Void>, response: z_2<Void>) {
        // Success only logs. Any unsuccessful response logs its status and schedules a retry.
        if (response.a()) {
            mg.a_2.a.a(StringDecoder.decodeString(-63156025830066L))
        } else {
            mg.a_2.a.a(StringDecoder.decodeString(-63237630208690L) + response.a.y)
            service.scheduleRetry()
        }
    }

    override fun b(call: b_2<Void>, error: Throwable) {
        mg.a_2.a.a(StringDecoder.decodeString(-63345004391090L) + error.message)
        // On a call failure, a retry happens only when l_2.b() is true.
        if (l_2.b()) {
            service.scheduleRetry()
        }
    }

}
