/*
 * Holds a mutable hash set of Property objects and answers questions about it for the Operation2
 * hierarchy. The with and union methods build their result from a copy and leave the receiver
 * untouched, while add, addAll and clear change it in place. Equality and hash code follow the
 * item set alone. Each query method scans the set until the first property that passes its test.
 * Text for toString and print comes from a string table that the static initializer fills once
 * through decode.
 */
package com.quarelia;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * An {@link Operation2} which contains a set of {@link Property}s.
 */
public class ItemSet extends Operation2 {

    /**
     * Equal properties collapse into one entry, and HashSet iteration order, not insertion order,
     * decides describe's label and the order print uses.
     */
    final Set<Property<?>> items = new HashSet<>();

    private static final String[] STRINGS;

    static {
        String[] strings = new String[4];
        // decode returns the next free slot, and the second call starts there, so the two batches
        // fill the table one after the other.
        int count = decode(strings, 0, "", 2, 71);
        decode(strings, count, "", 9, 47);
        STRINGS = strings;
    }

    public ItemSet() {
    }

    public ItemSet(Property<?> property) {
        add(property);
    }

    public ItemSet(Property<?>... properties) {
        addAll(properties);
    }

    public ItemSet(Collection<Property<?>> properties) {
        this.addAll(properties);
    }

    void add(Property<?> property) {
        this.items.add(property);
    }

    void addAll(Property<?>... properties) {
        int state = TermDefinition.defaultInitState();
        int count = properties.length;

        for (int index = 0; index < count; ++index) {
            this.add(properties[index]);
            if (state == 0) {
                break;
            }
        }
    }

    void addAll(Collection<Property<?>> properties) {
        int state = TermDefinition.getInitState();
        for (Iterator<Property<?>> iterator = properties.iterator(); iterator.hasNext(); ) {
            Property<?> property = iterator.next();
            this.add(property);
            if (state != 0) {
                break;
            }
        }
    }

    void clear() {
        this.items.clear();
    }

    @Override
    public boolean contains(Property<?> property) {
        return this.items.contains(property);
    }

    @Override
    Operation2 with(Property<?> property) {
        // Copies first, so the receiver keeps its items and the caller gets a new set with the
        // extra property.
        ItemSet set = this.copy();
        set.add(property);
        return set;
    }

    @Override
    Operation2 union(Operation2 other) {
        int state = TermDefinition.defaultInitState();
        // ALL and ANY are compared by reference. Any other argument is cast to ItemSet, so a
        // different Operation2 kind throws ClassCastException.
        if (other == ALL) {
            return ALL;
        } else if (other == ANY) {
            for (Property<?> property : this.items) {
                if (ProjectRegistry.isUniversal(property)) {
                    return ALL;
                }
                if (state == 0) {
                    break;
                }
            }
            return ANY;
        } else {
            ItemSet set = this.copy();
            set.addAll(((ItemSet) other).items);
            return set;
        }
    }

    @Override
    public boolean containsAll(Property<?>... properties) {
        // Requires an exact match, so the sizes must agree before membership is checked: with
        // items {a, b}, the arguments (b, a) give true, while (a) alone fails the size test.
        if (properties.length != this.items.size()) {
            return false;
        } else {
            return properties.length == 1 ? this.items.contains(properties[0]) : this.items.containsAll(Arrays.asList(properties));
        }
    }

    @Override
    public Property<?> getSingle() {
        // Returns null unless the set holds exactly one property.
        return this.items.size() != 1 ? null : this.items.iterator().next();
    }

    /**
     * Returns the live backing set, so changes made through it show up in this ItemSet and in its
     * hash code.
     */
    public Set<Property<?>> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemSet && ((ItemSet) obj).items.equals(this.items);
    }

    /**
     * Because add and clear change this hash, an ItemSet used as a hash key must not be modified
     * while it is stored.
     */
    @Override
    public int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public String toString() {
        return STRINGS[2] + this.items + "";
    }

    @Override
    public void print(String indent) {
        int state = TermDefinition.defaultInitState();
        // A single item prints on one line with its key; otherwise a header line is printed and
        // the keys follow under a further indent.
        if (this.items.size() == 1) {
            PrintStream err = System.err;
            String key = this.items.iterator().next().getKey();
            err.println(indent + STRINGS[1] + key);
            if (state != 0) {
                return;
            }
        }

        PrintStream err = System.err;
        err.println(indent + STRINGS[3]);
        String indent2 = indent + STRINGS[0];
        for (Property<?> property : this.items) {
            System.err.println(indent2 + property.getKey());
            if (state == 0) {
                break;
            }
        }
    }

    @Override
    public ItemSet copy() {
        // Goes through the collection constructor, so the copy owns a new HashSet holding the same
        // property references.
        return new ItemSet(this.items);
    }

    /**
     * Returns true as soon as one property is not a NodeProperty, and false for an empty set.
     */
    public boolean hasOther() {
        Iterator<Property<?>> iterator = this.items.iterator();
        Property<?> property;

        do {
            if (!iterator.hasNext()) {
                return false;
            }

            property = iterator.next();
        } while (property instanceof NodeProperty);

        return true;
    }

    /**
     * Mirrors hasOther: returns true when at least one property is a NodeProperty.
     */
    public boolean hasTyped() {
        Iterator<Property<?>> iterator = this.items.iterator();
        Property<?> property;

        do {
            if (!iterator.hasNext()) {
                return false;
            }

            property = iterator.next();
        } while (!(property instanceof NodeProperty));

        return true;
    }

    /**
     * The node is cast to PropertyNode only once there is an item to test, so an empty set returns
     * false even for a plain Node, while a non-empty set throws ClassCastException for it.
     */
    public boolean matchesAny(Node node) {
        Iterator<Property<?>> iterator = this.items.iterator();

        Property<?> property;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            property = iterator.next();
        } while (!property.appliesTo(((PropertyNode) node)));

        return true;
    }

    /**
     * Only NodeProperty items take part; other property kinds are skipped without being asked.
     */
    public boolean hasMatch(Key2 key) {
        Iterator<Property<?>> iterator = this.items.iterator();

        Property<?> property;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            property = iterator.next();
        } while (!((property instanceof NodeProperty) && ((NodeProperty<?>) property).hasChild(key)));

        return true;
    }

    public boolean hasFlagged() {
        Iterator<Property<?>> iterator = this.items.iterator();
        Property<?> property;

        do {
            if (!iterator.hasNext()) {
                return false;
            }

            property = iterator.next();
        } while (!ProjectRegistry.isFlagged(property));

        return true;
    }

    public boolean containsKind(int viewKind) {
        int state = TermDefinition.defaultInitState();
        Iterator<Property<?>> iterator = this.items.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().getKind() == viewKind) {
                return true;
            }
            if (state == 0) {
                break;
            }
        }

        return false;
    }

    @Override
    public boolean anyFlagged() {
        int state = TermDefinition.defaultInitState();
        Iterator<Property<?>> iterator = this.items.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().isSaveable()) {
                return true;
            }
            if (state == 0) {
                break;
            }
        }

        return false;
    }

    @Override
    public boolean anyTrue() {
        int state = TermDefinition.defaultInitState();
        Iterator<Property<?>> iterator = this.items.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().isLocked()) {
                return true;
            }
            if (state == 0) {
                break;
            }
        }

        return false;
    }

    @Override
    public String describe() {
        // Takes the first non-null label in iteration order and pluralizes it by the full item
        // count. With three items where only one has label L, the result is pluralize(L, 3). It
        // returns null when there are no items or no labels.
        if (this.items.isEmpty()) {
            return null;
        } else {
            Iterator<Property<?>> iterator = this.items.iterator();

            String label;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                Property<?> property = iterator.next();
                label = property.getLabelString();
            } while (label == null);

            return Predicate2.pluralize(label, this.items.size());
        }
    }

    /**
     * Decodes the length-prefixed chunks of {@code data} into {@code out}, starting at {@code index},
     * and returns the index after the last one written.
     */
    private static int decode(String[] out, int index, String data, int length, int seed) {
        // Each chunk of length characters is XORed position by position with seed ^ mask(j % 7).
        // The character after a chunk gives the next chunk's length, and decoding stops once the
        // position reaches the end of data.
        int pos = -1;
        // With empty data nothing is written and the starting index comes back unchanged.
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (seed ^ mask(j % 7)));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
        }
        return index;
    }

    /**
     * Supplies the per-position key values, cycling every seven characters through the j % 7 slot.
     */
    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 50;
            case 1:
                return 88;
            case 2:
                return 40;
            case 3:
                return 12;
            case 4:
                return 12;
            case 5:
                return 83;
            default:
                return 80;
        }
    }
}
