/*
 * Detects version changes, per resource source and for the program as a whole, and purges caches
 * when a version changes. syncResource compares the text stored in KeyValueStore for a source with
 * the current version text, and appends the instance id once ResourceHub is initialized. syncAll
 * does the same for one global key and purges SyncManager. A mismatch in either sets the
 * session-wide changed flag, which nothing resets, so later syncs also purge and rewrite their
 * stored version even when their own version matched. Keys and log messages come from the strings
 * table filled by the static block.
 */
package com.quarelia.datamodel;

import com.quarelia.CommandFactory;
import com.quarelia.LoggingSetup;
import com.quarelia.KeyValueStore;
import com.quarelia.ResourceHub;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.QueryRuntime;
import com.quarelia.ApplicationException;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.InstanceId;
import com.quarelia.util.Version;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.Logger;

/**
 * Records, per resource source, the program version it was last synchronized
 * at, and purges package caches when that version changes.
 */
public class ResourceSyncHelper {
    protected final static Logger LOG;
    
    private static final String syncKeyPrefix;
    
    /**
     * Sources already synchronized in this session; each one is synchronized
     * at most once per session.
     */
    private static final Set<ScriptProcessDefinition> syncedKeys = new HashSet<>();
    
    /**
     * True if any resources were changed this session.
     */
    private static boolean changed = false;
    
    /**
     * @param sourceDef
     *            the resource source to sync
     * @param packageManagers
     *            package manager instances required for purging cached items
     *            should the resources change
     */
    public static void syncResource(ScriptProcessDefinition sourceDef, List<AbstractPackageManager> packageManagers) throws IOException, com.quarelia.util.ContextualException {
        String token = QueryRuntime.currentToken();
        
        // The whole check runs under the set's monitor, so two threads syncing the same source
        // cannot both purge it; membership relies on the source's equals and hashCode.
        synchronized(syncedKeys) {
            if (syncedKeys.contains(sourceDef)) {
                return;
            }
            
            String key = sourceDef.getKey();
            String syncKey = strings[14] + key;
            
            String prevSyncVersion = KeyValueStore.getValue(syncKey, null);
            
            String vStr = Version.current().text;
            if (ResourceHub.isInitialized()) {
                vStr = vStr + "" + InstanceId.getInstanceId();
            }
            
            if (prevSyncVersion == null
                    || !prevSyncVersion.equals(vStr)) {
                changed = true;
                LOG.info(strings[7] + sourceDef + strings[4]
                        + prevSyncVersion + strings[13] + vStr);
                if (token != null) {
                    Bean.run(new String[2]);
                    LOG.debug(strings[8] + sourceDef
                            + strings[0] + prevSyncVersion
                            + strings[9] + vStr);
                }
            }
            else {
                LOG.debug(strings[8] + sourceDef
                        + strings[0] + prevSyncVersion
                        + strings[9] + vStr);
            }
            
            boolean diagnostic = DiagnosticLog.isEnabled();
            // In diagnostic mode, internal packages are purged first. With a token present, only
            // the first manager is purged, both here and in the full purge below.
            if (diagnostic) {
                LOG.info(strings[3] + sourceDef);
                for (AbstractPackageManager packageManager : packageManagers) {
                    packageManager.purgeAllInternalPackages();
                    if (token != null) {
                        break;
                    }
                }
            }
            // Example: stored X, current Y, diagnostic off. changed is set, every manager runs
            // purgeAllPackages, and Y is stored. In diagnostic mode without a token nothing is
            // stored, so the next session sees the mismatch again.
            if ((!diagnostic || token != null) && changed) {
                LOG.info(strings[12] + sourceDef);
                for (AbstractPackageManager packageManager : packageManagers) {
                    packageManager.purgeAllPackages();
                    if (token != null) {
                        break;
                    }
                }
                
                KeyValueStore.putValue(syncKey, vStr);
            }
            
            // Reached only if the purges did not throw; if one throws, the source stays unmarked
            // and is checked again on the next call.
            syncedKeys.add(sourceDef);
        }
    }
    
    /**
     * Purges the cache when the program version differs from the one recorded
     * at the last synchronization.
     */
    public static void syncAll() {
        String token = QueryRuntime.currentToken();
        // Returns before reading or writing any store entry when commands cannot run. In this
        // method the token only decides whether the debug line is also logged.
        if (!CommandFactory.canRun()) {
            return;
        }
        String syncKey = strings[11];
        String prev = KeyValueStore.getValue(syncKey, null);
        String current = Version.current().text;
        if (prev == null || !prev.equals(current)) {
            changed = true;
            LOG.info(strings[10]
                    + prev + strings[9] + current);
            if (token != null) {
                LOG.debug(strings[2] + prev
                        + strings[9] + current);
            }
        }
        else {
            LOG.debug(strings[2] + prev
                    + strings[9] + current);
        }
        
        // Unlike syncResource, a token does not override diagnostic mode here.
        if (!DiagnosticLog.isEnabled() && changed) {
            LOG.info(strings[5]);
            com.quarelia.dm.SyncManager.INSTANCE.purge();
            KeyValueStore.putValue(syncKey, current);
        }
    }
    
    
    
    private static final String[] strings;
    static {
        // The first call fills slots from index 0 and returns how many it used, and the second
        // call appends after them. LOG and the prefix are assigned only once the table is
        // complete.
        String[] decoded = new String[15];
        int count = unpack("", '\t', 100, decoded, 0);
        unpack("", '\n', 8, decoded, count);
        strings = decoded;
        syncKeyPrefix = strings[1];
        LOG = LoggingSetup.getLogger(strings[6]);
    }

    // Splits the packed text into length-prefixed segments and decodes each into out.
    private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
        int length = packed.length();
        char segmentLength = firstLength;
        int pos = -1;
        if (packed.isEmpty()) return count;
        while (true) {
            // pos is incremented before the end index is computed. Example: a first length of 2
            // takes chars 0 and 1, the char at index 2 gives the next length L, and the next
            // segment covers chars 3 to 2+L, so length chars are skipped.
            String segment = packed.substring(++pos, pos + segmentLength);
            out[count++] = decode(segment, key);
            if ((pos += segmentLength) < length) {
                segmentLength = packed.charAt(pos);
            } else {
                return count;
            }
        }
    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int i = 0;
        // The body runs before the length test, so segment must be non-empty. Each char is XORed
        // with key ^ mask(i), and mask repeats every seven positions.
        do {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int i) {
        switch (i % 7) {
            case 0:
                return 74;
            case 1:
                return 33;
            case 2:
                return 97;
            case 3:
                return 34;
            case 4:
                return 95;
            case 5:
                return 118;
            default:
                return 18;
        }
    }
}
