/*
 * Holds a map from Position2 keys to long values together with a mutable row count, plus one Bean
 * array shared by the whole class through static accessors.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.HashMap;

public class CachedIndex {

    /**
     * Starts empty for each instance; because the field is public and final, callers fill the map
     * directly.
     */
    public final HashMap<Position2, Long> offsets;

    public long rowCount;

    private static Bean[] components;

    static {
        if (getComponents() != null) {
            setComponents(new Bean[4]);
        }
    }

    public CachedIndex(long rowCount) {
        this.offsets = new HashMap<>();
        this.rowCount = rowCount;
        if (Bean.getNameArray() == null) {
            setComponents(new Bean[4]);
        }
    }

    public static void setComponents(Bean[] components) {
        CachedIndex.components = components;
    }

    public static Bean[] getComponents() {
        return components;
    }
}
