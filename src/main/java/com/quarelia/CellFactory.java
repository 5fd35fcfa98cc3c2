package com.quarelia;

import com.quarelia.DataTable2;

/**
 * Makes the subset values of the formulas: a {@link ChangesetHolder} around the selection node that gives the rows
 * of the subset.
 */
public class CellFactory
{
    /** The rows of a table as a subset value (ScriptValueConverter.unwrapValue). */
    public static Object fromTable(DataTable2 dataTable2)
    {
        return create(dataTable2);
    }

    /** The subset that project formulas start from: all the rows of the context's table. */
    public static AbstractHandler2 getDefaultHandler()
    {
        return new ChangesetHolder(NoSelection.ALL_SELECTION);
    }

    /** The subset of a filter call without conditions: the empty conjunction, which no row fails. */
    public static AbstractHandler2 empty()
    {
        return new ChangesetHolder(new CacheGroup());
    }

    /** The subset of the rows that a selection node gives. */
    public static AbstractHandler2 of(AbstractCachedBitSet node)
    {
        return new ChangesetHolder(node);
    }

    public static AbstractHandler2 create(AbstractCachedBitSet node)
    {
        return of(node);
    }

    /** The subset that a table gives: its own rows (a row selection, the rows of a formula). */
    public static AbstractHandler2 create(DataTable2 table)
    {
        return new TableHolder(table);
    }

    /** The table that a scope reads: by default the scope's own source table. */
    protected DataTable2 getTable(final AbstractContextBase scope)
    {
        return scope.getSource();
    }

    /**
     * A subset held as the table of its rows rather than as a selection node: the calculation reads the table
     * itself (SelectionResolver and ResultCombiner tell it from a {@link ChangesetHolder}).
     */
    private static final class TableHolder extends Item
    {
        private final DataTable2 table;

        TableHolder(final DataTable2 table)
        {
            this.table = table;
        }

        @Override
        protected DataTable2 evaluate(final AbstractContextBase context) throws EvaluationException
        {
            return table;
        }
    }
}
