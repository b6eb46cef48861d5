// Stand-in for RxHttp's rxhttp.wrapper.utils.GsonUtil (liujingxing/rxhttp, not served here).
package rxhttp.wrapper.utils;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    /**
     * This is plain Gson, without the RxHttp GsonUtil adapters that read empty strings as zero.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
