package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.PropertyFilter;

public class BaseFilter<T, U, V> extends Bean<U>
{
    private T operation;

    public BaseFilter()
    {
    }

    /** Copy constructor; this base holds no bean fields of its own. */
    protected BaseFilter(BaseFilter<T, U, V> copyFrom, Object marker)
    {
    }

    /** Whether a value passes this filter against the value to filter with; by default when the two are equal. */
    public boolean compareValues(Object value, Object value1)
    {
        return java.util.Objects.equals(value, value1);
    }

    /** The operation this filter applies; subclasses that know their operator return it. */
    public T getOperation()
    {
        return operation;
    }

    /** The operator token of this filter: its operation ({@link #getOperation()}) as FilterFunction reads it. */
    public AbstractToken<?, ?, ?> getOperator()
    {
        return (AbstractToken<?, ?, ?>) getOperation();
    }

    /** The operator token that made this filter (its {@link #getOperator()}): compared with the operators' INSTANCEs. */
    public AbstractToken<?, ?, ?> getType()
    {
        return getOperator();
    }

    /** The kind of field that the filter takes as its operand: any (TextSearchFilterBase's text matches take text). */
    public ValueKind getOperandType()
    {
        return ValueKind.ANY;
    }

    /**
     * The rows of the table whose field passes the filter against the value: none here, where the filter knows no
     * row condition; TextSearchFilterBase and its operators make theirs.
     */
    public SelectionTreeNode createCondition(DataTable2 table, int field, Object value)
    {
        return null;
    }

    /**
     * The rows of the table whose field passes the filter against the value, as a cacheable node (the subset functions'
     * ArgumentEvaluator2): the {@link #createCondition} node, or null where the filter makes none of that kind.
     */
    public AbstractCachedBitSet buildNode(DataTable2 table, int field, Object value)
    {
        final SelectionTreeNode condition = createCondition(table, field, value);
        return condition instanceof AbstractCachedBitSet ? (AbstractCachedBitSet) condition : null;
    }

    /**
     * The rows whose whole-number value the filter selects, as the subset functions read it (CellFactoryFunction):
     * none here; TextSearchFilterBase gives its long predicate.
     */
    public AbstractCachedBitSet get(int value)
    {
        return null;
    }

    public int lengthOf(DataTable2 dataTable2, int value)
    {
        // the number of values the filter looks through in the node: one per row (TextSearchFilterBase counts tokens where it can)
        final AbstractNode node = dataTable2.getNode(value);
        return node == null ? 0 : node.getSize();
    }

    public boolean test(Object value, Object value1)
    {
        return compareValues(value, value1);
    }

    /**
     * The number of rows of the table whose value in the column passes the filter on its own ({@link #test} with no
     * value to filter with: by default the missing values); MatchCountPanel shows it.
     */
    public int count(DataTable table, int column)
    {
        int count = 0;
        for (int row = 0; row < table.getRowCount(); row++)
            if (test(table.getValue(column, row), null))
                count++;
        return count;
    }

    /** Control-flow marker that the recent-file beans read and set. */
    private static String marker;

    public static String get()
    {
        return marker;
    }

    public static void set(String value)
    {
        marker = value;
    }
}
