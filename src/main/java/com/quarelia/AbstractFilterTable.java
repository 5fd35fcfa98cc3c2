package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.util.IntSets;

/**
 * A table over a source table. It shows the source's columns and rows as they stand until a transformation is
 * built into it ({@link #addTransformation}, {@link #rebuild()}); then it shows one row for each combination of the
 * values of the breakdown fields among the source's rows, with the breakdown fields and then the result fields (each
 * its function over the rows of the combination) as its columns. The changes of the source go on to the table's
 * listeners where {@link #matches(ChangeEvent2)} takes them.
 */
public class AbstractFilterTable extends DataTable2
{
    private Builder builder;

    private final DataTable2 source;

    private final List<BreakdownSpec> transformations = new ArrayList<BreakdownSpec>();

    /** The columns and values built from the transformations (values by column, then row); null while none is built. */
    private String[] names;
    private Class<?>[] types;
    private Object[][] values;
    private int rowCount;
    /** The source rows of each built row; null while none is built. */
    private int[][] groupRows;

    public AbstractFilterTable(final DataTable2 source)
    {
        this.source = source;
        source.addChangeListener(new ChangeListener()
        {
            @Override
            public void handle(final ChangeEvent2 event)
            {
                if (!isIgnoring())
                    rebuild();
                if (matches(event))
                    fireChange(event);
            }
        });
    }

    public Builder getBuilder()
    {
        return builder;
    }

    /** Whether a change of the source goes on to the table's listeners: all do. */
    protected boolean matches(final ChangeEvent2 event)
    {
        return true;
    }

    /** Adds a transformation to those that the table applies; where {@code rebuildNow}, builds the table again at once. */
    public void addTransformation(final BreakdownSpec transformation, final boolean rebuildNow)
    {
        transformations.add(transformation);
        if (rebuildNow)
            rebuild();
    }

    /** Builds the table from the source with the breakdowns and the result fields of all its transformations. */
    public void rebuild()
    {
        final List<Breakdown> levels = new ArrayList<Breakdown>();
        final List<FunctionRule> results = new ArrayList<FunctionRule>();
        for (final BreakdownSpec spec : transformations)
        {
            levels.addAll(spec.breakdowns.list);
            results.addAll(spec.resultFields);
        }
        final int[] keyColumns = new int[levels.size()];
        for (int i = 0; i < keyColumns.length; i++)
            keyColumns[i] = source.indexOf(levels.get(i).field.fieldName);

        final Map<List<Object>, List<Integer>> groups = new LinkedHashMap<List<Object>, List<Integer>>();
        for (int row = 0; row < source.getRowCount(); row++)
        {
            final List<Object> key = new ArrayList<Object>();
            for (final int column : keyColumns)
                key.add(source.getValue(column, row));
            List<Integer> rows = groups.get(key);
            if (rows == null)
                groups.put(key, rows = new ArrayList<Integer>());
            rows.add(row);
        }

        final int columns = keyColumns.length + results.size();
        final String[] newNames = new String[columns];
        final Class<?>[] newTypes = new Class<?>[columns];
        final Object[][] newValues = new Object[columns][groups.size()];
        final int[][] newGroupRows = new int[groups.size()][];
        for (int i = 0; i < keyColumns.length; i++)
        {
            newNames[i] = source.getColumnName(keyColumns[i]);
            newTypes[i] = source.getColumnType(keyColumns[i]);
        }
        for (int i = 0; i < results.size(); i++)
        {
            final FunctionRule rule = results.get(i);
            final int column = source.indexOf(rule.field.fieldName);
            newNames[keyColumns.length + i] = rule.field.fieldName;
            newTypes[keyColumns.length + i] = rule.getFunction().getValueClass(source, column);
        }
        int row = 0;
        for (final Map.Entry<List<Object>, List<Integer>> group : groups.entrySet())
        {
            for (int i = 0; i < keyColumns.length; i++)
                newValues[i][row] = group.getKey().get(i);
            final int[] rows = new int[group.getValue().size()];
            for (int r = 0; r < rows.length; r++)
                rows[r] = group.getValue().get(r);
            newGroupRows[row] = rows;
            for (int i = 0; i < results.size(); i++)
            {
                final FunctionRule rule = results.get(i);
                newValues[keyColumns.length + i][row] = rule.getFunction().computeFromArgs(source, IntSets.ofSorted(rows), source.indexOf(rule.field.fieldName));
            }
            row++;
        }
        names = newNames;
        types = newTypes;
        values = newValues;
        rowCount = groups.size();
        groupRows = newGroupRows;
    }

    /** Whether the table leaves its transformations aside: none is built yet, so it shows its source as it stands. */
    public boolean isIgnoring()
    {
        return names == null;
    }

    /** The source rows that each row of the table stands for: each its own row until a transformation is built. */
    public FilterMask getFilterMask()
    {
        return groupRows == null ? FilterMask.identity(source.getRowCount()) : new FilterMask(groupRows);
    }

    @Override
    public int getColumnCount()
    {
        return names == null ? source.getColumnCount() : names.length;
    }

    @Override
    public int getRowCount()
    {
        return names == null ? source.getRowCount() : rowCount;
    }

    @Override
    public String getColumnName(final int column)
    {
        return names == null ? source.getColumnName(column) : names[column];
    }

    @Override
    public Class<?> getColumnType(final int column)
    {
        return names == null ? source.getColumnType(column) : types[column];
    }

    @Override
    public Object getValue(final int column, final int row)
    {
        return names == null ? source.getValue(column, row) : values[column][row];
    }

    /** Finds the state variable that a task of the table takes over, where the table keeps one; null where the task makes its own. */
    public interface Builder
    {
        AbstractVariable find(StateTask task);
    }
}
