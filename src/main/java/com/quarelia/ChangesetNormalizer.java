/*
 * Prunes and fills in server changesets for changes keyed by DeviceFilterListener objects, walking
 * the revision list from newest to oldest. A set of keys seen so far carries state across
 * revisions, so what happens to a change depends on the changes already visited in newer
 * revisions. Matching changes get their old or new value copied from the listener's current value,
 * and some are removed from their changeset. Revisions left with no changes can also be dropped
 * from the list.
 */
package com.quarelia;

import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChangesetNormalizer
{

    /**
     * The list is modified in place. Changes are removed through each changeset's iterator. With
     * preserveLocals, emptied revisions are removed through the Guava reversed view, which writes
     * through to revisions, so that list must support removal.
     */
    public static void applyChanges(final List<ServerStateRevision> revisions, final boolean preserveLocals) {
        final int[] cachedIds = IdCache.getCachedIds();
        // Keys met in newer revisions: type-1 changes take a key out, and type-2 and type-3
        // changes put it in.
        final Set<Object> newKeysSeen = new HashSet<Object>();
        // Walk the revisions from newest to oldest
        for (final Iterator<ServerStateRevision> revisionIt = Lists.reverse(revisions).iterator(); revisionIt.hasNext();) {
            final ServerStateRevision revision = revisionIt.next();
            for (final Iterator<FragmentChange> it = revision.serverChangeset.changes.iterator(); it.hasNext();) {
                final FragmentChange change = it.next();
                // Changes keyed by anything other than a DeviceFilterListener are left as they
                // are.
                if (change.key instanceof DeviceFilterListener && (((DeviceFilterListener) change.key).isActive() || cachedIds != null)) {
                    // Change types are mapped to 1, 2 or 3 through ChangeTypeOrdinalMap; a type
                    // with any other mapping reaches default and throws IllegalStateException.
                    switch (ChangeTypeOrdinalMap.typeOrdinals[change.type.ordinal()]) {
                        case 1: {
                            // A type-1 change gets its newValue only when a newer revision already
                            // put this key in the set. Removing the key means an older type-1
                            // change for it finds nothing until an older type-2 or type-3 change
                            // adds it again.
                            final boolean removed = newKeysSeen.remove(change.key);
                            if (!removed || !change.getDirection().hasNew) {
                                break;
                            }
                            change.newValue = ((DeviceFilterListener) change.key).getValue();
                            if (cachedIds == null) {
                                break;
                            }
                            // falls through
                        }
                        case 2: {
                            // A type-2 change whose key is already in the set (put there by a
                            // newer type-2 or type-3 change and not removed since by a type-1) is
                            // reported together with the revision list, the revision and the key,
                            // and is then processed anyway.
                            if (!newKeysSeen.add(change.key)) {
                                com.quarelia.util.ObjectDescriber.printValue(revisions);
                                com.quarelia.util.ObjectDescriber.printValue(revision);
                                com.quarelia.util.ObjectDescriber.printValue(change.key);
                                com.quarelia.util.ErrorReporter2.report((Object) tag);
                            }
                            // The oldValue takes the listener's current value only when the
                            // change's direction carries an old value.
                            if (!change.getDirection().hasOld) {
                                break;
                            }
                            change.oldValue = ((DeviceFilterListener) change.key).getValue();
                            if (cachedIds == null) {
                                break;
                            }
                            // falls through
                        }
                        case 3: {
                            // The first type-3 change met for a key (the newest) is kept, gets its
                            // old value, and is dropped only if it then compares as unchanged. A
                            // type-3 change whose key is already in the set is removed. Example:
                            // if key K has type-3 changes in r3 (newest) and r1, r3's change stays
                            // if it differs and r1's is removed.
                            if (newKeysSeen.add(change.key)) {
                                if (change.getDirection().hasOld) {
                                    change.oldValue = ((DeviceFilterListener) change.key).getValue();
                                }
                                if (!change.isUnchanged()) {
                                    break;
                                }
                                it.remove();
                                if (cachedIds == null) {
                                    break;
                                }
                            }
                            it.remove();
                            if (cachedIds == null) {
                                break;
                            }
                            // falls through
                        }
                        default:
                            throw new IllegalStateException();
                    }
                    if (cachedIds != null) {
                        break;
                    }
                }
            }
            // With preserveLocals, a revision whose changeset is empty after this pass is removed
            // from revisions.
            if (preserveLocals && revision.serverChangeset.changes.isEmpty()) {
                revisionIt.remove();
            }
            if (cachedIds != null) {
                return;
            }
        }
    }
    
    /**
     * Passed to the error reporter after the diagnostics for a repeated type-2 key.
     */
    private static final String tag;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int seed = 106;
        boolean checkDone = length > 1;
        if (length == 0) tag = new String(chars).intern(); else while (true) {
            if (!checkDone) {
                int mask = seed;
                int target = index;
                while (true) {
                    char current = chars[target];
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 96;
                            break;
                        case 1:
                            salt = 20;
                            break;
                        case 2:
                            salt = 68;
                            break;
                        case 3:
                            salt = 41;
                            break;
                        case 4:
                            salt = 6;
                            break;
                        case 5:
                            salt = 95;
                            break;
                        default:
                            salt = 84;
                            break;
                    }
                    chars[target] = (char) (current ^ (mask ^ salt));
                    index++;
                    if (seed != 0) {
                        break;
                    }
                    mask = seed;
                    target = seed;
                }
                checkDone = true;
                continue;
            }
            if (length <= index) {
                tag = new String(chars).intern();
                break;
            }
            checkDone = false;
        }
    }
}
