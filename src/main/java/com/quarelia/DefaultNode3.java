package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

/**
 * The data type of a sequence (SequenceSpec.getDataType): it makes the table of the sequence, one column named by
 * the sequence's field, with the values from its start to its end in steps of its increment. The values are numbers,
 * or dates (the start and end are times in milliseconds, and the step counts the units of the sequence's increment
 * unit: days where none is set).
 */
public class DefaultNode3 implements Node3 {

	@Override
	public ContextBinding load(FieldValue source, TaskNode task, Component parent, FormatSettings settings) throws Exception {
		final SequenceSpec spec = (SequenceSpec) source;
		final boolean dates = SequenceSpec.getSequenceType(spec.sequenceTypeInternal) == SequenceSpec.typeDate;
		final Object column;
		final int rowCount;
		if (dates) {
			final List<Long> times = new ArrayList<Long>();
			final Calendar calendar = Calendar.getInstance(settings != null && settings.timeZone != null
					? settings.timeZone : java.util.TimeZone.getDefault());
			final String unit = spec.dateIncrementUnitInternal != null ? spec.dateIncrementUnitInternal
					: SequenceSpec.getDefaultType().getText();
			final int amount = (int) spec.incrementAmount;
			calendar.setTimeInMillis((long) spec.start);
			while (amount > 0 ? calendar.getTimeInMillis() <= spec.end : calendar.getTimeInMillis() >= spec.end) {
				times.add(calendar.getTimeInMillis());
				final long before = calendar.getTimeInMillis();
				DateSelection.addToCalendar(calendar, unit, amount);
				if (amount == 0 || calendar.getTimeInMillis() == before) break;
			}
			final long[] values = new long[times.size()];
			for (int i = 0; i < values.length; i++) values[i] = times.get(i);
			column = values;
			rowCount = values.length;
		} else {
			final double step = spec.incrementAmount;
			final List<Double> numbers = new ArrayList<Double>();
			for (int i = 0; step != 0; i++) {
				final double value = spec.start + i * step;
				if (step > 0 ? value > spec.end : value < spec.end) break;
				numbers.add(value);
			}
			final double[] values = new double[numbers.size()];
			for (int i = 0; i < values.length; i++) values[i] = numbers.get(i);
			column = values;
			rowCount = values.length;
		}
		if (task != null) task.setProgressRatio(1, 1);
		final DataTable table = new DataTable(new String[] { spec.fieldName },
				new Class<?>[] { dates ? TypeTokens.DATE : TypeTokens.DOUBLE }, new Object[] { column }, rowCount, null, settings);
		return new ContextBinding(table);
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
