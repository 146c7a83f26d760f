/*
 * Event carrying one flag, show, set once by its constructor.
 */
package event;

public class FloatingWindowEvent {
    public boolean show;

    public FloatingWindowEvent(boolean show) {
        this.show = show;
    }
}
