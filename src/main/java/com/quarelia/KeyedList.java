package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The rows whose value in one field (the node's key, a field name) is one of a
 * list of values: the keyed node that filters a field by its values. Values are
 * compared as text; a strict list compares case-sensitively, else case is ignored.
 */
public class KeyedList extends KeyedNode {

    private final List<String> items;

    private boolean strict;

    /** The rows whose field {@code key} holds one of {@code values}. */
    public KeyedList(final String key, final Collection<?> values) {
        super(key);
        this.items = toItems(values);
    }

    /** The rows whose field {@code key} holds {@code value} (or one of its values, where it is a list or an array). */
    public KeyedList(final String key, final Object value) {
        super(key);
        this.items = toItems(value);
    }

    /** The rows whose field at {@code column} of the table holds {@code value} (or one of its values). */
    public KeyedList(final DataTable2 table, final int column, final Object value) {
        super(table, column);
        this.items = toItems(value);
    }

    /** The same, for the column of the report context's data source. */
    public KeyedList(final ReportContext context, final int column, final Object value) {
        this(context.dataSource, column, value);
    }

    public KeyedList(final KeyedList clone) {
        super(clone);
        this.items = new ArrayList<String>(clone.items);
        this.strict = clone.strict;
    }

    private static List<String> toItems(final Object value) {
        final List<String> result = new ArrayList<String>();
        if (value instanceof Collection) {
            for (final Object item : (Collection<?>) value) {
                result.add(item == null ? null : String.valueOf(item));
            }
        } else if (value instanceof Object[]) {
            for (final Object item : (Object[]) value) {
                result.add(item == null ? null : String.valueOf(item));
            }
        } else {
            result.add(value == null ? null : String.valueOf(value));
        }
        return result;
    }

    /** The values that the field is matched against. */
    public List<String> getItems() {
        return Collections.unmodifiableList(this.items);
    }

    /** The values that the field is matched against, as {@link #getItems()} (the sort axes read their key so). */
    public List<String> getKeys() {
        return getItems();
    }

    public boolean isStrict() {
        return this.strict;
    }

    /** Whether values are compared case-sensitively. */
    public void setStrict(final boolean strict) {
        this.strict = strict;
    }

    /** Turns the keeping of the rows that the list selects on or off (an enabled list keeps them, see {@link #setActive(boolean)}). */
    public void setEnabled(final boolean enabled) {
        setActive(enabled);
    }

    @Override
    protected boolean matchesIndex2(final DataTable2 table, final int column, final int row) {
        final String cell = table.getString(column, row);
        for (final String item : this.items) {
            if (cell == null ? item == null : item != null && (this.strict ? cell.equals(item) : cell.equalsIgnoreCase(item))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int subclassHash() {
        return this.items.hashCode() + (this.strict ? 1 : 0);
    }

    @Override
    protected int compareSameType(final KeyedNode other) {
        final KeyedList that = (KeyedList) other;
        final int count = Math.min(this.items.size(), that.items.size());
        for (int i = 0; i < count; i++) {
            final String a = this.items.get(i);
            final String b = that.items.get(i);
            if (a == null ? b != null : !a.equals(b)) {
                if (a == null) return -1;
                if (b == null) return 1;
                return a.compareTo(b);
            }
        }
        if (this.items.size() != that.items.size()) {
            return this.items.size() - that.items.size();
        }
        return Boolean.compare(this.strict, that.strict);
    }

    @Override
    public String formatWith(final TextDecorator decorator) {
        final StringBuilder text = new StringBuilder();
        for (final String item : this.items) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(formatValue(item, decorator));
        }
        return text.toString();
    }

    @Override
    public AbstractCachedBitSet get2() {
        return new KeyedList(this);
    }

    @Override
    public boolean isPure() {
        return true;
    }
}
