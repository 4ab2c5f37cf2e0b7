package zhl.common.request;

/**
 * Called on the main thread. onSuccess gets every reply the server gave, also one whose code is
 * not 0 (Response.isSuccess() is then false); onFailure gets the cases without a reply to read:
 * no connection, an HTTP error status or a reply that cannot be parsed.
 */
public interface RequestCallback {
    void onSuccess(Request request, Response response);

    void onFailure(Request request, String message);
}
