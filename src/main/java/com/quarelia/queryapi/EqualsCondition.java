/*
 * Builds a jOOQ condition that each column of the input field is equal in the aliased table and
 * the table expression, with two nulls counting as equal. Expression.isChecked decides whether
 * every column or only the first one is compared.
 */
package com.quarelia.queryapi;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;

class EqualsCondition extends ValueConditionBase {
    public EqualsCondition(final String tablePrefix, final String localConnectionName, final ColumnMeta columns, final AbstractDialect dialect, final TimeZone timeZone, final String filterExtension, final FilterOperator operator) {
        super(tablePrefix, localConnectionName, columns, dialect, timeZone, filterExtension, operator);
        // Only the two equality operators are accepted, and buildPair relies on this to choose
        // case sensitivity.
        if (operator != FilterOperator.EQUALS && operator != FilterOperator.EQUALS_IGNORE_CASE) {
            throw new IllegalStateException();
        }
    }

    @Override
    Condition toCondition() {
        final boolean standard = Expression.isChecked();
        Condition result = null;
        // If there are no columns, the loop never runs and null is returned.
        for (ColumnDef columnDef : this.meta.getColumns(this.inputField)) {
            if (result == null) {
                result = this.buildPair(columnDef);
                // In unchecked mode only the first column is used, ANDed with a duplicate of
                // itself, and the loop stops after it.
                if (!standard) {
                    result = result.and(this.buildPair(columnDef));
                }
            } else {
                result = result.and(this.buildPair(columnDef));
            }
            if (!standard) {
                break;
            }
        }
        return result;
    }

    private Condition buildPair(final ColumnDef columnDef) {
        final boolean standard = Expression.isChecked();
        final Field leftField = ExpressionBuilder.qualifiedField(columnDef, this.alias);
        final Field rightField = ExpressionBuilder.qualifiedField(columnDef, this.tableExpression);
        Condition result;
        assert this.operator == FilterOperator.EQUALS || this.operator == FilterOperator.EQUALS_IGNORE_CASE;
        // In checked mode, text columns use the dialect comparison, which ignores case for
        // EQUALS_IGNORE_CASE. All other cases use plain equality.
        if (this.dialect.isText(columnDef.getType())) {
            result = this.dialect.compareFields(leftField, rightField, true, this.operator == FilterOperator.EQUALS_IGNORE_CASE);
            if (standard) {
                return DSL.or(result, DSL.and(leftField.isNull(), rightField.isNull()));
            }
        }
        // The OR with the both-null test makes NULL against NULL match, which plain SQL equality
        // leaves unknown.
        result = leftField.equal(rightField);
        return DSL.or(result, DSL.and(leftField.isNull(), rightField.isNull()));
    }
}
