package com.quarelia.queryapi;

import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.util.DateRangeSeries;
import com.quarelia.util.NamedInterval;
import com.quarelia.util.Owner2;

import java.util.List;
import java.util.TimeZone;

import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

/**
 * Renders the date difference function (com.quarelia.DateDiffFunction) as SQL: the span from its first date to its
 * second in the unit its third argument names (the function's default unit where it has none). In fixed-length mode
 * (its fourth argument) and for weeks and shorter units the span is measured in the unit's nominal length; years and
 * months count the calendar periods between the two dates.
 */
public class DateDiffFunction implements ExpressionEvaluator {

	@Override
	public Expression evaluate(final ExpressionNode node, final List<Expression> children, final DataType resultType, final Table table, final ColumnMeta columnMeta, final AbstractDialect dialect, final TimeZone timeZone) {
		final Field start = children.get(0).asFieldExpression().getField();
		final Field end = children.get(1).asFieldExpression().getField();
		final Object unitName = node.getChildCount() > 2 ? node.getChild(2).getConstraints().getConstantValue() : null;
		final NamedInterval unit = Owner2.instance.find(unitName == null ? com.quarelia.DateDiffFunction.getDefaultFormat() : String.valueOf(unitName));
		if (unit == null) {
			throw new IllegalStateException();
		}
		final boolean fixedLength = node.getChildCount() > 3 && Boolean.TRUE.equals(node.getChild(3).getConstraints().getConstantValue());
		final Field diff;
		if (fixedLength || unit.amount >= 3) {
			final Field millis = DSL.extract(end, DatePart.EPOCH).minus(DSL.extract(start, DatePart.EPOCH)).mul(1000);
			diff = millis.div(DSL.inline((double) DateRangeSeries.getLongPeriodMillis(unit.amount)));
		} else {
			diff = DSL.timestampDiff(unit.amount == 1 ? DatePart.YEAR : DatePart.MONTH, start, end).cast(Double.class);
		}
		return Expression.of(node, diff, resultType);
	}
}
