package callback;

/** Result of an {@link utils.HttpRequest} call, delivered on the main thread. */
public interface HttpCallback {

    void onSuccess(String result);

    /**
     * Activities show errorMsg directly in a toast, so it must be readable text.
     */
    void onFailure(String errorMsg);
}
