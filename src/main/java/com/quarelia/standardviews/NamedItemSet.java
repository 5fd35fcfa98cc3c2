/*
 * Keeps a named group of items in two structures that addEntry fills together. A TreeSet ordered
 * by the items' own ordering supplies the first item, and a case-insensitive TreeMap from item
 * name to item serves all lookups by name. Selection is kept only as a name in selectedName.
 * getSelectedItem resolves that name through the map each time and yields null when it is absent.
 * The index, row and column lookups return -1 for unknown names.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class NamedItemSet<T extends NamedItem> {

    private final String name;

    /**
     * Ordered by the items' natural ordering, so an item that compares equal to one already
     * present is not added here, although the map still stores it under its name.
     */
    protected final Set<T> items;

    /**
     * Keys compare ignoring case, so "Alpha" and "alpha" reach the same entry, and a later put
     * replaces the earlier item under that key.
     */
    private final Map<String, T> itemsByName;

    /**
     * Null means nothing selected; isSelected compares this name through ValueUtils.equalObjects,
     * while getSelectedItem looks it up in the case-insensitive map.
     */
    protected String selectedName;

    private static int[] sentinel;

    /** Whether the named items are filled with their own paint (off until switched on). */
    public static final com.quarelia.ToggleTarget instance = new com.quarelia.ToggleTarget();

    private static final String logPrefix;

    public NamedItemSet(final String n) {
        super();
        this.items = new TreeSet<>();
        this.itemsByName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        this.name = n;
    }

    public void addItem(final String name, final int index, final int row, final int column) {
        this.addEntry((T) new NamedItem(this, name, index, row, column));
    }

    protected void addEntry(final T item) {
        this.items.add(item);
        this.itemsByName.put(item.name, item);
    }

    public final String getName() {
        return this.name;
    }

    protected final T findByName(final String name) {
        return this.itemsByName.get(name);
    }

    /**
     * Empties both structures but leaves selectedName in place, so a selection can outlive its
     * items and getSelectedItem then returns null.
     */
    public void clear() {
        this.items.clear();
        this.itemsByName.clear();
    }

    public final boolean isSelectedItem(final T item) {
        return this.isSelected(item.name);
    }

    public final boolean isSelected(final String name) {
        return ValueUtils.equalObjects(name, this.selectedName);
    }

    public final String getSelectedName() {
        return this.selectedName;
    }

    public final T getSelectedItem() {
        if (this.selectedName == null) {
            return null;
        }
        return this.itemsByName.get(this.selectedName);
    }

    public final boolean isFirstItem(final T item) {
        return this.isFirst(item.name);
    }

    public final boolean isFirst(final String name) {
        if (this.items.isEmpty()) {
            return false;
        }
        return ValueUtils.equalObjects(this.getFirstName(), name);
    }

    /**
     * The first item is the smallest in the set's ordering, not the one added first.
     */
    public final T getFirstItem() {
        if (this.items.isEmpty()) {
            return null;
        }
        return this.items.iterator().next();
    }

    public final String getFirstName() {
        if (this.items.isEmpty()) {
            return null;
        }
        return this.getFirstItem().name;
    }

    @Override
    public String toString() {
        return this.getName();
    }

    /**
     * Looks the name up ignoring case and returns -1 when no item has it; getColumnIndex and
     * getIndex below follow the same pattern.
     */
    public final int getRowIndex(final String name) {
        final NamedItem item;
        return (item = this.itemsByName.get(name)) == null ? -1 : item.row;
    }

    public final int getColumnIndex(final String name) {
        final NamedItem item;
        return (item = this.itemsByName.get(name)) == null ? -1 : item.column;
    }

    public final int getIndex(final String name) {
        final NamedItem item;
        return (item = this.itemsByName.get(name)) == null ? -1 : item.index;
    }

    public final List<String> getNames() {
        final int[] flags = getSentinel();
        final List<String> names = new ArrayList<>();
        for (final NamedItem item : this.items) {
            names.add(item.name);
            if (flags != null) {
                break;
            }
        }
        return names;
    }

    public void printItems() {
        final int[] flags = getSentinel();
        System.err.println(NamedItemSet.logPrefix + this.selectedName + "");
        for (final NamedItem item : this.items) {
            item.print();
            if (flags != null) {
                break;
            }
        }
    }

    public static void setSentinel(final int[] sentinel) {
        NamedItemSet.sentinel = sentinel;
    }

    public static int[] getSentinel() {
        return NamedItemSet.sentinel;
    }

    static {
        if (getSentinel() != null) {
            setSentinel(new int[4]);
        }
        final char[] decoded = "".toCharArray();
        int pos = 0;
        if (decoded.length > 0) do {
            final int key = switch (pos % 7) {
                case 0 -> 6;
                case 1 -> 17;
                case 2 -> 28;
                case 3 -> 124;
                case 4 -> 107;
                case 5 -> 102;
                default -> 75;
            };
            decoded[pos] ^= (char) (79 ^ key);
            ++pos;
        } while (pos < decoded.length);
        logPrefix = new String(decoded).intern();
    }
}
