/*
 * Writes to Android Log only when enabled is true. Each message is tagged with a caller's file,
 * method and line, read from a new Throwable's stack trace. These values are held in shared fields
 * that each log call overwrites.
 */
package app.config

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

object Logger2 {
    var tag:String? = null
    var methodName:String? = null
    var lineNumber:Int = 0
    var enabled:Boolean = false

    fun formatMessage(message: String): String {
        val stringBuffer = StringBuffer("================").append(methodName).append("(").append(tag).append(":").append(lineNumber).append(")================:").append(message)
        return stringBuffer.toString()
    }
    /**
     * Logs the exception's stack trace through logError; a null ex logs an empty string.
     */
    fun logException(ex: Throwable?) {
        if (!enabled) return
        val stringWriter = StringWriter()
        PrintWriter(stringWriter).use { printWriter ->
            ex?.printStackTrace(printWriter)
        }
        val stackTrace = stringWriter.toString()
        logError(stackTrace)
    }

    fun captureCaller(elements: Array<out StackTraceElement>?) {
        // Index 1 is the frame that called the logging method, so entries from logException carry
        // logException's own frame.
        tag = elements?.get(1)?.fileName
        methodName = elements?.get(1)?.methodName
        lineNumber = elements!![1].lineNumber
    }
    // Each call captures and logs under the object's lock, so calls on other threads do not
    // mix their tags and lines.
    @Synchronized
    fun logDebug(message: String) {
        if (!enabled) return
        captureCaller(Throwable().stackTrace)
        Log.d(tag, formatMessage(message))
    }
    @Synchronized
    fun logError(message: String) {
        if (!enabled) return
        captureCaller(Throwable().stackTrace)
        Log.e(tag, formatMessage(message))
    }
    @Synchronized
    fun logInfo(message: String) {
        if (!enabled) return
        captureCaller(Throwable().stackTrace)
        Log.i(tag, formatMessage(message))
    }

}
