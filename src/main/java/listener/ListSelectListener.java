/*
 * Callback given the chosen item's text and its position in the list.
 */
package listener;

public interface ListSelectListener {
    void onSelect(String text, int index);
}
