package tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Where request results are delivered.
 */
object Schedulers {
    /** Runs each task on the main thread. */
    val main = Executor { Handler(Looper.getMainLooper()).post(it) }
}
