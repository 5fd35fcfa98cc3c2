/*
 * Holds installations in a sorted set and picks one by version: custom-located entries sort first,
 * then higher settings values. findBest ranks them against a requested ExecutableId, getCheapest
 * picks the highest value, and the other methods expose the size, a read-only view and a stream. A
 * static enabled switch is shared by every instance.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Installations with custom ones first, then sorted by version in descending order.
 */
public final class InstallationSet<INSTALLATION extends ExecutableTask> {

    /**
     * The TreeSet drops an entry that compares equal to one it already holds, so two installations
     * with the same custom status and the same settings value are kept only once.
     */
    private final TreeSet<INSTALLATION> installations = new TreeSet<>((i1, i2) -> {
        if (i1.getContext() == LocationType.CUSTOM && i2.getContext() != LocationType.CUSTOM) {
            return -1;
        } else if (i1.getContext() != LocationType.CUSTOM && i2.getContext() == LocationType.CUSTOM) {
            return 1;
        } else {
            // Negating the comparison gives descending order, e.g. values 11, 9, 7 in that order.
            return -Integer.compare(i1.getExecutable().settings.value, i2.getExecutable().settings.value);
        }
    });

    private static boolean enabled = false;

    static {
        if (isEnabled()) setEnabled(true);
    }

    @SafeVarargs
    public InstallationSet(INSTALLATION ...installations) {
        this(Arrays.asList(installations));
    }

    public InstallationSet(Collection<INSTALLATION> installations) {
        this.installations.addAll(installations);
    }

    public INSTALLATION findByCode(String code) {
        return findBest(ExecutableId.parse(code));
    }

    public INSTALLATION findBest(ExecutableId minVersion) {

        // A null request falls back to the highest-valued installation.
        if (minVersion == null) return getCheapest();

        if (this.installations.isEmpty()) return null;

        // Ranks by type match, then custom location, then values at or above the requested one,
        // then nearest distance; e.g. request 8 against same-type non-custom values 7, 9, 11 gives
        // diffs -1, 1, 3 and picks 9.
        final ExecutableTask ei = Collections.min(installations, (e1, e2) -> {
            if (e1.getExecutable().settings.getType() == minVersion.getType() && e2.getExecutable().settings.getType() != minVersion.getType()) {
                return -1;
            } else if (e1.getExecutable().settings.getType() != minVersion.getType() && e2.getExecutable().settings.getType() == minVersion.getType()) {
                return 1;
            } else if (e1.getContext() == LocationType.CUSTOM && e2.getContext() != LocationType.CUSTOM) {
                return -1;
            } else if (e1.getContext() != LocationType.CUSTOM && e2.getContext() == LocationType.CUSTOM) {
                return 1;
            } else {
                final int diff1 = e1.getExecutable().settings.value -minVersion.value;
                final int diff2 = e2.getExecutable().settings.value -minVersion.value;
                if (diff1 >= 0 && diff2 < 0) {
                    return -1;
                } else if (diff1 < 0 && diff2 >= 0) {
                    return 1;
                } else {
                    return Integer.compare(Math.abs(diff1), Math.abs(diff2));
                }
            }
        });

        // Type matches sort first, so a mismatch here means no installation of the requested type
        // exists.
        if (ei.getExecutable().settings.getType() != minVersion.getType()) {
            return null;
        } else {
            return (INSTALLATION) ei;
        }
    }

    /**
     * Returns the installation with the highest version.
     */
    public INSTALLATION getCheapest() {

        if (this.installations.isEmpty()) return null;

        // Reversing the order makes Collections.min return the largest settings value, ignoring
        // custom location.
        final Comparator<Object> reversed = (a, b) -> -Integer.compare(((ExecutableTask) a).getExecutable().settings.value,
                ((ExecutableTask) b).getExecutable().settings.value);

        final ExecutableTask ei = Collections.min(installations, reversed);

        return (INSTALLATION) ei;
    }

    public boolean isNotEmpty() {
        return this.installations.size() > 0;
    }

    public Set<INSTALLATION> getAll() {
        // Callers get a read-only view backed by the live set.
        return Collections.unmodifiableSet(this.installations);
    }

    public int size() {
        return this.installations.size();
    }


    public Stream<INSTALLATION> stream() {
        return this.installations.stream();
    }


    public static void setEnabled(boolean enabled) {
        InstallationSet.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }
}
