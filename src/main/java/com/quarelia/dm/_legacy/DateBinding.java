package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.time.Instant;
import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the dates that the opened model records: when it was
 * created, when it was last opened and its date value, those that are known.
 */
class DateBinding extends Binding {
	final LegacyModelChecker host;

	DateBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final EditorFactory.Meta meta = context.getMeta();
		final ArrayList<String> dates = new ArrayList<String>();
		addDate(dates, meta.getCreated());
		addDate(dates, meta.getAccessed());
		if (meta.hasDateValue())
			addDate(dates, meta.getDateValue());
		return dates;
	}

	private static void addDate(ArrayList<String> dates, long time) {
		if (time != Long.MIN_VALUE)
			dates.add(Instant.ofEpochMilli(time).toString());
	}

}
