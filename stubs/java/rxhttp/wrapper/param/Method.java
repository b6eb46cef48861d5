// Stand-in for RxHttp's rxhttp.wrapper.param.Method (liujingxing/rxhttp, not served here).
package rxhttp.wrapper.param;

public enum Method {
    GET, POST;

    public boolean isPost() {
        return this == POST;
    }
}
