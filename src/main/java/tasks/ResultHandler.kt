package tasks

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.Executor

/**
 * Hands a request's result to [callback] on [scheduler] instead of the thread it arrived on.
 */
class ResultHandler<T>(private val scheduler: Executor, private val callback: Callback<T>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        scheduler.execute { callback.onResponse(call, response) }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        scheduler.execute { callback.onFailure(call, t) }
    }
}
