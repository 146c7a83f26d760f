/*
 * Event carrying a message and a URL, both set once.
 */
package event;

public class SnifferTipEvent {
    public String message;
    public String url;

    public SnifferTipEvent(String message, String url) {
        this.message = message;
        this.url = url;
    }
}
