/*
 * Insertion-ordered map of recent file entries capped at 20; any insertion that grows it to 21
 * evicts the eldest entry.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.RecentFileInfo;

import java.util.LinkedHashMap;
import java.util.Map;

class RecentCache extends LinkedHashMap<RecentFileInfo, Boolean> {

    RecentCache(RecentFiles owner) {
        this.owner = owner;
    }

    final RecentFiles owner;

    @Override
    protected boolean removeEldestEntry(Map.Entry<RecentFileInfo, Boolean> eldest) {
        return this.size() > 20;
    }
}
