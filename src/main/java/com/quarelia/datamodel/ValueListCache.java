/*
 * Keeps two grouping lists per key, built from a flat string list by alternating position. Even
 * positions become label groupings and odd positions raw groupings, stored as the pair (raw,
 * label). The getters copy one side and may append a grouping for an imputed choice, and they
 * return null instead of an empty list. Every getter requires the key to be present, because a
 * missing key throws NullPointerException.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.util.Pair3;

public class ValueListCache {

    public final Map<String, Pair3<List<Grouping>, List<Grouping>>> entries;

    public ValueListCache() {
        entries = new HashMap<String, Pair3<List<Grouping>, List<Grouping>>>();
    }

    /**
     * Each property list is split the same way as in addIfAbsent.
     */
    public ValueListCache(Map<String, List<String>> properties) {
        entries = new HashMap<String, Pair3<List<Grouping>, List<Grouping>>>();
        entries.putAll(properties.entrySet().stream().collect(
                Collectors.toMap(
                        keyAndValue -> keyAndValue.getKey(),
                        keyAndValue -> buildValuePair(keyAndValue.getValue()))));
    }

    /**
     * Example: ["a","1","b","2","c"] gives labels a, b and c and raws 1 and 2, so an odd-length
     * list leaves one more label than raw.
     */
    private Pair3<List<Grouping>, List<Grouping>> buildValuePair(List<String> propertyValues) {
        int index = 0;
        List<Grouping> rawValues = new ArrayList();
        List<Grouping> labelValues = new ArrayList();
        for (String value : propertyValues) {
            if (index++ % 2 == 0) {
                labelValues.add(new Grouping(value, GroupingType.UNIQUE_VALUES, value));
            } else {
                rawValues.add(new Grouping(value, GroupingType.UNIQUE_VALUES, value));
            }
        }
        return new Pair3<>(rawValues, labelValues);
    }

    public void addIfAbsent(String key, List<String> propertyValues) {
        if (!entries.containsKey(key)) {
            entries.put(key, buildValuePair(propertyValues));
        }
    }

    /**
     * The imputed choice is added when there are no more raws than labels. With 2 raws and 3
     * labels the result has 3 entries, and with 2 and 2 it also gains one, because ties favour
     * this side.
     */
    public List<Grouping> getFirstValues(String key, String imputedChoice) {
        List<Grouping> result = new ArrayList<>(entries.get(key).first);
        if (imputedChoice != null && result.size() <= entries.get(key).second.size()) {
            result.add(new Grouping(imputedChoice, GroupingType.UNIQUE_VALUES, imputedChoice));
        }
        return result.size() > 0 ? result : null;
    }

    public List<Grouping> getSecondValues(String key, String imputedChoice) {
        List<Grouping> result = new ArrayList<>(entries.get(key).second);
        // The strict comparison means that with equal counts only getFirstValues appends the
        // imputed choice, never this method.
        if (imputedChoice != null && result.size() < entries.get(key).first.size()) {
            result.add(new Grouping(imputedChoice, GroupingType.UNIQUE_VALUES, imputedChoice));
        }
        return result.size() > 0 ? result : null;
    }

    public String getDefaultIfEmpty(String key, String defaultChoice) {
        // Lists built by buildValuePair are never null, so for those entries this returns null; it
        // returns the default only for pairs put directly into the public map with both sides
        // null.
        return (defaultChoice != null && entries.get(key).first == null && entries.get(key).second == null) ? defaultChoice : null;
    }
}
