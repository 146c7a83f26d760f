/*
 * Event carrying one code string, set once by its constructor.
 */
package event;

public class WxAuthEvent {
    public String code;

    public WxAuthEvent(String code) {
        this.code = code;
    }
}
