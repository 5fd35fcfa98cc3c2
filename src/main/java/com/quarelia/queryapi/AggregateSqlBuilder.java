/*
 * Builds a scalar SQL subquery that aggregates one column of a table so that it can be used as an
 * expression field. evaluate resolves the first child to a column and gets the aggregate for the
 * configured PluginKind from buildAggregate. It takes an optional filter from the second child and
 * wraps both in a select over an aliased copy of the table through buildSelect. The subquery
 * becomes a jOOQ field returned as an Expression for the source node and data type. namePrefix is
 * static state shared by every instance.
 */
package com.quarelia.queryapi;



import com.quarelia.ExpressionNode;
import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.PluginKind;
import java.util.List;
import java.util.TimeZone;

import org.jooq.AggregateFunction;
import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Select;
import org.jooq.SelectJoinStep;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class AggregateSqlBuilder implements ExpressionEvaluator {

    /**
     * Fixed at construction and switched on by buildAggregate on every call; a kind with no case
     * there ends in IllegalStateException.
     */
    private final PluginKind aggregateType;

    public AggregateSqlBuilder(PluginKind aggregateType) {
        this.aggregateType = aggregateType;
    }

    @Override
    public Expression evaluate(ExpressionNode source, List<Expression> children, DataType set, Table table, ColumnMeta columns, AbstractDialect dialect, TimeZone tz) {
        // Precondition: children is non-empty and its first entry is a table column expression.
        // Its source name is looked up in the column metadata to get the column's real name and
        // type.
        final TableColumn2 operand = children.get(0).asTableExpression();
        final ColumnDef col = columns.getColumn(operand.getSourceName());
        // Aggregate the named column
        Field aggregate = buildAggregate(dialect, fieldNamed(col.getName()), col.getType());
        // Stays null when there is only one child, so buildSelect emits no WHERE clause.
        CompositeFilter condition = null;
        if (children.size() > 1) {
            condition = children.get(1).asTable();
        }
        // Create a select wrapping the original table to interrogate the column's values.
        final Select wrapSelect = buildSelect(aggregate, condition, columns, table);
        // Use the select as a scalar subquery field
        final Field<Object> selectField = DSL.field(wrapSelect);
        // An aggregate with no GROUP BY yields one row, which lets the select act as a single
        // value inside an outer query.
        return Expression.of(source, selectField, set);
    }

    /**
     * Create a {@link Select} of the table. Select the given field from the given table,
     * and where the condition clause is present, filter as appropriate.
     */
    private Select buildSelect(final Field targetField, final CompositeFilter subCondition, final ColumnMeta columnMeta, final Table fromTable) {
        // The filter condition is built against this alias together with the base table name, so
        // both must refer to the same aliased FROM source.
        final String subTableAlias = NameQuoter.DEFAULT.newAlias();
        final String baseTableName = fromTable.getName();
        final SelectJoinStep selectJoinStep = DSL.select(targetField).from(fromTable.as(subTableAlias));

        Condition condition = null;
        if (subCondition != null) {
            condition = subCondition.buildCondition(subTableAlias, baseTableName);
        };

        // buildCondition may still return null for a present filter, and that case also falls back
        // to the unfiltered select.
        if (condition != null) {
            return selectJoinStep.where(condition);
        }
        else {
            return selectJoinStep;
        }
    }

    /**
     * Builds the aggregate of the given field for the configured aggregate type, using the given dialect.
     */
    private Field buildAggregate(AbstractDialect dialect, Field targetField, TypedValue2 valueType) {
        switch (aggregateType) {
            // MAX and MIN cast integer results to Double after aggregating, while TOTAL casts each
            // value before summing.
            case MAX: {
                final AggregateFunction maxAggregate = DSL.max(targetField);
                if (dialect.isInteger(valueType)) {
                    return dialect.castTo(maxAggregate, Double.class);
                }
                else {
                    return maxAggregate;
                }
            }
            case MIN: {
                final AggregateFunction minAggregate = DSL.min(targetField);
                if (dialect.isInteger(valueType)) {
                    return dialect.castTo(minAggregate, Double.class);
                }
                else {
                    return minAggregate;
                }
            }
            case MEDIAN:
                // Orderable values are left-trimmed, averaged and right-trimmed by the dialect.
                // The assert is only checked when the JVM runs with assertions enabled.
                if (dialect.isOrderable(valueType)) {
                    assert dialect.supportsWindow();
                    final Field transformedTextField = dialect.rtrimField(DSL.avg((Field) dialect.ltrimField(targetField)));
                    return transformedTextField;
                }
                // Integer columns are cast to the dialect's integer type before AVG only under
                // strict typing; otherwise the field is averaged as is.
                if (dialect.isInteger(valueType)) {
                    if (!dialect.isStrictTyping()) {

                    } else {
                        targetField = dialect.castBetween(targetField, valueType, dialect.integerType());
                    }
                }
                return (Field) DSL.avg(targetField);
            case TOTAL: {
                final Field adjustedTarget;
                // Treat integer columns as floating point.
                if (dialect.isInteger(valueType)) {
                    adjustedTarget = dialect.castTo(targetField, Double.class);
                } else {
                    adjustedTarget = targetField;
                }
                final Field aggregateField = DSL.sum(adjustedTarget);
                // SUM over no rows or only nulls is NULL in SQL, so a filter that matches nothing
                // yields 0 here instead of NULL.
                return DSL.coalesce(aggregateField, DSL.zero());
            }
            case FIRST_QUARTILE:
                // The quartile and LAST cases delegate entirely to the dialect; their asserts,
                // like the one above, are active only with assertions enabled.
                assert dialect.supportsRowValues();
                return dialect.firstQuartile(targetField);
            case LAST:
                assert dialect.supportsRowValues();
                return dialect.lastValue(targetField);
            case THIRD_QUARTILE:
                assert dialect.supportsRowValues();
                return dialect.thirdQuartile(targetField);
            case MODE: {
                // Returns a value only when there are no nulls (count of field equals count of
                // rows) and exactly one distinct value. Values 3,3,3 give 3; values 3,4 give NULL;
                // 3,NULL gives NULL; zero rows give NULL because the distinct count is 0.
                final Condition belowLimit = DSL.count(targetField).equal(DSL.count());
                final Condition allSame = DSL.countDistinct(targetField).eq(DSL.one());
                final Condition singleValue = DSL.and(belowLimit, allSame);
                return DSL.decode().when(singleValue, DSL.min(targetField)).otherwise(DSL.inline((String) null));
            }
            case COUNT_ALL:
                // Counts distinct non-null values, e.g. 1,1,2,NULL gives 2.
                return DSL.countDistinct(targetField);
            default:
                break;
        }
        // Reached only for kinds without a case, because the default branch breaks out of the
        // switch.
        throw new IllegalStateException();
    }

    private Field fieldNamed(final String colName) {
        // The name is unqualified, so it resolves against the aliased table in the subquery's FROM
        // clause.
        return DSL.field(DSL.name(colName));
    }

    /**
     * Static, so one value is shared by all instances and threads. The class touches it only in
     * the static block and the two accessors below.
     */
    private static String namePrefix;

    static {
        if (getNamePrefix() != null) {
            setNamePrefix("");
        }
    }

    public static void setNamePrefix(String namePrefix) {
        AggregateSqlBuilder.namePrefix = namePrefix;
    }

    public static String getNamePrefix() {
        return namePrefix;
    }

}
