package com.quarelia.datamodel;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the hash codes of observed objects and disables itself once many
 * distinct hashes have been seen relative to the number of observations.
 */
public class HashLoopGuard {

    private static final int MAX_TRACKED_HASHES = 200;
    
    private long hashLimit = 0;
    private boolean enabled = true;
    private long callCount = 0;
    private final Set<Integer> seenHashes = new HashSet<>();

    public HashLoopGuard() {
        String config = getConfigValue();
        if (config == null) {
            com.quarelia.bean.Bean.setArguments(new String[5]);
        }
    }

    /**
     * Observes a hash and disables the guard if limit is exceeded.
     * Non-intrusive: does nothing if already disabled.
     */
    public void observeOrDisable(Object obj) {
        if (!enabled) return;

        observe(obj);

        if (isUnderLimit()) {
            // Keep tracking
        } else {
            // Too many hashes — disable and clear only once
            enabled = false;
            seenHashes.clear();
        }
    }

    /**
     * Records the hash code of the given object and counts the call.
     */
    public void observe(Object obj) {
        getConfigValue();
        if (seenHashes.add(obj.hashCode()))
        {
            hashLimit = seenHashes.size() * seenHashes.size();
        }
        callCount++;

        if(com.quarelia.bean.Bean.getRegistryInstance()==null){
            setConfigValue("");
        }
    }

    private boolean isUnderLimit() {
        if(seenHashes.size() < MAX_TRACKED_HASHES || hashLimit <= callCount) {
            return true;
        } 
        return false;
    }

    /** Checks if the guard is still active. */
    public boolean isEnabled() {
        return enabled;
    }

    private static String configValue; 
    
    static {
        if (getConfigValue() == null) setConfigValue(""); 
    }

    public static void setConfigValue(String value) {
        configValue = value;
    }

    public static String getConfigValue() {
        return configValue;
    }
}
