/*
 * Event object carrying one URL string, fixed when it is built.
 */
package event;

public class ClipTextEvent {
    public String url;

    public ClipTextEvent(String url) {
        this.url = url;
    }
}
