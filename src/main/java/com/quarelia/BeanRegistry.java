/*
 * Keeps Calculation entries keyed by their calc_id, in the order they were added, and looks keys
 * up first exactly and then trimmed and case-insensitively. Separately, it holds one static Bean
 * array that all callers share through the static get, touch and register methods.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.quarelia.bean.Bean;

public class BeanRegistry {
    /**
     * LinkedHashMap keeps insertion order, so getBeans lists entries in the order they were added;
     * re-adding an existing calc_id replaces the value but keeps its first position.
     */
    private final Map<String, Calculation> beans = new LinkedHashMap<String, Calculation>();

    /**
     * Returns the stored spelling of the key. For example, with "Total" stored, " total " fails
     * the exact test, is trimmed to "total", and then matches "Total", so "Total" is returned. The
     * case-insensitive scan goes past the first key only while NamedHolder.getDefaults() is
     * non-null.
     */
    public String findKey(String calc_id) {
        Bean[] defaults = NamedHolder.getDefaults();
        if (calc_id == null) return null;
        // The exact test runs before trimming, so a stored key that has surrounding spaces is
        // still found.
        if (this.beans.containsKey(calc_id)) return calc_id;
        calc_id = calc_id.trim();
        for (String key : this.beans.keySet()) if (key.equalsIgnoreCase(calc_id)) return key; else if (defaults == null) break;
        return null;
    }

    public boolean containsKey(String qualitative_id) {
        return this.findKey(qualitative_id) != null;
    }
    public void addBean(Calculation bean) {
        this.beans.put(bean.calc_id, bean);
    }
    public ArrayList<Calculation> getBeans() {
        // Returns a new list, so adding to or removing from it leaves the map unchanged.
        return new ArrayList<Calculation>(this.beans.values() );
    }

    public boolean isEmpty() {
        return this.beans.isEmpty();
    }

    /** The bean table that the model classes read and set while they run: unset (null) until one of them sets it. */
    private static Bean[] cachedBeans;

    public static Bean[] getCachedBeans() {
        return cachedBeans;
    }

    public static Bean[] touch() {
        return cachedBeans;
    }

    public static void register(Bean[] beans) {
        cachedBeans = beans;
    }
}
