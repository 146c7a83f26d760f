/*
 * Message text; DouyinParser posts one after adding download tasks.
 */
package event;

public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
