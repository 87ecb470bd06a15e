/*
 * Builds Gson Type tokens once, so generic types such as BaseBean<Object> keep their arguments
 * when parsing JSON.
 */
package app.config2;

import com.cloud.tmc.vuid.data.BaseBean;
import com.cloud.tmc.vuid.data.GatwayBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class GsonTypes {
    /**
     * The anonymous TypeToken subclass captures the type argument at runtime.
     */
    public static final Type baseBeanType = new TypeToken<BaseBean<Object>>() {
    }.getType();

    public static final Type gatewayBeanType = new TypeToken<GatwayBean>() {
    }.getType();
}
