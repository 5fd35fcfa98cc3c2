package com.quarelia.standardviews;

/**
 * A named entry of a {@link NamedItemSet}: the index of its item in the data set and the row and
 * column where it is shown. Entries are ordered by index, then by name.
 */
public class NamedItem implements Comparable<NamedItem> {

    public final NamedItemSet set;

    public final String name;

    public final int index;

    public final int row;

    public final int column;

    public NamedItem(final NamedItemSet set, final String name, final int index, final int row, final int column) {
        this.set = set;
        this.name = name;
        this.index = index;
        this.row = row;
        this.column = column;
    }

    @Override
    public int compareTo(final NamedItem other) {
        if (this.index != other.index) {
            return this.index < other.index ? -1 : 1;
        }
        if (this.name == null) {
            return other.name == null ? 0 : -1;
        }
        if (other.name == null) {
            return 1;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(this.name, other.name);
    }

    public String getName() {
        return this.name;
    }

    public void print() {
        System.err.println(this.name + " " + this.index + " " + this.row + " " + this.column);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
