/*
 * Event carrying one enable flag, set once by its constructor.
 */
package event;

public class PagerTabStateEvent {
    public boolean enable;

    public PagerTabStateEvent(boolean enable) {
        this.enable = enable;
    }
}
