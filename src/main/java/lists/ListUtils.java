package lists;

import java.util.Collections;
import java.util.List;

public final class ListUtils {
    /**
     * Returns a read-only view of the given list.
     */
    public static List toReadOnlyList(List list) {
        return Collections.unmodifiableList(list);
    }
}
