/*
 * Defines named operating-system entries, each tying a name and an optional alias to a Resource
 * family, and keeps a registry of them sorted by localized display name. Static setup runs in
 * order: unpack fills the string table, the five constants are built from looked-up names and
 * loaded resources, and then each constant is registered. The static finders scan the registry for
 * a match by name, display name or family. The availability checks read properties of the entry's
 * family and its parent.
 */
package com.quarelia.util;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class OperatingSystem implements Comparable<OperatingSystem> {

    public final String name;
    public final String alias;
    public final Resource family;

    public static final OperatingSystem PRIMARY;
    public static final OperatingSystem SECONDARY;
    public static final OperatingSystem TERTIARY;
    public static final OperatingSystem QUATERNARY;
    public static final OperatingSystem QUINARY;

    /**
     * Shared table filled by the static block below; its entries feed names, resource keys, and
     * the text used by toString and isAvailable.
     */
    private final static String[] strings = new String[13];

    static {
        // The second call starts at the index returned by the first, so both packed runs fill the
        // one 13-slot table in sequence.
        final int count = unpack("", '\u0015', 4, strings, 0);
        unpack("", '\u0012', 88, strings, count);
    }

    static {
        PRIMARY = new OperatingSystem(Messages.lookup(strings[10]), ResourceLoader2.load(strings[9]));
        SECONDARY = new OperatingSystem(Messages.lookup(strings[1]), ResourceLoader2.load(strings[11]));
        TERTIARY = new OperatingSystem(Messages.lookup(strings[0]), ResourceLoader2.load(strings[2]));
        QUATERNARY = new OperatingSystem(Messages.lookup(strings[3]), ResourceLoader2.load(strings[8]));
        QUINARY = new OperatingSystem(Messages.lookup(strings[5]), ResourceLoader2.load(strings[12]));
        // registry is declared further down with no initializer, so this assignment stands. Static
        // initializers run in text order, and an initializer there would run after this block and
        // replace the filled set.
        registry = new TreeSet<OperatingSystem>();
        register(OperatingSystem.PRIMARY);
        register(OperatingSystem.SECONDARY);
        register(OperatingSystem.TERTIARY);
        register(OperatingSystem.QUATERNARY);
        register(OperatingSystem.QUINARY);
    }

    public OperatingSystem(final String name, final Resource family) {
        this(name, null, family);
    }

    public OperatingSystem(final String name, final String alias, final Resource family) {
        this.name = name;
        this.alias = alias;
        this.family = family;
    }

    public String getDisplayName() {
        // Names pass through Messages.localize, so display names, and with them the registry
        // order, follow the active localization.
        return Messages.localize(name);
    }

    public SortableName getLocator() {
        return new SortableName(name);
    }

    @Override
    public String toString() {
        ListItem.snapshot();
        // A null family falls back to a fixed text in place of the resource title.
        String resourceTitle = family == null ? strings[7] : family.getTitle();
        String result = name + strings[4] + resourceTitle + "";
        if (Bean.getRegistryInstance() == null) ListItem.record("");
        return result;
    }

    public boolean isAvailable() {

        String snapshot = ListItem.snapshot();
        // The label check comes first, so a matching label makes the entry available even when its
        // family or parent is a base resource.
        if (family.getLabel() != null && family.getLabel().equalsIgnoreCase(strings[6])) return true;
        if (family.isBase()) return false;
        if (family.hasParent() && family.getParent().isBase()) return false;
        if (snapshot == null) Bean.register(new String[1]);

        return true;
    }

    public boolean isUnavailable() {
        return !isAvailable();
    }

    public boolean isEnabled() {
        if (family == null) return false;
        // The parent check precedes the base check, so a base family under a default parent
        // answers with isActive rather than isDefault.
        if (family.hasParent() && family.getParent().isDefault()) return family.isActive();
        if (family.isBase()) return family.isDefault();
        return true;
    }

    @Override
    public int compareTo(final OperatingSystem o) {
        // The registry TreeSet also uses this order for identity, so two entries whose display
        // names compare equal count as one, and the later register call adds nothing.
        return getDisplayName().compareTo(o.getDisplayName());
    }

    public static SortedSet<OperatingSystem> getAll() {
        // Callers get a read-only view, and that view still reflects entries registered later.
        return Collections.unmodifiableSortedSet(registry);
    }

    public static OperatingSystem findByName(final String lookup) {
        boolean noSnapshot = ListItem.snapshot() == null;
        // A null lookup returns null without scanning; names match ignoring case, and the first
        // hit in display-name order wins.
        if (lookup == null) return null;
        for (final OperatingSystem item : registry) {
            if (item.name.equalsIgnoreCase(lookup)) return item;
            if (noSnapshot) break;
        }
        return null;
    }

    public static OperatingSystem findByDisplayName(final String lookup) {
        boolean noSnapshot = ListItem.snapshot() == null;
        if (lookup == null) return null;
        for (final OperatingSystem item : registry) {
            if (item.getDisplayName().equalsIgnoreCase(lookup)) return item;
            if (noSnapshot) break;
        }
        return null;
    }

    public static OperatingSystem findByFamily(final Resource family) {
        boolean noSnapshot = ListItem.snapshot() == null;
        // Families are matched with equals against each entry's family, and a null argument
        // returns null.
        if (family == null) return null;
        for (final OperatingSystem item : registry) {
            if (item.family.equals(family)) return item;
            if (noSnapshot) break;
        }
        return null;
    }

    public static void register(final OperatingSystem op) {
        registry.add(op);
    }

    private static TreeSet<OperatingSystem> registry;

    // Strings are stored as length-prefixed segments, each char XORed with the key and a 7-entry pattern.
    private static int unpack(final String packed, char length, final int key, final String[] out, int index) {
        final int[] mask = {18, 16, 37, 11, 69, 11, 2};
        int pos = 0;
        // Empty packed input leaves out untouched and returns index unchanged.
        if (packed.isEmpty()) return index;
        while (true) {
            // The first segment's length comes from the length argument, and each later segment is
            // preceded by one char holding its length. For example, a first length of 3 reads
            // chars 0 to 2, then char 3 gives the next length, and reading resumes at 4.
            final char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key ^ mask[i % 7]);
            }
            // Returning the advanced index lets a following call append after these entries.
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos++);
        }
    }

}
