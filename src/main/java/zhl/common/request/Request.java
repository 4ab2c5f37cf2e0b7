package zhl.common.request;

import com.android.volley.RequestConfig;

import java.lang.reflect.Type;

/**
 * One request to the app's server: its code and its arguments. RequestFactory builds it with
 * the type that the reply's data is read into.
 */
public class Request {
    private final int type;
    private final Object[] args;
    private final Type dataType;
    private RequestConfig config;

    Request(int type, Object[] args, Type dataType) {
        this.type = type;
        this.args = args;
        this.dataType = dataType;
    }

    /**
     * The request code, e.g. 222 for the textbook grades.
     */
    public int getType() {
        return type;
    }

    Object[] getArgs() {
        return args;
    }

    Type getDataType() {
        return dataType;
    }

    /**
     * How the reply is fetched; CachePolicy.CACHE_NET answers from the last reply first, then
     * from the server (see RequestManager).
     */
    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    RequestConfig getConfig() {
        return config;
    }
}
