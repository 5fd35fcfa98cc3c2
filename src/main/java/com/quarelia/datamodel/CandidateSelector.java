/*
 * Chooses one PairNode from an InstallationSet by comparing each candidate's ExecutableId with an
 * upper bound picked per platform and a fixed lower bound. The static block fills the strings
 * table before parsing the bound ids from it, so those fields depend on the decode calls running
 * first. selectCandidate walks the set once and keeps a running best candidate using isEligible
 * and isNewerThan. It reports an empty set, or a set with no usable candidate, through
 * AppException. A static flags array, set to null at class load, changes the loop's control flow
 * whenever getFlags returns non-null.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Flag;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;

import java.util.Set;

public class CandidateSelector {
    private static final String defaultIdText;
    private static final ExecutableId firstPlatformId;
    private static final String secondIdText;
    private static final ExecutableId secondPlatformId;
    private static final String thirdIdText;
    private static final ExecutableId thirdPlatformId;
    private static final String otherIdText;
    private static final ExecutableId fallbackId;
    private static String[] flags;
    private static final String[] strings;

    static {
        setFlags(null);
        String[] decoded = new String[6];
        // The count of entries written from the first table becomes the start index for the
        // second, so the second table's strings follow the first's in the same array.
        int count = decode("", 'D', 69, decoded, 0);
        decode("", '\u0018', 109, decoded, count);
        strings = decoded;
        secondIdText = strings[2];
        defaultIdText = strings[2];
        otherIdText = strings[3];
        thirdIdText = strings[2];
        firstPlatformId = ExecutableId.parse(strings[5]);
        secondPlatformId = ExecutableId.parse(strings[2]);
        thirdPlatformId = ExecutableId.parse(strings[2]);
        fallbackId = ExecutableId.parse(strings[1]);
    }

    public static ExecutableId getPlatformId() {
        // ProcessRunner chooses which of the three suppliers to call for the current platform; the
        // lambdas read the static fields only when invoked.
        return ProcessRunner.runForPlatform(() -> firstPlatformId, () -> secondPlatformId, () -> thirdPlatformId);
    }

    public static ExecutableId getFallbackType() {
        return fallbackId;
    }

    public static boolean isExcluded(ExecutableId id) {
        // Returns false for every id, so isEligible reduces to the two version bounds.
        return false;
    }

    public static boolean isEligible(ExecutableId id) {
        // Eligible means not newer than the platform id and at least the fallback id;
        // getPlatformId is evaluated afresh on each call.
        return !isExcluded(id) && !id.isNewerThan(getPlatformId()) && id.isAtLeast(getFallbackType());
    }

    public static PairNode selectCandidate(InstallationSet<PairNode> portMap) throws AppException {
        String[] currentFlags = getFlags();
        Set<PairNode> candidates = portMap.getAll();
        try {
            if (candidates.isEmpty()) {
                throw new AppException(Messages.get(strings[4]));
            }
        } catch (AppException e) {
            throw passThrough(e);
        }
        boolean nothingFound = true;
        PairNode result = null;
        for (PairNode candidate : candidates) {
            ExecutableId candidateType = candidate.getExecutable().settings;
            if (isExcluded(candidateType)) {
                if (currentFlags == null) {
                    continue;
                }
                Flag.setFlags(new String[4]);
            }
            nothingFound = false;
            // The first candidate that is not excluded becomes the result; while flags are null
            // the loop then moves on without comparing it to itself.
            if (result == null) {
                result = candidate;
                if (currentFlags == null) {
                    continue;
                }
            }
            // A flagged candidate wins outright, but while flags are null this check only runs for
            // candidates after the one first taken as result.
            if (candidate.flagged) {
                return candidate;
            }
            ExecutableId selectedType = result.getExecutable().settings;
            if (isEligible(selectedType)) {
                // An eligible selection is only replaced by a greater eligible candidate.
                if (isEligible(candidateType) && candidateType.isNewerThan(selectedType)) {
                    result = candidate;
                }
            } else if (isEligible(candidateType) || candidateType.isNewerThan(selectedType)) {
                result = candidate;
            }
            if (currentFlags != null) {
                break;
            }
        }
        try {
            // Reached when every candidate was excluded; the message is formatted with the current
            // platform id.
            if (nothingFound) {
                throw new AppException(Messages.format(strings[0], new Object[]{getPlatformId()}));
            }
            return result;
        } catch (AppException e) {
            throw passThrough(e);
        }
    }

    public static void setFlags(String[] flags) {
        CandidateSelector.flags = flags;
    }

    public static String[] getFlags() {
        return flags;
    }

    private static AppException passThrough(AppException e) {
        return e;
    }

    // Decodes a table of XOR-masked strings, each one after the first preceded by its length.
    private static int decode(String table, char firstLength, int key, String[] target, int next) {
        // Starting at -1 lets the pre-increment land on 0 for the first string and step past each
        // length character for the rest.
        int position = -1;
        char length = firstLength;
        if (table.isEmpty()) return next;
        while (true) {
            position++;
            char[] chars = table.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                // Each char is XORed with the key combined with a mask that repeats every seven
                // positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            target[next++] = new String(chars).intern();
            position += length;
            if (position >= table.length()) {
                return next;
            }
            length = table.charAt(position);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 124;
            case 1:
                return 122;
            case 2:
                return 118;
            case 3:
                return 113;
            case 4:
                return 114;
            case 5:
                return 8;
            default:
                return 59;
        }
    }
}
