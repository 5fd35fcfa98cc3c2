package com.quarelia.util;

import com.quarelia.queryapi.QueryApiBean;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Writes values as the source text of Java expressions that give them, as the short descriptions of the
 * query beans are written; hands each class that the text names to a consumer.
 */
public final class ExpressionText {

	private ExpressionText() {
	}

	/**
	 * Answers the source text of an expression that gives the value: a literal for text, characters, numbers
	 * and truth values, the qualified constant for an enum, the short description of a query bean, a list for
	 * a collection or an array.
	 * @param value the value
	 * @param classConsumer takes each class that the text names
	 */
	public static String express(Object value, Consumer<Class> classConsumer) {
		if (value == null) {
			return "null";
		}
		if (value instanceof String) {
			return quote((String) value, '"');
		}
		if (value instanceof Character) {
			return quote(value.toString(), '\'');
		}
		if (value instanceof Long) {
			return value + "L";
		}
		if (value instanceof Float) {
			return value + "f";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		if (value instanceof Enum) {
			final Class<?> type = ((Enum<?>) value).getDeclaringClass();
			classConsumer.accept(type);
			return type.getSimpleName() + "." + ((Enum<?>) value).name();
		}
		if (value instanceof QueryApiBean) {
			final String text = ((QueryApiBean) value).describe(classConsumer);
			if (text != null) {
				return text;
			}
		}
		if (value instanceof Object[]) {
			value = Arrays.asList((Object[]) value);
		}
		if (value instanceof Collection) {
			classConsumer.accept(Arrays.class);
			return "Arrays.asList(" + ((Collection<?>) value).stream()
					.map(item -> express(item, classConsumer))
					.collect(Collectors.joining(", ")) + ")";
		}
		return quote(value.toString(), '"');
	}

	/**
	 * Answers the name, or the name with the lowest number after it that is not among the names taken.
	 * The name answered is not added to them.
	 */
	public static String uniqueName(String name, Set<String> unavailableNames) {
		return TextUtil.uniqueName(name, unavailableNames);
	}

	/**
	 * Answers the values as a list of text, separated by commas.
	 */
	public static String joinValues(Collection<?> values) {
		return values.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}

	private static String quote(String text, char mark) {
		final StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append(mark);
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '\t':
					sb.append("\\t");
					break;
				default:
					if (c == mark) {
						sb.append('\\');
					}
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
					break;
			}
		}
		sb.append(mark);
		return sb.toString();
	}

}
