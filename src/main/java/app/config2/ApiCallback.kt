package app.config2

import app.config.Logger2
import com.cloud.tmc.vuid.data.BaseBean
import com.google.gson.Gson
import com.transsion.http.impl.StringCallback
import java.lang.reflect.Type

/**
 * Parses the gateway's BaseBean envelope with the subclass's type. Only code SUCCESS_CODE is a
 * success; any other code, an unreadable body or a failed request goes to onFailure(BaseBean).
 */
abstract class ApiCallback<T> : StringCallback(true) {

    abstract val type: Type

    abstract fun onSuccess(bean: BaseBean<T>)

    abstract fun onFailure(fail: BaseBean<Any>)

    override fun onSuccess(statusCode: Int, result: String?) {
        val bean: BaseBean<T>? = try {
            Gson().fromJson(result, type)
        } catch (e: Exception) {
            Logger2.logException(e)
            null
        }
        if (bean == null) {
            onFailure(BaseBean(statusCode, null, "empty response"))
        } else if (bean.code == SUCCESS_CODE) {
            onSuccess(bean)
        } else {
            onFailure(BaseBean(bean.code, null, bean.message))
        }
    }

    override fun onFailure(statusCode: Int, result: String?, throwable: Throwable?) {
        onFailure(BaseBean(statusCode, null, throwable?.message ?: result))
    }

    companion object {
        const val SUCCESS_CODE = 0
    }
}
