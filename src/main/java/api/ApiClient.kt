package api

import android.content.Context
import com.brilelin.ovpn.data.models.Server
import com.nebulatech.voocvpnpro.R
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The app's API: the server list, and the service's reports when it connects to or leaves a
 * server. The base URL is the `api_base_url` setting.
 */
interface ApiClient {
    @GET("servers")
    suspend fun getServers(): Response<List<Server>>

    /** The same list as a Call, for callers that take the result through callbacks (ServerClient). */
    @GET("servers")
    fun serversCall(): Call<List<Server>>

    @POST("servers/{id}/connect")
    fun connect(@Path("id") id: Int): Call<Void>

    @POST("servers/{id}/disconnect")
    fun disconnect(@Path("id") id: Int): Call<Void>

    companion object {
        @Volatile
        private var instance: ApiClient? = null

        @JvmStatic
        fun getInstance(context: Context): ApiClient =
            instance ?: synchronized(this) {
                instance ?: Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiClient::class.java)
                    .also { instance = it }
            }
    }
}
