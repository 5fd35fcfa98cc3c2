package com.quarelia.queryapi;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;

class EqualsCondition extends ValueConditionBase {
    public EqualsCondition(final String tablePrefix, final String localConnectionName, final ColumnMeta columns, final AbstractDialect dialect, final TimeZone timeZone, final String filterExtension, final FilterOperator operator) {
        super(tablePrefix, localConnectionName, columns, dialect, timeZone, filterExtension, operator);
        if (operator != FilterOperator.EQUALS && operator != FilterOperator.EQUALS_IGNORE_CASE) {
            throw new IllegalStateException();
        }
    }

    @Override
    Condition build() {
        final boolean standard = Expression.isStandard();
        Condition result = null;
        for (ColumnDef columnDef : (List<ColumnDef>) this.columnMeta.getColumns(this.tableName)) {
            if (result == null) {
                result = this.buildPair(columnDef);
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
        final boolean standard = Expression.isStandard();
        final Field leftField = ExpressionBuilder.qualifiedField(columnDef, this.leftTable);
        final Field rightField = ExpressionBuilder.qualifiedField(columnDef, this.rightTable);
        Condition result;
        assert this.operator == FilterOperator.EQUALS || this.operator == FilterOperator.EQUALS_IGNORE_CASE;
        if (this.dialect.isText(columnDef.getType())) {
            result = this.dialect.compareFields(leftField, rightField, true, this.operator == FilterOperator.EQUALS_IGNORE_CASE);
            if (standard) {
                return DSL.or(result, DSL.and(leftField.isNull(), rightField.isNull()));
            }
        }
        result = leftField.equal(rightField);
        return DSL.or(result, DSL.and(leftField.isNull(), rightField.isNull()));
    }
}
