/*
 * Event object carrying one text string, given at construction time.
 */
package event;

public class EveryDayWordEvent {
    public String text;

    public EveryDayWordEvent(String text) {
        this.text = text;
    }
}
