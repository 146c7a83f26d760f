/*
 * Event object carrying a single URL string, given at construction.
 */
package event;

public class ConvertUrlEvent {
    public String url;

    public ConvertUrlEvent(String url) {
        this.url = url;
    }
}
