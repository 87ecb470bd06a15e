/*
 * Adapts an API response to an optional LoadCallback: success is forwarded without its payload,
 * and failure as the bean's code and message.
 */
package vuid.token.base

import com.cloud.tmc.vuid.data.BaseBean
import com.google.gson.reflect.TypeToken
import app.config2.ApiCallback
import app.net.callback.LoadCallback
import java.lang.reflect.Type

class TokenCallback(val listener: LoadCallback?) : ApiCallback<Any>() {
    override val type: Type
        get() = object : TypeToken<BaseBean<Any>>() {}.type

    override fun onSuccess(bean: BaseBean<Any>) {
        listener?.onSuccess()
    }

    override fun onFailure(fail: BaseBean<Any>) {
        listener?.onFailure(fail.code, fail.message)
    }
}
