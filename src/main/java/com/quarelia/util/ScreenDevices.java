/*
 * Builds readable text for arbitrary objects and stack traces for debugging, and prints it to
 * System.err. describeWithIndent picks a format by runtime type and calls describe again for array
 * elements, collection items, map entries and field values. Throwables become class, message,
 * stack and cause chain, and appendFilteredStack can keep only the frames matched by isNoiseFrame.
 * dumpFields reads fields by reflection up the class hierarchy. All literal text comes from the
 * static strings table and the converters array, both set by the static initializer when the class
 * is loaded.
 */
package com.quarelia.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import com.quarelia.bean.Bean;

/**	Utility methods to help with testing, logging, and printing information for debugging.
<p>
	See also {@link com.quarelia.bean.Bean#describe} and {@link com.quarelia.bean.BeanXml#toXml}.
**/
public class ScreenDevices {

	/**
	 * Always writes to System.err; printLabeledTo takes any stream.
	 */
	public static void printLabeled(String label, Object object) {
		printLabeledTo(label, object, System.err);
	}

	/**
	 * The output is the label, a separator entry from the table, then the single-line form from
	 * describe.
	 */
	public static void printLabeledTo(String label, Object object, PrintStream out) {
		String description = describe(object);
		out.println(label + strings[34] + description);
	}

	/** Prints a one line representation to {@link System#err}. **/
	public static void printValue(Object object) {
		System.err.println(describe(object));
	}

	/** Prints a potentially multi-line representation to {@link System#err}. **/
	public static void printIndented(Object object) {
		System.err.println(describeIndented(object));
	}

	/** Describes an object as a single line. **/
	public static String describe(Object object) {
		return describeWithIndent(object, null);
	}

	/** Describes an object as a potentially multi-line string. **/
	public static String describeIndented(Object object) {
		// A non-null indent makes describeArray and describeCollection start each element on its
		// own line with that prefix; null keeps the whole result on one line.
		return describeWithIndent(object, strings[32]);
	}

	/**
	 * The tests run in order, so a subtype must come before its supertype: Rectangle before Shape,
	 * Point before Point2D and Dimension before Dimension2D. Only the array, collection and map
	 * branches receive indent, and their elements go back through describe with a null indent, so
	 * line breaks appear at one level only.
	 */
	public static String describeWithIndent(Object object, String indent) {
		if (object == null) {
			return strings[16];

		} else if (object instanceof com.quarelia.bean.Bean) {
			return ((com.quarelia.bean.Bean) object).describeFields();

		} else if (object instanceof com.quarelia.bean.BeanSerializer) {
			// A failure in BeanXml is reported and returned as text, so describe does not throw
			// for serializers.
			try {
				return com.quarelia.bean.BeanXml.toXml(null, (com.quarelia.bean.BeanSerializer) object, true);
			} catch (Exception e) {
				ErrorReporter3.printAndReport(e);
				return strings[1] + e;
			}

		} else if (object instanceof Rectangle) {
			Rectangle rect = ((Rectangle) object);
			int x=rect.x, y=rect.y, width=rect.width, height=rect.height;
			return strings[45]+x+""+y+""+width+""+height+"";

		} else if (object instanceof Shape) {
			Rectangle2D bounds = ((Shape) object).getBounds2D();
			return abbreviatedName(object.getClass())+""+bounds.getX()+""+bounds.getY()+""+bounds.getWidth()+""+bounds.getHeight()+"";

		} else if (object instanceof Point) {
			Point point = (Point) object;
			int x=point.x, y=point.y;
			return strings[17]+x+""+y+"";

		} else if (object instanceof Point2D) {
			Point2D point = (Point2D) object;
			double x=point.getX(), y=point.getY();
			return strings[39]+x+""+y+"";

		} else if (object instanceof Dimension) {
			Dimension d = (Dimension) object;
			int width=d.width, height=d.height;
			return strings[19]+width+""+height+"";

		} else if (object instanceof Dimension2D) {
			Dimension2D d = (Dimension2D) object;
			double width=d.getWidth(), height=d.getHeight();
			return strings[14]+width+""+height+"";

		} else if (object instanceof String) {
			String s = (String) object;
			return ""+s+"";

		} else if (object instanceof URL) {
			URL url = (URL) object;
			return ""+url+"";

		} else if (object instanceof Class) {

			String name = abbreviatedName((Class) object);
			return strings[8]+name;

		} else if (object instanceof Number) {
			return describeNumber((Number) object);

		} else {
			// Only types not matched above get here, so a String or Number never reaches the
			// Throwable, array or Collection tests.
			Class t = object.getClass();

			if (object instanceof Throwable) {
				return describeThrowable((Throwable) object);

			} else if (t.isArray()) {
				String name = abbreviatedName(t);
				int length = Array.getLength(object);
				// abbreviatedName is given the array class, whose getName form starts with '[' and
				// an element code rather than a plain class name.
				String description = describeArray(object, indent);
				return name+""+length+strings[11]+description+"";

			} else if (object instanceof Collection) {
				String name = abbreviatedName(t);
				int size = ((Collection) object).size();
				String description = describeCollection((Collection) object, indent);
				return name+strings[43]+size+strings[5]+description+"";

			} else if (object instanceof Map) {
				String name = abbreviatedName(t);
				int size = ((Map) object).size();
				// Maps reuse describeCollection over entrySet, and each entry is then formatted by
				// the Map.Entry branch through describe.
				String description = describeCollection(((Map) object).entrySet(), indent);
				return name+strings[42]+size+strings[28]+description+"";

			} else if (object instanceof Map.Entry) {
				// Key and value are always single-line, whatever indent was given.
				String key = describe(((Map.Entry) object).getKey());
				String val = describe(((Map.Entry) object).getValue());
				return key+strings[20]+val;

			} else {

				// If the lookup throws, hasToString stays true, so after the report toString is
				// still called.
				boolean hasToString = true;
				try {
					Method toStringMethod = t.getMethod(strings[40]);
					// An inherited Object.toString gives only the class name and hash, so in that
					// case the name-and-hashCode fallback below is used instead.
					if (toStringMethod == null || toStringMethod.getDeclaringClass().equals(Object.class)) {
						hasToString = false;
					}
				} catch (Exception e) {
					ErrorReporter3.reportWithCaller(e);
				}

				if (hasToString) {
					return object.toString();
				}

				return abbreviatedName(t)+""+object.hashCode();
			}
		}
	}

	/**
	 * Each strip applies only when the current name starts with that prefix, and each later prefix
	 * is tested against the already shortened name. The last two strips run only when a different
	 * table entry matches first.
	 */
	public static String abbreviatedName(Class t) {

		String fullName = t.getName();

		String name = fullName;
		name = stripPrefix(name, strings[30]);
		name = stripPrefix(name, strings[44]);
		name = stripPrefix(name, strings[25]);
		name = stripPrefix(name, strings[10]);
		name = stripPrefix(name, strings[3]);

		if (name.startsWith(strings[27])) {
			name = stripPrefix(name, strings[46]);
		}
		if (name.startsWith(strings[18])) {
			name = stripPrefix(name, strings[31]);
		}

		return name;
	}

	/** Removes the package name, leaving the name of the class. **/
	public static String simpleName(Class t) {
		// Only '.' is searched, so a nested class keeps its '$' part: "a.b.Outer$Inner" gives
		// "Outer$Inner", and a class with no package returns its whole name.
		String name = t.getName();
		int lastDot = name.lastIndexOf('.');
		if (lastDot < 0) {
			return name;
		} else {
			return name.substring(lastDot + 1);
		}
	}

	/** Whether the host's operating system is one of those named by {@link StartupCheck#isUnsupportedHost()} (JmxSupport). **/
	public static boolean isUnsupportedHost() {
		return StartupCheck.isUnsupportedHost();
	}

	/**
	 * Returns the name unchanged when the prefix is absent.
	 */
	private static String stripPrefix(String name, String prefix) {
		if (name.startsWith(prefix)) {
			name = name.substring(prefix.length());
		}
		return name;
	}

	private static String describeArray(Object array, String indent) {
		StringBuilder sb = new StringBuilder();
		int length = Array.getLength(array);
		for (int index=0; index<length; index++) {
			// The separator goes before every element except the first. With an indent, each
			// element starts on a new line and one closing newline follows, so an empty array with
			// an indent gives just "\n".
			if (index > 0) sb.append(strings[9]);
			if (indent != null) sb.append("\n"+indent);
			Object item = Array.get(array, index);
			sb.append(describe(item));
		}
		if (indent != null) sb.append("\n");
		return sb.toString();
	}

	private static String describeCollection(Collection col, String indent) {
		StringBuilder sb = new StringBuilder();
		Iterator it = col.iterator();
		while (it.hasNext()) {
			if (indent != null) sb.append("\n"+indent);
			Object item = it.next();
			sb.append(describe(item));
			// The separator goes after every item except the last, which is detected by hasNext.
			if (it.hasNext()) sb.append(strings[21]);
		}
		if (indent != null) sb.append("\n");
		return sb.toString();
	}

	private static String describeNumber(Number value) {

		if (value instanceof Long) {
			long l = value.longValue();
			return String.valueOf(l)+"";
		}
		if (value instanceof Double) {
			double d = value.doubleValue();
			return String.valueOf(d)+"";
		}
		// Integer.toHexString sign-extends a negative byte, so -1 gives "ffffffff", and keeping
		// the last two digits yields "ff". Small positive values are not padded: 10 gives "a".
		if (value instanceof Byte) {
			byte b = ((Byte) value).byteValue();
			String s = Integer.toHexString(b);
			if (s.length() > 2) {
				s = s.substring(s.length() - 2);
			}
			return s;
		}
		return value.toString();
	}

	private static String describeThrowable(Throwable t) {
		StringBuilder sb = new StringBuilder();
		appendThrowable(t, sb);
		return sb.toString();
	}

	/**
	 * Appends the class name, the message, the full stack and then each cause in turn, recursing
	 * down getCause with a table separator before each cause.
	 */
	private static StringBuilder appendThrowable(Throwable t, StringBuilder sb) {
		sb.append(abbreviatedName(t.getClass()));
		String msg = t.getMessage();
		if (msg != null) {
			// avoid repeating messages that are merely the name of the cause
			if (t.getCause() == null || !msg.equals(t.getCause().getClass().getName())) {
				// The Throwable(cause) constructor sets the message to cause.toString(), which
				// equals the cause's class name only when the cause has no message of its own.
				sb.append(strings[36]).append(msg).append("");
			}
		}
		// appendStackElements passes showAll as true, so every frame of every throwable in the
		// chain is printed.
		appendStackTrace(t, sb);
		if (t.getCause() != null) {
			sb.append(strings[33]);
			appendThrowable(t.getCause(), sb);
		}
		return sb;
	}

	/** Describes a stack trace as a multi-line string **/
	public static String stackTraceOf(Throwable e) {
		return appendStackTrace(e, new StringBuilder()).toString();
	}

	/** Describes an existing stack trace with another multi-line string **/
	public static StringBuilder appendStackTrace(Throwable e, StringBuilder sb) {
		StackTraceElement[] elements = e.getStackTrace();
		return appendStackElements(elements, sb);
	}

	public static String formatStackTrace(StackTraceElement[] stack) {
		StringBuilder sb = new StringBuilder();
		return appendStackElements(stack, sb).toString();
	}

	public static StringBuilder appendStackElements(StackTraceElement[] elements, StringBuilder sb) {
		return appendFilteredStack(elements, sb, true);
	}

	/**
	 * Describes a snapshot of the stack trace with another multi-line string.
	 * 
	 * @param showAll - if true, shows every {@link StackTraceElement}; otherwise only those matching {@link #isNoiseFrame},
	 *                  with each run of omitted elements marked once
	 */
	public static StringBuilder appendFilteredStack(StackTraceElement[] stack, StringBuilder sb, boolean showAll) {
		// shown starts true, so a leading run of omitted frames is marked as well. Example: kept,
		// omitted, omitted, kept yields line, one marker, line.
		boolean shown = true;
		if (stack == null || stack.length == 0) {
			// A null or empty stack appends a single table entry instead of any frames.
			sb.append(strings[0]);
		} else {
			for (StackTraceElement element : stack) {
				String line = element.toString();
				if (showAll || isNoiseFrame(line)) {
					shown = true;
					sb.append(strings[29]).append(line);			
				} else if (shown) {
					shown = false;
					sb.append(strings[4]);
				}
			}
		}
		return sb;
	}

	/**
	 * Returns true if the line contains either of two marker strings; such frames are kept
	 * when {@link #appendFilteredStack} filters a stack.
	 */
	public static boolean isNoiseFrame(String s) {
		// indexOf(...) >= 0 and contains are the same substring test.
		return s.indexOf(strings[41]) >= 0
				|| s.contains(strings[37]);
	}

	/**
	 * Prints the current stack trace to {@link System#err}. See {@link #callerStack}.
	 */
	public static void printCallerStack() {
		System.err.println(callerStack());
	}

	public static String callerStack() {
		// A null skip trims only this class's own leading frames.
		return stackTraceFrom((Class) null);
	}

	/**
	 * Describes the current stack trace as a string. See {@link #appendFilteredStack}.
	 * 
	 * @param skip a class whose leading frames should be omitted
	 */
	public static String stackTraceFrom(Class skip) {
		try {
			// ScreenDevices's own leading frames are cut first, and then those of skip, so skip
			// frames hidden under this class's frames are also removed.
			StackTraceElement[] te = EventTicket.currentStack();
			te = trimFramesBefore(te, ScreenDevices.class);
			te = trimFramesBefore(te, skip);
			// The stack is filtered with showAll false, and the builder starts with a header entry
			// from the table.
			return appendFilteredStack(te, new StringBuilder(strings[26]), false).toString();
		} catch (Throwable e) {
			ErrorReporter3.printAndReport(e);
			return strings[22];
		}
	}

	private static StackTraceElement[] trimFramesBefore(StackTraceElement[] stack, Class skip) {
		if (skip != null) {
			// count the leading frames that belong to the skipped class
			int i = 0;
			// Only consecutive frames from the start are counted. A later frame of skip is kept,
			// and nested classes of skip have different names, so their frames are kept too.
			while (i < stack.length && ValueUtils.equalObjects(stack[i].getClassName(), skip.getName())) {
				i++;
			}
			// cut off those frames
			if (i > 0) {
				stack = ArrayUtils2.copyFrom(stack, i);
			}
		}
		return stack;
	}

	//-----------------------------------------------------------------------------------------------

	/** Prints the fields of an object and their values, to {@link System#err}, by reflection **/
	public static void printFields(Object object) {
		System.err.println(dumpFields(object));
	}

	/** Dumps the fields of an object and their values, as a multi-line string, by reflection. **/
	public static String dumpFields(Object o) {
		final Bean[] converters = getConverters();

		if (o == null) {
			return strings[13];
		}

		StringBuilder sb = new StringBuilder();

		try {

			Class t = o.getClass();

			// Class.toString produces "class " or "interface " before the full name.
			sb.append(strings[6] + t+"\n");

			Class cur = o.getClass();
			// The walk starts at the runtime class and follows getSuperclass, so subclass fields
			// are listed before inherited ones, and Object itself is skipped.
			while (cur != null) {    // descend deepest first

				if (cur != Object.class) {
					appendFields(sb, o, cur);
				}

				cur = cur.getSuperclass();

				if (converters == null) break;
			}

		} catch (Exception e) {
			ErrorReporter3.printAndReport(e);
			sb.append(strings[7]);
		}

		return sb.toString();
	}

	private static void appendFields(StringBuilder sb, Object o, Class cur) {
		Field[] fields = cur.getDeclaredFields();

		// The order within each class comes from FieldComparator; the two passes below then group
		// the fields by modifier.
		Arrays.sort(fields, new FieldComparator());

		sb.append(strings[35]+cur.getName()+strings[47]);

		boolean first = true;

		final Bean[] converters = getConverters();

		// static non-final fields first, then instance fields
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())
					&& !Modifier.isFinal(field.getModifiers())) {
				appendField(sb, o, field);
				first = false;
			}

			if (converters == null) break;
		}

		// The second pass prints instance fields with any other modifiers. Static final fields are
		// printed by neither pass.
		for (Field field : fields) {
			if (!Modifier.isStatic(field.getModifiers())) {
				appendField(sb, o, field);
				first = false;
			}

			if (converters == null) break;
		}

		// first is still true only when neither pass printed a field, and then a table entry marks
		// the class as empty.
		if (first) {
			sb.append(strings[12]);
		}
	}

	private static void appendField(StringBuilder sb, Object o, Field field) {

		// Modifier.toString gives text such as "private static". The space is added only when that
		// text is non-empty, so a package-private field does not start with a blank.
		String fieldText = Modifier.toString(field.getModifiers()).trim();
		if (fieldText.length() > 0)  {
			fieldText += " ";
		}

		// anonymous classes have an empty simple name
		String typeName;
		if (field.getType().isAnonymousClass()) {
			typeName = field.getType().getName();
		} else {
			typeName = field.getType().getSimpleName();
		}
		fieldText += typeName+" "+field.getName();

		sb.append(strings[24]+fieldText+strings[38]);

		try {
			// setAccessible allows private fields to be read. If it or get throws, the error is
			// reported and a table entry replaces the value, and the line is still ended.
			field.setAccessible(true);
			// For a static field, get ignores o; each value is formatted on one line by describe.
			Object value = field.get(o);
			sb.append(describe(value));
		} catch (Exception e) {
			ErrorReporter3.reportWithCaller(e);
			sb.append(strings[2]);
		}
		sb.append("\n");
	}

	/**
	 * Prints depth-first, and each level of nesting adds a table entry to the indent.
	 * getSimpleName is empty for anonymous classes, unlike the name handling in appendField.
	 */
	public static void printComponentTree(Component ui, String indent) {

		final Bean[] converters = getConverters();

		System.err.println(indent+ui.getClass().getSimpleName());

		if (ui instanceof Container) {
			indent = indent + strings[15];
			for (int i=0; i<((Container) ui).getComponentCount(); i++) {
				Component child = ((Container) ui).getComponent(i);
				printComponentTree(child, indent);

				if (converters == null) break;
			}
		}
	}

	/** Describes an object as a one-line String, without crashing if the toString representation
		itself has a bug.
	**/
	public static String describeSafely(Object object) {
		// Only Exception is caught; an Error from a toString still propagates.
		try {
			return describe(object);
		} catch (Exception e) {
			ErrorReporter3.printAndReport(e);
			return strings[23] + e;
		}
	}

	/**
	 * Stored in shared static state that dumpFields, appendFields and printComponentTree read
	 * through getConverters.
	 */
	public static void setConverters(Bean[] converters) {
		ScreenDevices.converters = converters;
	}

	public static Bean[] getConverters() {
		return converters;
	}

	private static Bean[] converters;
	private static final String[] strings;
	static {
		// The table size is 48, and the indices used above run from 0 to 47.
		String[] decoded = new String[48];
		Bean[] beans = new Bean[5];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = (char) 25;
		// Runs before strings is assigned, so getConverters returns a five-element array once
		// class initialization has finished.
		setConverters(beans);
		int pos = -1;
		if (data.isEmpty()) strings = decoded; else
		outer:
		while (true) {
			int key = 84;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 117;
							break;
						case 1:
							mask = 101;
							break;
						case 2:
							mask = 27;
							break;
						case 3:
							mask = 100;
							break;
						case 4:
							mask = 64;
							break;
						case 5:
							mask = 69;
							break;
						default:
							mask = 87;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = data.charAt(pos);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						length = data.length();
						chunkLength = '\f';
						pos = -1;
						break;
				}
				key = 38;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}
}
