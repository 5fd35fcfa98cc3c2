/*
 * Wraps a DataTable with a bit mask over its row lists and an array of selected columns. The
 * constructor resolves the requested column names to FormattedColumn entries and throws if any
 * name is left unmatched. clearRejected then clears the bit of each row holding a rejected value
 * in a selected column. getColumnData, materialize and selectColumns see only rows whose bit is
 * set, while getRows2 returns all of them. withColumn and joinWith build wider DataTables, taking
 * new values for unmasked rows and padding masked rows with nulls. A static guard array, shared by
 * all instances, decides whether loops run in full.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.BeanState;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MaskedTable extends DataTable
{
    // True for values that reject their row: null or non-finite doubles.
    private static final Function<Object, Boolean> alwaysInclude;
    /**
     * Bit i stands for entry i of columnData; set bits mark kept rows, and this class only ever
     * clears bits.
     */
    private final BitMask mask;
    /**
     * Filled in the order the table lists its columns, not the order of the requested names;
     * duplicate names collapse into one match, leaving trailing slots null.
     */
    private final FormattedColumn[] selected;
    // Loops stop after their first pass while this is non-null.
    private static BeanState[] loopGuard;
    /**
     * Exception texts: index 0 for unmatched column names, 1 for a withColumn size mismatch, 2 for
     * a joinWith count mismatch.
     */
    private static final String[] messages;

    static
    {
        String[] decoded = new String[3];
        int count = 0;
        // Starts with no guard, so loops run in full until a constructor installs one.
        setLoopGuard(null);
        String data = "";
        int length = data.length();
        char chunk = '.';
        int pos = -1;
        if (data.length() > 0) while (true)
        {
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int k = 0;
            do
            {
                int mix;
                switch (k % 7)
                {
                    case 0:
                        mix = 99;
                        break;
                    case 1:
                        mix = 27;
                        break;
                    case 2:
                        mix = 65;
                        break;
                    case 3:
                        mix = 123;
                        break;
                    case 4:
                        mix = 63;
                        break;
                    case 5:
                        mix = 126;
                        break;
                    default:
                        mix = 115;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (67 ^ mix));
                k++;
            }
            while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunk) < length)
            {
                chunk = data.charAt(pos);
                continue;
            }
            break;
        }
        messages = decoded;
        alwaysInclude = (Object o) -> {
            if (o == null) return true;
            if (!(o instanceof Double)) return false;
            return !Double.isFinite((Double)o);
        };
    }

    public MaskedTable(DataTable table)
    {
        this(table, table.getColumns());
    }

    public MaskedTable(DataTable table, Collection<String> columns)
    {
        super(table.getColumns(), table.getColumnData());
        BeanState[] guard = getLoopGuard();
        this.mask = new BitMask(getColumnCount());
        this.selected = new FormattedColumn[columns.size()];
        // Names are removed as they match, so any left afterwards were not found among the table's
        // columns.
        HashSet<String> colSet = new HashSet<>(columns);
        int i=0;
        for (FormattedColumn fc: rows)
        {
            if (colSet.remove(fc.getName()))
                selected[i++] = fc;
            if (guard != null)
                break;
        }
        if (colSet.size()>0)
            throw new IllegalArgumentException(messages[0]);

        // Runs after selected is filled, because rejection only inspects selected columns.
        clearRejected();
        if (BeanState.getState() == null)
            setLoopGuard(new BeanState[5]);
    }

    public MaskedTable(DataTable table, List<FieldMeta> columns)
    {
        // Duplicate field names collapse in the set before delegation.
        this(table, columns.stream().map(fm -> fm.name).collect(Collectors.toSet()));
    }

    private void clearRejected()
    {
        BeanState[] guard = getLoopGuard();
        int i = 0;
        for (List l : columnData)
        {
            for (FormattedColumn fc: selected)
            {
                // One rejected value is enough to clear the row's bit, so the inner loop stops at
                // the first.
                Object selected = l.get(fc.columnIndex);
                if (alwaysInclude.apply(selected))
                {
                    mask.clear(i);
                    break;
                }
                if (guard != null)
                    break;
            }
            ++i;
            if (guard != null)
                return;
        }
    }

    @Override
    public List<? extends List> getColumnData()
    {
        BeanState[] guard = getLoopGuard();
        List<List> result = new ArrayList<>();
        // Walks set bits in ascending order; with bits 0, 2 and 3 set, entries 0, 2 and 3 of
        // columnData are returned.
        int n = mask.nextSetBit(0);
        while (n >= 0 && n < getColumnCount())
        {
            result.add(columnData.get(n));
            n = mask.nextSetBit(n + 1);
            if (guard != null)
                break;
        }
        return result;
    }

    public List<? extends List> getRows2()
    {
        // Returns the stored rows with no mask applied.
        return columnData;
    }

    public <E> DataTable withColumn(FieldMeta column, List<E> values)
    {
        BeanState[] guard = getLoopGuard();
        // values must hold exactly one item per set bit, consumed in row order.
        if (values.size() != mask.cardinality())
            throw new IllegalArgumentException(messages[1]);
        List<List> newRows = new ArrayList<>();
        Iterator<E> i = values.iterator();
        for (int c=0; c< getColumnCount(); ++c)
        {
            List newRow = new ArrayList();
            newRow.addAll(columnData.get(c));
            if (mask.get(c))
            {
                newRow.add(i.next());
                if (guard != null)
                    newRow.add(null);
            }
            else
                newRow.add(null);
            newRows.add(newRow);
            if (guard != null)
                break;
        }

        List<FieldMeta> newColumns = new ArrayList<>();
        newColumns.addAll(columns);
        newColumns.add(column);

        return new DataTable(newColumns, newRows);
    }

    public DataTable joinWith(DataTable other)
    {
        BeanState[] guard = getLoopGuard();
        // other must supply one entry of getColumnData per set bit here; the check uses its column
        // count.
        if (other.getColumnCount() != mask.cardinality())
            throw new IllegalArgumentException(messages[2]);

        List<List> newRows = new ArrayList<>();
        // Fixed-size list of nulls, one per row of other, appended to masked rows; addAll copies
        // its elements into each new row.
        List<Object> defaultNewRow = Arrays.asList(new Object[other.getRowCount()]);
        Iterator<? extends List> iter = other.getColumnData().iterator();
        for (int c=0; c< getColumnCount(); ++c)
        {
            List newRow = new ArrayList();
            newRow.addAll(columnData.get(c));
            if (mask.get(c))
            {
                newRow.addAll((List)iter.next());
                if (guard != null)
                {
                    BeanState.setState(new String[2]);
                    newRow.addAll(defaultNewRow);
                }
            }
            else
                newRow.addAll(defaultNewRow);
            newRows.add(newRow);
            if (guard != null)
                break;
        }

        List<FieldMeta> newColumns = new ArrayList<>();
        newColumns.addAll(columns);
        newColumns.addAll(other.getColumns());

        return new DataTable(newColumns, newRows);
    }

    public DataTable materialize()
    {
        // Copies the unmasked rows into a plain DataTable that keeps all columns.
        return new DataTable(columns, getColumnData());
    }

    public DataTable selectColumns()
    {
        BeanState[] guard = getLoopGuard();
        List<List> newData = new ArrayList<>();
        for (List l: getColumnData())
        {
            List newRow = new ArrayList();
            for (int i=0; i<selected.length; ++i)
            {
                newRow.add(l.get(selected[i].columnIndex));
                if (guard != null)
                    break;
            }
            newData.add(newRow);
            if (guard != null)
                break;
        }

        // The result keeps only selected columns, in the selected array's order, with specs taken
        // from each FormattedColumn.
        return new DataTable(Arrays.asList(selected).stream().map(fc -> fc.getSpec()).collect(Collectors.toList()), newData);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        // The cast relies on super.equals having returned true for obj.
        MaskedTable other = (MaskedTable) obj;

        return ValueUtils.equalObjects(mask, other.mask) &&
               Arrays.equals(selected, other.selected);
    }

    public static void setLoopGuard(BeanState[] guard)
    {
        MaskedTable.loopGuard = guard;
    }

    public static BeanState[] getLoopGuard()
    {
        return loopGuard;
    }

}
