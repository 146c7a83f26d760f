/*
 * Event carrying an int height and whether to delete the original.
 */
package event;

public class CompressSettingsEvent {
    public int height;
    public boolean deleteOriginal;

    public CompressSettingsEvent(int height, boolean deleteOriginal) {
        this.height = height;
        this.deleteOriginal = deleteOriginal;
    }
}
