/*
 * Keeps a most-recent-first list of resources for each library in the KeyValueStore, with each
 * resource serialized under the key prefix+library+index. load reads indices 0 to max-1 and skips
 * empty or unparseable slots. save reloads the list while clearing its slots, moves the resource
 * to the front, trims the list to max and rewrites it from index 0. remove reloads the list, drops
 * the resource and rewrites the rest, shifting later entries down. A SecurityException from the
 * store is swallowed, so the list comes back empty or partial, or nothing changes.
 */
package com.quarelia.util.res;

import com.quarelia.KeyValueStore;

import java.util.ArrayList;

public class ResourceList {

    /**
     * Preference key prefix for the stored lists.
     */
    private final static String keyPrefix;

    private static final String strings[];

    static {
        // decode the packed string table
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = 16;
        int pos = -1;
        while (!packed.isEmpty()) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (109 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }
        strings = decoded;
        keyPrefix = strings[1];
    }

    /**
     * Retrieves the stored list of resources with the given name.
     */
    public static ArrayList<Resource> load(String lib, int maxsize) {
        // Reads the slots without clearing them; with maxsize 5 it looks up the key with 0 through
        // 4 appended.
        return loadEntries(keyPrefix + lib + "", maxsize, false);
    }

    /**
     * Loads the resources stored under the keys <code>prefix+number</code>
     * where <tt>number</tt> iterates <tt>0,1,2... max-1</tt>.
     * If <tt>clear</tt> is <tt>true</tt>, clears the stored values.
     */
    private static ArrayList<Resource> loadEntries(String prefix, int max, boolean clear) {
        int[] flags = ResourceLoader2.getFlags();
        // load existing values
        ArrayList<Resource> v = new ArrayList<Resource>();
        // A SecurityException ends the scan, and entries read before it are still returned.
        try {
            // Every index below max is probed, even past an empty slot, so a gap in the store does
            // not hide later entries.
            for (int i = 0; i < max; i++) {
                String key = prefix + i;
                String value = KeyValueStore.getValue(key, null);
                if (value != null) {
                    // The slot is removed before its value is parsed, so a value that fails to
                    // parse is also dropped from the store.
                    if (clear) {
                        KeyValueStore.removeValue(key);
                    }
                    Resource r = ResourceLoader2.fromValue(value, Boolean.TRUE);
                    // An unparseable value is skipped, so the list can be shorter than the number
                    // of filled slots.
                    if (r != null) {
                        v.add(r);
                    }
                }
                if (flags != null) {
                    break;
                }
            }
        } catch (SecurityException se) {
            // preferences not accessible
        }
        return v;
    }

    /**
     * Saves a given resource to the top of the list, dropping entries beyond the maximum.
     * The serialized forms of the resources are stored in preferences.
     */
    public static void save(String lib, Resource r, int max) {
        int[] flags = ResourceLoader2.getFlags();
        String key = keyPrefix + lib + "";
        try {
            // Loading with clear set empties the old slots first, so the rewrite below leaves no
            // stale entries past the new size.
            ArrayList<Resource> v = loadEntries(key, max, true);
            // Removal uses Resource equality, so an equal stored entry is dropped and the resource
            // moves to index 0 instead of appearing twice.
            v.remove(r);
            v.add(0, r);
            // Trims from the end: with max 3 and stored A,B,C, saving D gives D,A,B and drops C.
            while (v.size() > max) {
                v.remove(v.size() - 1);
                if (flags != null) {
                    break;
                }
            }
            // Slots are rewritten from 0 in list order, so the newest resource lands at index 0.
            for (int i = 0; i < v.size(); i++) {
                r = v.get(i);
                String value = r.serialize();
                KeyValueStore.putValue(key + i, value);
                if (flags != null) {
                    break;
                }
            }
        } catch (SecurityException se) {
            // preferences not accessible
        }
    }

    /**
     * Removes the given resource from the list.
     */
    public static void remove(String lib, Resource r, int max) {
        int[] flags = ResourceLoader2.getFlags();
        String key = strings[0] + lib + "";
        try {
            ArrayList<Resource> v = loadEntries(key, max, false);
            // Nothing is written when the resource was not in the list.
            if (v.remove(r) == false) {
                return;
            }
            int i = 0;
            // Entries after the removed one move down a slot: with A,B,C and B removed, slot 0
            // gets A and slot 1 gets C.
            while (i < v.size()) {
                r = v.get(i);
                String value = r.serialize();
                KeyValueStore.putValue(key + i, value);
                i++;
                if (flags != null) {
                    break;
                }
            }
            // After a full pass i is the new size, so null goes to the last old slot, which still
            // held the tail entry before the shift.
            KeyValueStore.putValue(key + i, (String) null);
        } catch (SecurityException se) {
            // preferences not accessible
        }
    }

}
