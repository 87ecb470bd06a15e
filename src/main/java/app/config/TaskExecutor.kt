/*
 * Runs tasks on a cached thread pool that is created when the object is constructed and shared
 * through the companion.
 */
package app.config

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

class TaskExecutor {

    var executor: ExecutorService? = null

    init {
        initExecutor()
    }

    fun initExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool()
        }
    }

    /**
     * If the pool is shut down, the task is dropped without logging; a RejectedExecutionException
     * is logged and the task is discarded.
     */
    fun execute(runnable: Runnable) { try {
        if (!executor!!.isShutdown && executor != null) {
            executor!!.execute(runnable)
        }
    } catch (e: RejectedExecutionException) {
        Logger2.logException(e)
    } }

    internal object Holder { val instance = Holder; val shared = TaskExecutor()}
    companion object {

        val shared: TaskExecutor = Holder.shared
    }

}
