/*
 * Base for typed SQL pieces of a query: each holds the formula node it came from (context) and its
 * DataType. Subclasses override the as* conversions they can provide, and the rest throw. The
 * static factories pick the concrete subclass from their argument types, so a Condition gives a
 * ConditionExpression and a Field gives a FieldExpression. The composite and table-column
 * factories delegate to CompositeFilter and TableColumn2. A static CHECKED flag is set when the
 * class loads.
 */
package com.quarelia.queryapi;

import com.quarelia.CalculatedField;
import com.quarelia.ColumnRef;
import com.quarelia.TreeNode2;
import com.quarelia.DataType;

import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Table;

public abstract class Expression {

    protected final TreeNode2 context;
    protected final DataType variables;

    Expression(TreeNode2 context, DataType variables) {
        // Both values are required non-null here; only the ColumnRef constructor leaves context
        // null, so any code that reads context must allow null for table columns.
        this.context = Objects.requireNonNull(context);
        this.variables = Objects.requireNonNull(variables);
    }

    /** A column named by reference: no formula node stands behind it, so it has no context. */
    Expression(ColumnRef ref, DataType variables) {
        this.context = null;
        this.variables = Objects.requireNonNull(variables);
    }

    public final DataType getVariables() { return variables; }

    /**
     * Each view throws UnsupportedOperationException unless a subclass overrides it; for example,
     * ConditionExpression answers both the condition and the field view, but not the table views.
     */
    public CompositeFilter asTable() { throw new UnsupportedOperationException(); }
    public FieldExpression asFieldExpression() { throw new UnsupportedOperationException(); }
    public ConditionExpression asConditionExpression() { throw new UnsupportedOperationException(); }
    public TableColumn2 asTableExpression() { throw new UnsupportedOperationException(); }

    /**
     * The of overloads are chosen by the static type of the second argument, so a jOOQ Condition
     * and a Field passed to of produce different subclasses.
     */
    public static ConditionExpression of(TreeNode2 context, Condition c, DataType v) {
        return new ConditionExpression(context, c, v);
    }

    public static FieldExpression of(TreeNode2 context, Field field, DataType v) {
        return new FieldExpression(context, field, v);
    }

    public static FieldExpression create(TreeNode2 context, Field field, DataType v) {
        return of(context, field, v);
    }

    /**
     * Forwards to newComposite, which builds a leaf through CompositeFilter.createLeaf; both entry
     * points give the same result.
     */
    public static CompositeFilter create(TreeNode2 context, DataType type, List<Expression> allColumns, Table<?> table, ColumnMeta tableSource, AbstractDialect dialect, TimeZone timeZone) {
        return newComposite(context, type, allColumns, table, tableSource, dialect, timeZone);
    }

    /** The column of the table that a formula's named reference stands for (ExpressionConverter). */
    public static TableColumn2 of(CalculatedField ref, Table<?> table, ColumnMeta column, DataType v) {
        // The column takes its name from ref.getName(), so two references with the same name
        // resolve to same-named columns.
        return new TableColumn2(ref, ref.getName(), table, column, v);
    }

    public static TableColumn2 newTableColumn(ColumnRef table, Table<?> ministatsTable, ColumnMeta column, DataType dataType) {
        return new TableColumn2(table, ministatsTable, column, dataType);
    }

    public static CompositeFilter newComposite(TreeNode2 context, DataType type, List<Expression> allColumns, Table<?> table, ColumnMeta tableSource, AbstractDialect dialect, TimeZone timeZone) {
        return CompositeFilter.createLeaf(context, type, allColumns, table, tableSource, dialect, timeZone);
    }

    private static boolean CHECKED;

    public static void setChecked(boolean checked) {
        CHECKED = checked;
    }

    public static boolean isChecked() {
        return CHECKED;
    }

    public static boolean needsInit() {
        return !isChecked();
    }

    static {
        // CHECKED starts false, so needsInit is true on first load and the flag becomes true; it
        // stays true unless setChecked(false) is called later.
        if (needsInit()) setChecked(true);
    }
}
