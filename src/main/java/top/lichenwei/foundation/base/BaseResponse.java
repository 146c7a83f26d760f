package top.lichenwei.foundation.base;

/**
 * The server's plain reply: a status code (200 is success) and a message to show.
 */
public class BaseResponse {
    /**
     * 200 means success; any other code comes with a message to show.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
