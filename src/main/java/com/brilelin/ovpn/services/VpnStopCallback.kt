/*
 * Retrofit callback for a body-less request: a success is only logged, while an error status or a
 * transport failure is logged and may schedule a retry on the service.
 */
package com.brilelin.ovpn.services

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import logging.AppLog
import strings.StringDecoder

class VpnStopCallback(val service: VPNService) : Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // isSuccessful covers codes 200–299; any other code, such as 404, is logged with the code
        // and retried whatever the network state.
        if (response.isSuccessful) {
            AppLog.instance.info(StringDecoder.decodeString(-63156025830066L))
        } else {
            AppLog.instance.info(StringDecoder.decodeString(-63237630208690L) + response.code())
            service.scheduleRetry()
        }
    }

    override fun onFailure(call: Call<Void>, error: Throwable) {
        AppLog.instance.info(StringDecoder.decodeString(-63345004391090L) + error.message)
        // On a call failure, a retry happens only when the network is available.
        if (service.isNetworkAvailable()) {
            service.scheduleRetry()
        }
    }

}
