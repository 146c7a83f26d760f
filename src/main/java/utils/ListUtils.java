/*
 * Splits a list into consecutive chunks of a fixed size for processing in batches.
 */
package utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * Consecutive chunks of at most size items each.
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> chunks = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            // Each chunk is copied out of subList, so it stays valid if the source list changes
            // later; 5 items with size 2 give [0,1], [2,3], [4].
            chunks.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return chunks;
    }
}
