/*
 * Event with no fields; its type alone is the whole message.
 */
package event;

public class ResetEvent {
}
