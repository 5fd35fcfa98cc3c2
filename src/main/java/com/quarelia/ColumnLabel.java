package com.quarelia;

import java.util.List;

/**
 * The colour field of a table: the field that a table names for colouring its views (written with
 * {@link #SECONDARY}), with the sequence of its last write. The sequence is one counter for the colour field
 * of the tables and the user's colour settings ({@link #computeSeq}), so that of two settings the newer one
 * compares higher.
 */
public abstract class ColumnLabel
{
    /** The name of the table's colour field. */
    public static final Property<String> SECONDARY = new Property<String>("colourField", null, 0);
    /** The sequence of the last write of the table's colour field. */
    public static final Property<Long> SEQUENCE = new Property<Long>("colourFieldSeq", null, 0);
    /** The sequence of the colour field under the name that its label binding reads it by (StringValueHandler). */
    public static final Property<Long> LABEL = SEQUENCE;

    private static long lastSeq;

    protected final DataTable2 table;
    protected final List<AbstractNode> columns;
    protected final Key2 filter;
    /** Whether the colour field counts only where it is one of {@link #columns}. */
    protected final boolean restricted;

    protected ColumnLabel(DataTable2 table, List<AbstractNode> columns, Key2 filter, boolean restricted)
    {
        this.table = table;
        this.columns = columns;
        this.filter = filter;
        this.restricted = restricted;
    }

    /** Whether the change concerns the colour field of a table: its name ({@link #SECONDARY}) or its sequence ({@link #SEQUENCE}). */
    public static boolean isAffected(ChangeEvent2 changeEvent3)
    {
        return changeEvent3.affects(SECONDARY) || changeEvent3.affects(SEQUENCE);
    }

    /** Whether the change concerns the colour field (as {@link #isAffected(ChangeEvent2)}). */
    public static boolean isColumnLabel(ChangeEvent2 changeEvent3)
    {
        return isAffected(changeEvent3);
    }

    /** The next sequence: above every one given before, in this run or (by the clock) an earlier one. */
    public static synchronized long nextSeq()
    {
        lastSeq = Math.max(lastSeq + 1, System.currentTimeMillis());
        return lastSeq;
    }

    /** The colour field's name, as a change names it (CachedStringSetting looks its clause up). */
    public static final Property<String> labelKey = SECONDARY;

    /** The sequence that a write of a setting in the source takes (CachedStringSetting), as {@link #getLength}. */
    public static Long getLabelFor(PanelSource source)
    {
        return Long.valueOf(getLength(source));
    }

    /**
     * The value of a setting written at the given sequence, as {@link #formatLabel} answers it: the table's colour
     * field where that was written later, else the value.
     */
    public static String formatValue(Long seq, String value, PanelSource source)
    {
        if (!(source instanceof DataTable2))
            return value;
        final DataTable2 table = (DataTable2) source;
        if (BindingHelper.getLong(table, SEQUENCE, 0L) <= (seq == null ? 0L : seq.longValue()))
            return value;
        final Object name = BindingHelper.getValueOr(table, SECONDARY, null);
        final int column = name == null ? -1 : table.indexOfField(name.toString());
        return column >= 0 ? table.getName(column) : value;
    }

    /** The sequence of a change of the user's colour setting in the given viewport. */
    public static long computeSeq(Object viewport)
    {
        return nextSeq();
    }

    /** The sequence that a write of the colour field in the source takes (as {@link #computeSeq}). */
    public static long getLength(PanelSource source)
    {
        return computeSeq(source);
    }

    /** The label of the colour field as the user sees it. */
    protected abstract String getColourLabel();

    /** Whether the change concerns the colour field. */
    protected abstract boolean accepts(ChangeEvent2 event);

    /** The index in the table of its colour field (for the key, else the table's own), or -1. */
    protected int findColumn(DataTable2 table, Key2 key)
    {
        Object name = (key == null) ? null : SECONDARY.peek(table, key);
        if (name == null)
            name = BindingHelper.getValueOr(table, SECONDARY, null);
        if (name == null)
            return -1;
        int column = table.indexOfField(name.toString());
        if (column >= 0 && this.restricted && !this.columns.contains(table.getColumns().get(column)))
            return -1;
        return column;
    }

    /** The sequence of the last write of the table's colour field, 0 where it was never written. */
    protected long getColourSequence()
    {
        return BindingHelper.getLong(this.table, SEQUENCE, 0L);
    }

    /**
     * The colour label: the table's colour field where it was written after the setting of the given
     * sequence, else the suggested label.
     */
    protected String formatLabel(long seq, String suggestedLabel, DataTable2 table)
    {
        if (BindingHelper.getLong(table, SEQUENCE, 0L) > seq) {
            int column = findColumn(table, this.filter);
            if (column >= 0)
                return table.getName(column);
        }
        return suggestedLabel;
    }
}
