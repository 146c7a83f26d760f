/*
 * Event object carrying one URL string, given at construction time.
 */
package event;

public class FtpUrlEvent {
    public String url;

    public FtpUrlEvent(String url) {
        this.url = url;
    }
}
