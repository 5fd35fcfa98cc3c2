package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Describes objects, arrays, collections and stack traces as text for logs and diagnostics.
 */
public final class ObjectDescriber {

	private static final int MAX_ITEMS = 100;

	private static Bean[] converters = new Bean[0];

	private ObjectDescriber() {
	}

	/**
	 * Answers the converters that the loops over described values test.
	 */
	public static Bean[] getConverters() {
		return converters;
	}

	/**
	 * Answers a description of the value: arrays, collections and maps are listed item by item.
	 */
	public static String describe(final Object value) {
		final StringBuilder sb = new StringBuilder();
		append(sb, value, 0);
		return sb.toString();
	}

	/**
	 * Answers a description of the value, or the error that describing it gave.
	 */
	public static String describeSafely(final Object value) {
		try {
			return describe(value);
		} catch (final RuntimeException e) {
			return simpleName(value == null ? null : value.getClass()) + "(" + e + ")";
		}
	}

	/**
	 * Answers the entries of the map of counts, largest first.
	 */
	public static String describeCounts(final Map<?, ? extends Number> counts) {
		final java.util.List<Map.Entry<?, ? extends Number>> entries = new java.util.ArrayList<Map.Entry<?, ? extends Number>>(counts.entrySet());
		entries.sort((a, b) -> Double.compare(b.getValue().doubleValue(), a.getValue().doubleValue()));
		final StringBuilder sb = new StringBuilder();
		for (final Map.Entry<?, ? extends Number> e : entries) {
			sb.append(e.getValue()).append(' ').append(e.getKey()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Prints the description of the value to the error stream.
	 */
	public static void printValue(final Object value) {
		System.err.println(describe(value));
	}

	public static void printLabeled(final String label, final Object value) {
		System.err.println(label + describe(value));
	}

	public static void dump(final Object value) {
		System.err.println(dumpFields(value));
	}

	/**
	 * Answers the names and values of the fields of the object.
	 */
	public static String dumpFields(final Object value) {
		if (value == null) {
			return "null";
		}
		final StringBuilder sb = new StringBuilder(simpleName(value.getClass())).append(" {");
		for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (final java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					sb.append(' ').append(f.getName()).append('=').append(describe(f.get(value))).append(';');
				} catch (final Exception e) {
					sb.append(' ').append(f.getName()).append("=?;");
				}
			}
		}
		return sb.append(" }").toString();
	}

	/**
	 * Answers the class name without its package.
	 */
	public static String simpleName(final Class<?> c) {
		if (c == null) {
			return "null";
		}
		final String name = c.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/** Answers the class name without its package: see {@link #simpleName(Class)}. */
	public static String shortName(final Class<?> c) {
		return simpleName(c);
	}

	/**
	 * Answers the class name with its package shortened to initials.
	 */
	public static String abbreviatedName(final Class<?> c) {
		if (c == null) {
			return "null";
		}
		final String[] parts = c.getName().split("\\.");
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length - 1; i++) {
			sb.append(parts[i].charAt(0)).append('.');
		}
		return sb.append(parts[parts.length - 1]).toString();
	}

	/**
	 * Answers the stack trace of the error as text.
	 */
	public static String stackTraceOf(final Throwable t) {
		final StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}

	/**
	 * Answers the current stack trace as text, from the caller of the given class on.
	 */
	public static String stackTraceFrom(final Class<?> c) {
		final StackTraceElement[] frames = new Throwable().getStackTrace();
		int start = 0;
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].getClassName().equals(c.getName())) {
				start = i + 1;
			}
		}
		final StackTraceElement[] rest = new StackTraceElement[frames.length - start];
		System.arraycopy(frames, start, rest, 0, rest.length);
		return formatStackTrace(rest);
	}

	public static String formatStackTrace(final StackTraceElement[] frames) {
		return appendStackElements(frames, new StringBuilder()).toString();
	}

	public static StringBuilder appendStackElements(final StackTraceElement[] frames, final StringBuilder sb) {
		for (final StackTraceElement frame : frames) {
			sb.append("\tat ").append(frame).append('\n');
		}
		return sb;
	}

	/**
	 * Appends the frames, leaving out those of the runtime itself where filtered.
	 */
	public static StringBuilder appendFilteredStack(final StackTraceElement[] frames, final StringBuilder sb, final boolean filter) {
		for (final StackTraceElement frame : frames) {
			if (filter && isNoiseFrame(frame.toString())) {
				continue;
			}
			sb.append("\tat ").append(frame).append('\n');
		}
		return sb;
	}

	public static StringBuilder appendStackTrace(final Throwable t, final StringBuilder sb) {
		return sb.append(stackTraceOf(t));
	}

	/**
	 * Answers whether the stack frame is one of the runtime's own, which tells nothing of the program.
	 */
	public static boolean isNoiseFrame(final String frame) {
		return frame.startsWith("java.") || frame.startsWith("javax.") || frame.startsWith("sun.")
				|| frame.startsWith("jdk.") || frame.startsWith("com.sun.");
	}

	private static void append(final StringBuilder sb, final Object value, final int depth) {
		if (value == null) {
			sb.append("null");
		} else if (value.getClass().isArray()) {
			final int length = Array.getLength(value);
			sb.append('[');
			for (int i = 0; i < length && i < MAX_ITEMS; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				appendItem(sb, Array.get(value, i), depth);
			}
			if (length > MAX_ITEMS) {
				sb.append(", ...");
			}
			sb.append(']');
		} else if (value instanceof Map) {
			sb.append('{');
			int i = 0;
			for (final Object o : ((Map<?, ?>) value).entrySet()) {
				final Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
				if (i > 0) {
					sb.append(", ");
				}
				if (i++ >= MAX_ITEMS) {
					sb.append("...");
					break;
				}
				appendItem(sb, e.getKey(), depth);
				sb.append('=');
				appendItem(sb, e.getValue(), depth);
			}
			sb.append('}');
		} else if (value instanceof Collection) {
			sb.append('[');
			int i = 0;
			for (final Iterator<?> it = ((Collection<?>) value).iterator(); it.hasNext();) {
				if (i > 0) {
					sb.append(", ");
				}
				if (i++ >= MAX_ITEMS) {
					sb.append("...");
					break;
				}
				appendItem(sb, it.next(), depth);
			}
			sb.append(']');
		} else if (value instanceof Throwable) {
			sb.append(stackTraceOf((Throwable) value));
		} else {
			sb.append(value);
		}
	}

	private static void appendItem(final StringBuilder sb, final Object value, final int depth) {
		if (depth > 4) {
			sb.append("...");
		} else {
			append(sb, value, depth + 1);
		}
	}
}
