/*
 * Retrofit callback for a body-less request: a response is only logged, while a transport failure
 * is logged with its message and may schedule a reconnect.
 */
package com.brilelin.ovpn.services

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import logging.AppLog
import strings.StringDecoder

class VpnFallbackCallback(val service: VPNService) : Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // Retrofit routes error status codes here too, so a 500 is logged the same as a success.
        AppLog.instance.info(StringDecoder.decodeString(-63868990401202L))
    }

    override fun onFailure(call: Call<Void>, error: Throwable) {
        AppLog.instance.info(StringDecoder.decodeString(-63993544452786L) + error.message)
        // Reconnects only when no network is available.
        if (!service.isNetworkAvailable()) {
            service.scheduleReconnect()
        }
    }

}
