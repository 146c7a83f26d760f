/*
 * Event carrying a list of path strings, stored as given.
 */
package event;

import java.util.List;

public class MediaSelectEvent {
    public List<String> paths;

    public MediaSelectEvent(List<String> paths) {
        this.paths = paths;
    }
}
