package com.quarelia;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * One line of the action log that {@link ErrorReportLogger} writes: the details of an action,
 * logged as comma separated values.
 */
public class LogRecord implements FormattableMessage {

	public String timestamp;
	public String source;
	public String model;
	public String name;
	public String label;
	public String description;
	public String title;
	public String inputType;
	public String outputType;
	public String defaultValue;
	public String currentValue;

	/** The header line: a record whose every value is the name of its column. */
	public static LogRecord template() {
		final LogRecord record = new LogRecord();
		try {
			for (Field field : columns())
				field.set(record, field.getName());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return record;
	}

	@Override
	public List<String> getMessageParts() {
		final List<String> parts = new ArrayList<String>();
		try {
			for (Field field : columns())
				parts.add((String) field.get(this));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return parts;
	}

	/** The public value fields, in the order they are declared. */
	private static List<Field> columns() {
		final List<Field> result = new ArrayList<Field>();
		for (Field field : LogRecord.class.getDeclaredFields()) {
			if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()))
				result.add(field);
		}
		return result;
	}
}
