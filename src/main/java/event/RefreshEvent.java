/*
 * Event with an action code; DouyinParser posts 0 on task changes.
 */
package event;

public class RefreshEvent {
    public int action;

    public RefreshEvent(int action) {
        this.action = action;
    }
}
