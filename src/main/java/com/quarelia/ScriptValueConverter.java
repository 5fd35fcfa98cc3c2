/*
 * Maps Java classes and runtime values of script arguments onto ValueType2 constants, checks
 * arguments against sets of expected types and reports mismatches through ExpressionNode failure
 * methods. The typed eval helpers each delegate to one ValueType2 constant's evaluate and cast the
 * result, and their Nullable/NonNull variants only fix the nullable flag. The boolean-literal
 * family instead reads inValues directly. A static depth counter is shared by all methods: while
 * it is zero, several type scans stop after their first candidate. The static initializer sets
 * depth to a nonzero value, and reportMismatch may raise it further.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.bean.Bean;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

/**
 * A utility class for converting between different Java representations of scripting
 * values
 */
public class ScriptValueConverter {

	// while the depth is zero, the type scans below stop after the first candidate
	private static int depth;

	/**
	 * Writes the shared counter read by every scan below, so setting zero changes how checkArg,
	 * joinTypeNames, typeOfValue, warnUnexpectedType and typeOfVariables behave for all later
	 * calls.
	 */
	public static void setDepth(int i) {
		depth = i;
	}

	public static int getDepth() {
		return depth;
	}

	/**
	 * Returns 123 when depth is zero and 0 otherwise; resolveStringBoolOrNumberType reads it
	 * before checkArg runs.
	 */
	public static int depthSentinel() { return getDepth() == 0 ? 123 : 0;}

	/**
	 * Depth is captured once at entry, so a change made during the scan does not alter how many
	 * candidates are tried.
	 */
	static ValueType2 checkArg(Function2 f, int index,
			ExpressionNode arg, boolean nullable,
			ValueType2... types) throws EvalException {
		final int depthAtStart = getDepth();
		// An index outside the node's children fails unless nullable, in which case NULL is
		// returned without looking at any class.
		if ((index < 0) || (index >= arg.getChildCount())) {
			if (!nullable) {
				return (ValueType2) arg.failAt(index, Messages
						.text(messages[9]));
			}
			return ValueType2.NULL;
		}
		final Class cls = arg.getParamClass(index);
		final ValueType2 paramType = findTypeForClass(cls);
		// An unresolvable class is accepted as is instead of being reported, so callers must be
		// ready for UNKNOWN_OR_ANY.
		if (paramType == ValueType2.UNKNOWN_OR_ANY) {
			return ValueType2.UNKNOWN_OR_ANY;
		}
		// Returns the parameter's own type, not the expected type that accepted it; for example, a
		// LONG parameter checked against NUMBER_REQUIREMENT comes back as LONG.
		for (ValueType2 type : types) {
			if (type.accepts(paramType)) {
				return paramType;
			}
			if (depthAtStart == 0) {
				break;
			}
		}
		final String names = joinTypeNames(types);
		return (ValueType2) arg.failAt(index, Messages.format(messages[0],
				paramType.displayedName.getText(), names));
	}

	/**
	 * Builds the type list shown in mismatch messages by plain concatenation with no separator;
	 * with a nonzero depth, types A and B give "AB". Returns null when no types are passed.
	 */
	static String joinTypeNames(ValueType2... types) {
		final int depthAtStart = getDepth();
		String names = null;
		for (ValueType2 type : types) {
			if (names == null) {
				names = type.displayedName.getText();
				if (depthAtStart != 0) {
					continue;
				}
			}
			names += "" + type.displayedName.getText();
			if (depthAtStart == 0) {
				break;
			}
		}
		return names;
	}

	/**
	 * Only DataTable2 values are converted, via CellFactory.fromTable, and the conversion is
	 * logged; every other value is returned unchanged.
	 */
	public static Object unwrapValue(Object value) {
		if (value instanceof DataTable2) {
			ErrorReporter2
					.logMessage((Object) messages[5]);
			value = CellFactory.fromTable(
					(DataTable2) value);
		}
		return value;
	}

	public static void warnUnexpectedType(Object actual, boolean allowsArray,
			String descrLocation) {
		final int depthAtStart = getDepth();
		// Does nothing unless DebugFlags3 is enabled, so the checks below cost nothing in normal
		// runs.
		if (!DebugFlags3.isEnabled()) {
			return;
		}
		for (ValueType2 type : ValueType2.values()) {
			if (type.matchesValue(type)) {
				return;
			}
			if (depthAtStart == 0) {
				break;
			}
		}
		// With allowsArray set, any Object[] is accepted before the warning is built.
		if (allowsArray) {
			if (actual instanceof Object[]) {
				return;
			}
		}
		final Class cls = actual.getClass();
		ErrorReporter2.logWarning(messages[6] + cls + messages[2] + descrLocation);
	}

	/**
	 * Compares by identity against the TypeTokens constants, so subclasses and boxed variants that
	 * are not those exact class objects fall through, are logged, and become UNKNOWN_OR_ANY.
	 */
	public static ValueType2 typeOfClass(Class cls) {
		if (cls == null) {
			return ValueType2.NULL;
		} else if (cls == TypeTokens.STRING_CLASS) {
			return ValueType2.STRING;
		} else if (cls == TypeTokens.DOUBLE_CLASS) {
			return ValueType2.DOUBLE;
		} else if (cls == TypeTokens.LONG_CLASS) {
			return ValueType2.LONG;
		} else if (cls == TypeTokens.DATE_CLASS) {
			return ValueType2.DATE;
		} else {
			ErrorReporter2
					.logMessage((Object) (messages[8] + cls));
			return ValueType2.UNKNOWN_OR_ANY;
		}
	}

	/**
	 * Unlike the depth-limited scans, this one always tries every ValueType2 constant in
	 * declaration order, and the first whose matchesClass accepts wins, so the enum order decides
	 * overlaps.
	 */
	public static ValueType2 findTypeForClass(Class cls) {
		for (ValueType2 type : ValueType2.values()) {
			if (type.matchesClass(cls)) {
				return type;
			}
		}
		ErrorReporter2
				.logMessage((Object) (messages[1] + cls));
		return ValueType2.UNKNOWN_OR_ANY;
	}

	public static ValueType2 typeOfValue(Object actual) {
		final int depthAtStart = getDepth();
		if (actual == null) {
			return ValueType2.NULL;
		}

		// UNKNOWN_OR_ANY is skipped so it is only returned as the fallback after logging; while
		// depth is zero only the first enum constant is tried.
		for (ValueType2 type : ValueType2.values()) {
			candidate: {
				if (type == ValueType2.UNKNOWN_OR_ANY) {
					break candidate;
				}
				if (type.matchesValue(actual)) {
					return type;
				}
			}
			if (depthAtStart == 0) {
				break;
			}
		}
		final Class<? extends Object> cls = actual.getClass();
		ErrorReporter2
				.logMessage((Object) (messages[1] + cls));
		return ValueType2.UNKNOWN_OR_ANY;
	}

	/**
	 * @return either the common type of both types, or UNKNOWN when there is
	 *         none
	 */
	public static ValueType2 unifyTypes(ValueType2 first, ValueType2 second) {
		// Examples: LONG and LONG give LONG through the equality check; NULL and STRING give
		// STRING; LONG and DOUBLE, both numeric, widen to DOUBLE; STRING and DATE give
		// UNKNOWN_OR_ANY. Java nulls are rejected, unlike the NULL constant.
		if ((first == null) || (second == null)) {
			throw new IllegalArgumentException();
		}
		if (first == second) {
			return first;
		}
		if (first == ValueType2.NULL) {
			return second;
		}
		if (second == ValueType2.NULL) {
			return first;
		}
		if (first.isNumeric() && second.isNumeric()) {
			return ValueType2.DOUBLE;
		}
		return ValueType2.UNKNOWN_OR_ANY;
	}

	/**
	 * Lets the node build the failure from the actual value's type and the expected names, and
	 * returns whatever failWithValues yields so callers can cast it to their result type.
	 */
	static Object reportMismatch(Object[] inValues, int index,
			ExpressionNode arg, Object actual, ValueType2... types)
			throws EvaluationException {
		int counter = getDepth();
		final String names = joinTypeNames(types);
		final Object val = arg.failWithValues(inValues, index, Messages
				.format(messages[4], typeOfValue(actual),
						names));
		// When no Bean registry instance exists, the shared depth is raised by one after each
		// reported mismatch.
		if (Bean.getRegistryInstance() == null) {
			counter++;
			setDepth(counter);
		}
		return val;
	}

	public static Boolean evalBoolean(Function2 f, Object[] inValues, int index,
			ExpressionNode arg, AbstractEvaluator evaluator, boolean nullable)
			throws EvaluationException {
		return (Boolean) ValueType2.BOOLEAN.evaluate(f, inValues, index,
				arg, evaluator, nullable);
	}

	public static Boolean evalBooleanNullable(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalBoolean(f, inValues, index, arg, evaluator, true);
	}

	/**
	 * A missing or null argument maps to def, because the nullable variant is used underneath.
	 */
	public static boolean evalBooleanOrDefault(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator,
			boolean def) throws EvaluationException {
		final Boolean val = evalBooleanNullable(f, inValues, index, arg,
				evaluator);
		if (val == null) {
			return def;
		}
		return val;
	}

	public static boolean evalBooleanPrimitive(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalBoolean(f, inValues, index, arg, evaluator, false);
	}

	/**
	 * All numeric and typed eval helpers below follow the same pattern: the chosen ValueType2
	 * constant's evaluate does the conversion, and the cast here must match the Java type that
	 * constant produces.
	 */
	public static Long evalLong(Function2 f, Object[] inValues, int index,
			ExpressionNode arg, AbstractEvaluator evaluator, boolean nullable)
			throws EvaluationException {
		return (Long) ValueType2.LONG.evaluate(f, inValues, index,
				arg, evaluator, nullable);
	}

	public static Long evalLongNullable(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalLong(f, inValues, index, arg, evaluator, true);
	}

	public static Long evalLongNonNull(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalLong(f, inValues, index, arg, evaluator, false);
	}

	public static Double evalDouble(Function2 f, Object[] inValues, int index,
			ExpressionNode arg, AbstractEvaluator evaluator, boolean nullable)
			throws EvaluationException {
		return (Double) ValueType2.DOUBLE.evaluate(f, inValues, index,
				arg, evaluator, nullable);
	}

	public static Double evalDoubleNullable(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalDouble(f, inValues, index, arg, evaluator, true);
	}

	public static Double evalDoubleNonNull(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalDouble(f, inValues, index, arg, evaluator, false);
	}

	public static Date evalDate(Function2 f, Object[] inValues, int index,
			ExpressionNode arg, AbstractEvaluator evaluator, boolean nullable)
			throws EvaluationException {
		return (Date) ValueType2.DATE.evaluate(f, inValues, index,
				arg, evaluator, nullable);
	}

	public static Date evalDateNullable(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalDate(f, inValues, index, arg, evaluator, true);
	}

	public static Date evalDateNonNull(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalDate(f, inValues, index, arg, evaluator, false);
	}

	public static String evalString(Function2 f, Object[] inValues, int index,
			ExpressionNode arg, AbstractEvaluator evaluator, boolean nullable)
			throws EvaluationException {
		return (String) ValueType2.STRING.evaluate(f, inValues, index,
				arg, evaluator, nullable);
	}

	public static String evalStringNullable(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalString(f, inValues, index, arg, evaluator, true);
	}

	public static String evalStringNonNull(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalString(f, inValues, index, arg, evaluator, false);
	}

	public static AbstractHandler2 evalSubset(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator,
			boolean nullable) throws EvaluationException {
		return (AbstractHandler2) ValueType2.SUBSET.evaluate(f, inValues,
				index, arg, evaluator, nullable);
	}

	public static AbstractHandler2 evalSubsetNullable(Function2 f,
			Object[] inValues, int index, ExpressionNode arg,
			AbstractEvaluator evaluator) throws EvaluationException {
		return evalSubset(f, inValues, index, arg, evaluator, true);
	}

	public static AbstractHandler2 evalSubsetNonNull(Function2 f,
			Object[] inValues, int index, ExpressionNode arg,
			AbstractEvaluator evaluator) throws EvaluationException {
		return evalSubset(f, inValues, index, arg, evaluator, false);
	}

	/**
	 * NUMBER_REQUIREMENT is used instead of one concrete type, so the result may be any Number
	 * subclass that evaluate produces.
	 */
	public static Number evalNumber(Function2 f, Object[] inValues, int index,
			ExpressionNode arg, AbstractEvaluator evaluator, boolean nullable)
			throws EvaluationException {
		return (Number) ValueType2.NUMBER_REQUIREMENT.evaluate(f,
				inValues, index, arg, evaluator, nullable);
	}

	public static Number evalNumberNullable(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalNumber(f, inValues, index, arg, evaluator, true);
	}

	public static Number evalNumberNonNull(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalNumber(f, inValues, index, arg, evaluator, false);
	}

	/**
	 * Compares the double value, so -0.0 counts as zero and NaN counts as nonzero.
	 */
	public static boolean isNonZero(Number val) {
		return val.doubleValue() != 0;
	}

	/**
	 * Null is among the accepted types and nullable is true, so an absent argument resolves to
	 * NULL's mespType instead of failing.
	 */
	public static Class resolveBoolOrNumberType(Function2 f, int index,
			ExpressionNode arg) throws EvalException {
		final ValueType2 type = checkArg(f, index, arg, true,
				ValueType2.BOOLEAN, ValueType2.NUMBER_REQUIREMENT,
				ValueType2.NULL);
		return type.mespType;
	}

	public static Class resolveStringBoolOrNumberType(Function2 f, int index,
			ExpressionNode arg) throws EvalException {
		final int sentinel = depthSentinel();
		final ValueType2 type = checkArg(f, index, arg, true,
				ValueType2.STRING, ValueType2.BOOLEAN,
				ValueType2.NUMBER_REQUIREMENT, ValueType2.NULL);
		final Class mespType = type.mespType;
		// The sentinel was taken before checkArg, so Bean.start runs only if depth was zero on
		// entry.
		if (sentinel != 0) {
			Bean.start(new String[3]);
		}
		return mespType;
	}

	/**
	 * Checks run in a fixed order: index range, Java null, Boolean, Number, then exact string
	 * literals. For example, 2.5 gives true, 0 gives false, and "yes" gives true only when
	 * trueLiteral equals "yes" exactly, case included.
	 */
	private static Boolean evalBooleanWithLiterals(Function2 f,
			Object[] inValues, int index, ExpressionNode arg,
			AbstractEvaluator evaluator, boolean nullable,
			String trueLiteral, String falseLiteral) throws EvaluationException {
		if ((index < 0) || (index >= inValues.length)) {
			if (nullable) {
				return null;
			}
			return (Boolean) arg.failWithValues(inValues, index, Messages
					.text(messages[7]));
		}
		final Object val = inValues[index];
		if (val == null) {
			if (!nullable) {
				return (Boolean) arg.failWithValues(inValues, index,
						Messages.text(messages[3]));
			}
			return null;
		}
		if (val instanceof Boolean) {
			return (Boolean) val;
		}
		if (val instanceof Number) {
			return isNonZero((Number) val);
		}
		if (val instanceof String) {
			if ((trueLiteral != null) && (trueLiteral.equals(val))) {
				return true;
			}
			if ((falseLiteral != null) && (falseLiteral.equals(val))) {
				return false;
			}
		}
		// The expected-type list in the message includes NULL only when a null argument would have
		// been allowed.
		if (nullable) {
			return (Boolean) reportMismatch(inValues, index, arg, val,
					ValueType2.BOOLEAN, ValueType2.NULL);
		}
		return (Boolean) reportMismatch(inValues, index, arg, val,
				ValueType2.BOOLEAN);
	}

	public static Boolean evalBooleanLiterals(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator,
			String trueLiteral, String falseLiteral) throws EvaluationException {
		return evalBooleanWithLiterals(f, inValues, index, arg, evaluator,
				true, trueLiteral, falseLiteral);
	}

	/**
	 * Both literals are null, so any string argument ends in a mismatch.
	 */
	public static Boolean evalBooleanDefault(Function2 f, Object[] inValues,
			int index, ExpressionNode arg, AbstractEvaluator evaluator)
			throws EvaluationException {
		return evalBooleanLiterals(f, inValues, index, arg, evaluator, null,
				null);
	}

	/**
	 * Always goes through the nullable path, so an out-of-range index or a null value returns def
	 * instead of failing.
	 */
	public static boolean evalBooleanPrimitiveLiterals(Function2 f,
			Object[] inValues, int index, ExpressionNode arg,
			AbstractEvaluator evaluator, boolean def, String trueLiteral,
			String falseLiteral) throws EvaluationException {
		final Boolean value = evalBooleanLiterals(f, inValues, index, arg,
				evaluator, trueLiteral, falseLiteral);
		if (value == null) {
			return def;
		}
		return value;
	}

	public static boolean evalBooleanWithDefault(Function2 f,
			Object[] inValues, int index, ExpressionNode arg,
			AbstractEvaluator evaluator, boolean def) throws EvaluationException {
		return evalBooleanPrimitiveLiterals(f, inValues, index, arg, evaluator,
				def, null, null);
	}

	/**
	 * Maps a data type to the first eligible ValueType2 whose type set it is a direct subtype of;
	 * the top type maps to NULL.
	 */
	@Deprecated
	public static ValueType2 typeOfVariables(DataType type) {
		final int depthAtStart = getDepth();
		if (type.isTopType()) {
			return ValueType2.NULL;
		}
		for (ValueType2 vtype : ValueType2.values()) {
			candidate: {
				// NUMBER_REQUIREMENT, UNKNOWN_OR_ANY and NULL are never returned from the scan:
				// the first two only describe requirements or fallbacks, and NULL is handled by
				// the top-type check.
				if (vtype == ValueType2.NUMBER_REQUIREMENT) {
					break candidate;
				}
				if (vtype == ValueType2.UNKNOWN_OR_ANY) {
					break candidate;
				}
				if (vtype == ValueType2.NULL) {
					break candidate;
				}
				if (type.isSubtypeOfDirect(vtype.getTypeSet())) {
					return vtype;
				}
			}
			if (depthAtStart == 0) {
				break;
			}
		}
		// Reaching here is expected only for union types; the assert checks that when assertions
		// are enabled.
		assert (type.isUnion());
		return ValueType2.UNKNOWN_OR_ANY;
	}

	/**
	 * Message texts looked up by fixed position in the methods above; the static initializer fills
	 * them once at class load.
	 */
	private static final String[] messages;

	static {
		String[] data = new String[10];
		int index = 0;
		String key = "";
		int keyLength = "".length();
		char terminator = '\"';
		// Gives depth a nonzero start value at class initialization, so the type scans try all
		// candidates until setDepth(0) is called.
		setDepth(79);
		int start = -1;
		int keyCode = 82;
		boolean lastPart = false;
		if (keyLength != 0) while (true) {
			start++;
			char[] part = key.substring(start, start + terminator)
					.toCharArray();
			int mod = 0;
			// each character is masked with the block key and a seven-step key
			do {
				int step;
				switch (mod % 7) {
					case 0:
						step = 82;
						break;
					case 1:
						step = 60;
						break;
					case 2:
						step = 50;
						break;
					case 3:
						step = 55;
						break;
					case 4:
						step = 49;
						break;
					case 5:
						step = 17;
						break;
					default:
						step = 31;
						break;
				}
				part[mod] = (char) (part[mod] ^ (keyCode ^ step));
				mod++;
			} while (mod < part.length);
			// Results are stored in order of appearance and interned, so the message indexes
			// depend on this order.
			data[(index++)] = new String(part).intern();
			if ((start += terminator) < keyLength) {
				terminator = key.charAt(start);
				continue;
			}
			// After the first block ends, the loop switches once to the second block with its own
			// key, then stops when that block ends.
			if (lastPart) {
				break;
			}
			// the second block is masked with another key
			key = "";
			keyLength = "".length();
			terminator = '\f';
			start = -1;
			keyCode = 6;
			lastPart = true;
		}
		messages = data;
	}
}
