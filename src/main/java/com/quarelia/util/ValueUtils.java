package com.quarelia.util;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.Provider;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.function.Supplier;

public class ValueUtils {

	public static boolean equalBeans(Matcher2 bean, Matcher2 other) {
		if (bean == other) {
			return true;
		}
		if (bean == null || other == null) {
			return false;
		}
		return bean.matches(other);
	}
	
	public static boolean equalBeans(Object bean, Object other) {
		return BeanUtils3.equalBeans(bean, other);
	}

	/** Whether the two beans are equal in all their values, nested beans and collections included. */
	public static boolean deepEquals(Object bean, Object other) {
		return BeanUtils3.deepEquals(bean, other);
	}

	/** Whether the text matches the wildcard pattern (<code>*</code> and <code>?</code>), ignoring case: see {@link TextUtil#matches}. */
	public static boolean matches(String text, String pattern) {
		return TextUtil.matches(text, pattern);
	}

	/** Whether a stored value still holds for the running one: the two are equal (both null counts as equal). */
	public static boolean isCompatible(Object running, Object stored) {
		return equalObjects(running, stored);
	}

	public static boolean equalObjects(Object a, Object b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		return a.equals(b);
	}
	
	public static boolean equal(Object a, Object b) {
		return equalObjects(a, b);
	}

	/** Whether the two values are equal, nulls included: the same as {@link #equalObjects(Object, Object)}. */
	public static boolean equals(Object a, Object b) {
		return equalObjects(a, b);
	}

	/** Whether the event is an input event that a listener has consumed already. */
	public static boolean isConsumedEvent(java.awt.AWTEvent event) {
		return event instanceof java.awt.event.InputEvent && ((java.awt.event.InputEvent) event).isConsumed();
	}

	/** Whether the two values are equal, where either may be null: the same as {@link #equalObjects(Object, Object)}. */
	public static boolean safeEquals(Object a, Object b) {
		return equalObjects(a, b);
	}

	public static boolean areEqual(Object a, Object b) {
		return equalObjects(a, b);
	}

	/** Whether the two are equal, both null included (as {@link #equalObjects(Object, Object)}). */
	public static boolean isSame(Object a, Object b) {
		return equalObjects(a, b);
	}
	
	public static boolean equalIgnoreCase(Object a, Object b) {
		if (a instanceof String && b instanceof String) {
			return ((String) a).equalsIgnoreCase((String) b);
		}
		return equalObjects(a, b);
	}

	/** Whether the two texts are the same, both null included. */
	public static boolean sameText(String a, String b) {
		return equalObjects(a, b);
	}

	/** Whether the two field names name the same field: equal but for case, as a table looks its fields up. */
	public static boolean namesMatch(String a, String b) {
		return equalIgnoreCase(a, b);
	}

	public static boolean equalNumeric(Object a, Object b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (isNumber(a) && isNumber(b)) {
			return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		}
		return a.equals(b);
	}

	private static boolean isNumber(Object value) {
		return value instanceof Double ||
				value instanceof Float ||
				value instanceof Long ||
				value instanceof Integer ||
				value instanceof Short ||
				value instanceof Byte;
	}
	
	public static int compareNullSafe(Comparable a, Comparable b) {
		if (a == b) {
			return 0;
		} else
		if (a == null) {
			return -1;
		} else
		if (b == null) {
			return +1;
		} else {
			return a.compareTo(b);
		}
	}

	public static int hashCodeOf(Object bean) {
		if (bean == null) {
			return -1;
		} else {
			return bean.hashCode();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Provider> T copyBean(T bean) {
		if (bean == null) {
			return null;
		} else {
			return (T) bean.get2();
		}
	}
	
	public static <T> T toBean(T string) {
		return BeanUtils3.copyValue(string);
	}

	/** The value as a response keeps it: its copy, as {@link #toBean(Object)} makes it (null stays null). */
	public static <T> T checkValue(T value) {
		return toBean(value);
	}
	
	public static boolean isSimpleValue(Object value) {
		return value == null ||
				value instanceof String ||
				value instanceof SortableName ||
				value instanceof Color ||
				value instanceof Boolean ||
				value instanceof Character ||
				value instanceof Byte ||
				value instanceof Short ||
				value instanceof Integer ||
				value instanceof BigInteger ||
				value instanceof Long ||
				value instanceof Float ||
				value instanceof Double ||
				value instanceof BigDecimal ||
				value instanceof Enum;
	}
	
	public static boolean isWhole(double d) {
		return (d % 1.0) == 0.0;
	}

	public static void assign(Object source, Object target) {
		BeanUtils3.getField(source, target);
	}

	public static void assignProperty(Object source, Object target, String sourcePropertyName, String targetPropertyName) {
		BeanUtils3.assignProperty(source, target, sourcePropertyName, targetPropertyName);
	}
	
	public static Object lazyValue(Supplier<String> supplier) {
		return new LazyString(supplier);
	}

	private static String[] names;
	
	public static void setNames(String[] names) {
		ValueUtils.names = names;
	}
	
	public static String[] getNames() {
		return names;
	}
	
	static {
		final String[] names = getNames();
		if (names == null) {
			setNames(new String[4]);
		}
	}

}
