/*
 * Event carrying one int index, set once by its constructor.
 */
package event;

public class JumpMainTabEvent {
    public int index;

    public JumpMainTabEvent(int index) {
        this.index = index;
    }
}
