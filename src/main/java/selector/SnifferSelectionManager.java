package selector;

import java.util.ArrayList;
import java.util.List;

/**
 * The sniffed media URLs chosen for download.
 */
public class SnifferSelectionManager {

    private static final SnifferSelectionManager INSTANCE = new SnifferSelectionManager();

    /**
     * The list is kept in selection order, and a URL is held at most once because select toggles.
     */
    private final List<String> mSelected = new ArrayList<>();

    public static SnifferSelectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Selects the URL, or unselects it when it is already selected (the check on each item).
     */
    public void select(String url) {
        if (!mSelected.remove(url)) {
            mSelected.add(url);
        }
    }

    public boolean isSelected(String url) {
        return mSelected.contains(url);
    }

    public List<String> getSelected() {
        // Returns a copy, so changing it does not change the selection.
        return new ArrayList<>(mSelected);
    }

    public void removeAll() {
        mSelected.clear();
    }
}
