/*
 * Checks that an ordered list of server state revisions forms a valid changeset chain, and logs
 * and throws DockStateException on the first rule it breaks. The public entry points choose strict
 * or lenient mode and pass through validateChangesetList, which runs checkChangesetList inside a
 * ResourceScope2. Log tags and exception messages come from the static STRINGS table, which
 * decodeBlock fills once during class initialization. The static beans field is shared state read
 * by both validation methods.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ResourceScope2;
import com.quarelia.util.SessionLog;

import java.util.ArrayList;

/**
 * A helper for validating changesets.
 */
public class ChangesetValidator {

    private static Bean[] beans;

    /**
     * Message table with 32 slots, filled by the static initializer and indexed by the log and
     * exception calls below.
     */
    private static final String[] STRINGS;

    static {
        setBeans(null);
        // Decodes the log and error messages used by the checks below.
        final String[] decoded = new String[32];
        // count is passed through each decodeBlock call, so the second block's strings are stored
        // after the first block's.
        int count = 0;
        count = decodeBlock("", '\'', 2, decoded, count);
        count = decodeBlock("", '\u001e', 90, decoded, count);
        STRINGS = decoded;
    }

    /**
     * Validate a list of readonly changesets leniently.
     * Live revisions and revisions that are not change-archived are permitted.
     */
    public static void validateChangesetsLenient(final ArrayList<ServerStateRevision> changesets) throws DockStateException {
        validateChangesetList(changesets, true);
    }

    /**
     * Validate a list of readonly changesets.
     * Live revisions and revisions that are not change-archived are rejected.
     */
    public static void validateChangesets(final ArrayList<ServerStateRevision> changesets) throws DockStateException {
        validateChangesetList(changesets, false);
    }

    /**
     * The ResourceScope2 callback labels the changesets, and try-with-resources closes the scope
     * even when the check throws. An AssertionError, which only occurs when assertions are
     * enabled, is logged and rethrown. A DockStateException passes through unchanged because it
     * was already logged where it was thrown.
     */
    public static void validateChangesetList(final ArrayList<ServerStateRevision> changesets, final boolean prefixRevisionsAllowed) throws DockStateException {
        final Bean[] currentBeans = getBeans();
        try (ResourceScope2 x = new ResourceScope2(scope -> ChangesetHelper.labelChangesets(changesets, scope, STRINGS[16]))) {
            try {
                checkChangesetList(changesets, prefixRevisionsAllowed);
            }
            catch (AssertionError e) {
                if (SessionLog.isEnabled()) {
                    SessionLog.createLog(STRINGS[7], e.toString());
                }
                throw e;
            }
        }
        if (currentBeans != null) {
            Bean.run(new String[3]);
        }
    }

    private static void checkChangesetList(final ArrayList<ServerStateRevision> changesets, final boolean prefixRevisionsAllowed) throws DockStateException {
        final Bean[] currentBeans = getBeans();

        // An empty list is rejected before any per-revision check, so zero revisions never pass,
        // even in lenient mode.
        if (changesets.isEmpty()) {
            if (SessionLog.isEnabled()) {
                SessionLog.createLog(STRINGS[10], STRINGS[23]);
            }
            throw new DockStateException(STRINGS[29]);
        }

        for (int i = 0; i < changesets.size(); i++) {
            final ServerStateRevision changeset = changesets.get(i);

            // Strict mode requires every revision to be change-archived and not live.
            if (!prefixRevisionsAllowed) {
                if (changeset.isLive()) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[14], STRINGS[0]);
                    }
                    throw new DockStateException(STRINGS[18]);
                }
                if (!changeset.isChangeArchived) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[12], STRINGS[17]);
                    }
                    throw new DockStateException(STRINGS[22]);
                }
            }

            // Only the last revision may be the tip. A single-revision list hits both this branch
            // and the i == 0 branch, so it must be the tip and also carry no changes.
            if (i == changesets.size() - 1) {
                if (!changeset.isTip) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[21], STRINGS[20]);
                    }
                    throw new DockStateException(STRINGS[6]);
                }
                // In lenient mode the tip must not report isNotLive.
                if (prefixRevisionsAllowed && changeset.isNotLive()) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[13], STRINGS[26]);
                    }
                    throw new DockStateException(STRINGS[9]);
                }
            }
            else {
                if (changeset.isTip) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[30], STRINGS[24]);
                    }
                    throw new DockStateException(STRINGS[5]);
                }
            }
            // The first revision must carry no changes. Any later revision that reports isNotLive
            // must carry at least one change.
            if (i == 0) {
                if (!changeset.serverChangeset.changes.isEmpty()) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[15], STRINGS[1]);
                    }
                    throw new DockStateException(STRINGS[8]);
                }
            }
            else {
                if (changeset.isNotLive() && changeset.serverChangeset.changes.isEmpty()) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[3], STRINGS[27]);
                    }
                    throw new DockStateException(STRINGS[4]);
                }
            }
            // Archived revisions must form a leading run. For example, [archived, not archived,
            // archived] fails at i = 1, and a live revision followed by an archived one also
            // fails.
            if (i < changesets.size() - 1) {
                final ServerStateRevision nextChangeset = changesets.get(i + 1);
                if (!changeset.isChangeArchived && nextChangeset.isChangeArchived) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[31], STRINGS[11]);
                    }
                    throw new DockStateException(STRINGS[2]);
                }
                if (changeset.isLive() && nextChangeset.isChangeArchived) {
                    if (SessionLog.isEnabled()) {
                        SessionLog.createLog(STRINGS[28], STRINGS[25]);
                    }
                    throw new DockStateException(STRINGS[19]);
                }
            }
            // These assertions cross-check state the rules above do not cover: a not-live revision
            // has no live server version, no rejections, no accepted client changesets, and is
            // archived.
            if (changeset.isNotLive()) {
                assert changeset.liveServerVersion == null;
                assert changeset.rejectionsWhileTip.isEmpty();
                assert changeset.serverChangeset.acceptedClientChangesets.isEmpty();
                assert changeset.isChangeArchived;
            }
            else {
                assert changeset.liveServerVersion != null;
            }
            if (currentBeans != null) {
                break;
            }
        }
    }

    public static void setBeans(final Bean[] beans) {
        ChangesetValidator.beans = beans;
    }

    public static Bean[] getBeans() {
        return beans;
    }

    /**
     * Decodes length-prefixed segments of the given data into the output array,
     * starting at the given count, and returns the new count.
     */
    private static int decodeBlock(final String data, final int firstLength, final int salt, final String[] out, int count) {
        // Empty data adds nothing and returns count unchanged.
        if (data.isEmpty()) return count;
        final int length = data.length();
        int segmentLength = firstLength;
        // offset starts at -1, so the first increment lands on 0. After each segment, offset
        // points at the next length character, which the next increment skips.
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
            int j = 0;
            do {
                // Each character is XORed with salt ^ keyAt(j), where j restarts at 0 for every
                // segment. Because XOR undoes itself, the same step turns encoded text back into
                // the original.
                chars[j] = (char) (chars[j] ^ (salt ^ keyAt(j)));
                j++;
            } while (j < chars.length);
            out[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= length) {
                return count;
            }
            // The character right after a segment holds the length of the next segment.
            segmentLength = data.charAt(offset);
        }
    }

    /**
     * The key repeats every seven positions, so index 9 returns the same value as index 2.
     */
    private static int keyAt(final int index) {
        switch (index % 7) {
            case 0:
                return 83;
            case 1:
                return 4;
            case 2:
                return 4;
            case 3:
                return 96;
            case 4:
                return 61;
            case 5:
                return 62;
            default:
                return 125;
        }
    }

}
