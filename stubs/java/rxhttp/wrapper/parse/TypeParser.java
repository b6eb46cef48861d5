// Stand-in for RxHttp's rxhttp.wrapper.parse.TypeParser (liujingxing/rxhttp, not served here): a
// parser that knows its result's type arguments, either given or read from the subclass's generic
// superclass (an anonymous `object : ResponseParser<Foo>() {}` gives types = [Foo]).
package rxhttp.wrapper.parse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeParser<T> implements Parser<T> {
    protected Type[] types;

    protected TypeParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        types = ((ParameterizedType) superclass).getActualTypeArguments();
    }

    public TypeParser(Type type) {
        types = new Type[]{type};
    }
}
