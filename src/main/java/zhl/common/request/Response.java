package zhl.common.request;

/**
 * The server's reply to a Request: code 0 is success, msg the server's message, data read into
 * the type registered for the request code.
 */
public class Response {
    private final int code;
    private final String msg;
    private final Object data;

    Response(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return msg;
    }
}
