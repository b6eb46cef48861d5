// Stand-in for RxHttp's rxhttp.wrapper.param.Param (liujingxing/rxhttp, not served here): the url,
// method, parameters and headers of one request, built into an OkHttp request (POST: parameters
// as a JSON body; GET: parameters as the query).
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import rxhttp.wrapper.utils.GsonUtil;

public class Param<P> {
    private final String url;
    private final Method method;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();

    public Param(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public P addAll(Map<String, ?> map) {
        params.putAll(map);
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P addAllHeader(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) headers.set(e.getKey(), e.getValue());
        return (P) this;
    }

    public Request buildRequest() {
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if (method.isPost()) {
            MediaType json = MediaType.get("application/json; charset=utf-8");
            return builder.url(url).post(RequestBody.create(GsonUtil.toJson(params), json)).build();
        }
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.url(httpUrl.build()).get().build();
    }
}
