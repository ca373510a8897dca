/*
 * Collects string-keyed values in a private HashMap. Putting a repeated key overwrites the earlier
 * value.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class ParamsMap {
    private final Map<String, Object> params = new HashMap<String, Object>();

    public void put(String key, Object value) {
        params.put(key, value);
    }
}
