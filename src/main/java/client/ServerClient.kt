package client

import api.ApiClient
import com.brilelin.ovpn.data.models.Server
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the server list outside any screen's lifecycle. A request's queue collects callbacks;
 * start() runs the call and hands its outcome to each of them.
 */
class ServerClient(private val config: ClientConfig) {

    fun newRequest(): Request = Request(ApiClient.getInstance(config.context).serversCall())

    class Request(private val call: Call<List<Server>>) {
        val queue = Queue()

        fun start() {
            call.enqueue(queue)
        }
    }

    class Queue : Callback<List<Server>> {
        private val callbacks = mutableListOf<Callback<List<Server>>>()

        fun enqueue(callback: Callback<List<Server>>) {
            callbacks.add(callback)
        }

        override fun onResponse(call: Call<List<Server>>, response: Response<List<Server>>) {
            callbacks.forEach { it.onResponse(call, response) }
        }

        override fun onFailure(call: Call<List<Server>>, t: Throwable) {
            callbacks.forEach { it.onFailure(call, t) }
        }
    }
}
