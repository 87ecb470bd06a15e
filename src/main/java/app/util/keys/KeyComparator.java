/*
 * Orders Map entries by the natural order of their String keys; other key types throw
 * ClassCastException.
 */
package app.util.keys;

import java.util.Comparator;
import java.util.Map;

public class KeyComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return ((String) ((Map.Entry) obj).getKey()).compareTo(
                (String) ((Map.Entry) obj2).getKey());
    }

    public KeyComparator(FeatureFlags flags) {
    }
}
