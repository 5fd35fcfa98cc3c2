/*
 * Implements a spreadsheet-style function that turns a count of seconds, or of another unit named
 * by an optional second argument, into text built from hours, minutes and seconds. resolveType and
 * resolve check the arguments before evaluation, and resolve also rejects a constant unit that
 * parseTimeUnit cannot map. evaluate does the conversion at run time, reached either through an
 * expression node or through invoke. Unit names are looked up in Owner2.instance, which also
 * supplies the list shown in help text, and every name, message key and format comes from the
 * static strings table.
 */
package com.quarelia;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import com.quarelia.util.Locales;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.NamedInterval;
import com.quarelia.util.Owner2;

public class DurationFunction implements BooleanFunction<String>, ConstraintResolver, ValueFunction<String>, EvaluatorFunction {

	public static final String EMPTY = "";

	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[31];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = 't';
		int position = -1;
		// An empty encoded text publishes the array as allocated; otherwise chunks are read in
		// turn, each length taken from the character before it, and strings is assigned only once
		// the text runs out.
		if (encoded.length() == 0) strings = decoded; else outer: while (true) {
			int key = 4;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				// a single character is decoded before the length is checked
				boolean checkLength = charCount > 1;
				while (!checkLength || index < charCount) {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 41;
							break;
						case 1:
							mask = 83;
							break;
						case 2:
							mask = 122;
							break;
						case 3:
							mask = 50;
							break;
						case 4:
							mask = 83;
							break;
						case 5:
							mask = 65;
							break;
						default:
							mask = 118;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkLength = true;
				}
				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(position);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(position);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						chunkLength = '\f';
						position = -1;
						break;
				}
				key = 87;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				mode = 0;
			}
		}
	}


	/**
	 * The first argument must pass NUMBER_REQUIREMENT, and a second, if given, must be a string or
	 * still untyped (null); the result type is String in every case.
	 */
	@Override
	public Class<String> resolveType(List<TreeNode2> children, ExpressionNode op) throws EvalException {
		TreeNode2 arg = children.get(0);
		Class<?> c = arg.getMespType();
		if (ValueType2.NUMBER_REQUIREMENT.accepts(c)) {
			// OK
		} else {
			op.failWithNode(arg, Messages.get(strings[1]));
		}
		if (children.size()>=2) {
			TreeNode2 unitArg = children.get(1);
			Class<?> c2 = unitArg.getMespType();
			if (c2==null || ValueType2.STRING.accepts(c2)) {
				// OK
			} else {
				op.failWithNode(unitArg, Messages.get(strings[4]));
			}
		}
		return String.class;
	}

	/**
	 * The seconds argument must be subset-like, and the result constraint follows it: top type
	 * gives the base type, nullable gives getStringType, anything else string().
	 */
	@Override
	public DataType resolve(ExpressionNode op) throws EvalException {
		
		// First arg (secs) is required:
		TreeNode2 secsArg = op.getChild(0);
		DataType secsC = secsArg.getConstraints();
		if (secsC.isSubsetLike()) {
			// OK
		} else {
			secsArg.failWith(Messages.get(strings[2]));
		}
		
		DataType cRes;
		if (secsC.isTopType()) {
			cRes = ValueTypes.getBaseType();
		} else if (secsC.isNullable()) {
			cRes = ValueTypes.getStringType();
		} else {
			cRes = ValueTypes.string();
		}
		
		// Check second arg (unit) if present
		if (op.getChildCount() >= 2) {
			TreeNode2 unitArg = op.getChild(1);
			DataType unitC = unitArg.getConstraints();
			if (unitC.isSetLike()) {
				// OK
			} else {
				unitArg.failWith(Messages.get(strings[10]));
			}
			// Only a unit known here as a non-null constant can be checked early; other units are
			// checked again in evaluate.
			if (unitC.isNonNullConstant()) {
				String unit = (String) unitC.getConstantValue();
				TimeUnit tu = parseTimeUnit(unit);
				if (tu==null) {
					unitArg.failWith(Messages.get(strings[20]) + strings[15] + describeUnits());
				}
			}
		}
		
		return cRes;
	}

	/**
	 * A null name, an unknown name or a registry entry without a unit all yield null.
	 */
	private static TimeUnit parseTimeUnit(String unit) {
		if (unit==null) return null;
		String lc = unit.toLowerCase(Locales.CASE);
		NamedInterval m = Owner2.instance.find(lc);
		if (m==null) return null;
		return m.unit;
	}

	/**
	 * Entries with a null unit are left out so the list matches exactly the names parseTimeUnit
	 * accepts.
	 */
	private static String describeUnits() {
		return Messages.get(strings[24])
				+ strings[27]
				+ Owner2.instance.all()
					.stream()
					.filter(nu -> nu.unit!=null)
					.map(nu -> ""+nu.primary.getName()+"")
					.collect(Collectors.joining(strings[3]))
				+ "";
	}
	
	@Override
	public String evaluate(Object[] args, ExpressionNode op) throws CallException {
		return evaluate(args, op, op.context);
	}

    /**
     * Used without an expression node: op is passed as null, and a CallException is rethrown
     * unchecked.
     */
    @Override
    public Object invoke(Object[] args, AbstractEvaluator ae) {
    	try {
			return evaluate(args, null, ae);
		} catch (CallException e) {
			throw new RuntimeException(e);
		}
    }

	@Override
	public String getName() {
		return strings[22];
	}
	
	@Override
	public int getRank() {
		return 2;
	}
	
	/**
	 * A null first argument yields null, and a missing or null unit means seconds; type and unit
	 * errors go through ArgumentErrors.handle, whose result is returned as the value.
	 */
	private String evaluate(Object[] args, ExpressionNode op, AbstractEvaluator ae) throws CallException, LocalizedException2 {
		Object secsO = args[0];
		if (secsO==null) {
			return null;
		}
		if (!(secsO instanceof Number)) {
			return (String) ArgumentErrors.handle(this, 0, args, op, ae, Messages.get(strings[13]));
		}
		Number secsN = (Number) secsO;
		
		TimeUnit tu = TimeUnit.SECONDS;
		if (args.length>1 && args[1]!=null) {
			Object unitO = args[1];
			if (!(unitO instanceof String)) {
				return (String) ArgumentErrors.handle(this, 0, args, op, ae, Messages.get(strings[25]));
			}
			tu = parseTimeUnit((String)unitO);
			if (tu==null) {
				return (String) ArgumentErrors.handle(this, 1, args, op, ae, Messages.get(strings[8])
						+ strings[28] + unitO);
			}
		}
		
		// Converts to seconds as a double, e.g. 1.5 minutes gives 90.0 and 1499 milliseconds gives
		// 1.499.
		double secsVal = secsN.doubleValue();
		if (tu == TimeUnit.MILLISECONDS) {
			secsVal /= 1000.0;
		} else if (tu == TimeUnit.SECONDS) {
			// OK
		} else if (tu == TimeUnit.MINUTES) {
			secsVal *= 60;
		} else if (tu == TimeUnit.HOURS) {
			secsVal *= 60*60;
		} else if (tu == TimeUnit.DAYS) {
			secsVal *= 60*60*24;
		} else {
			// Any other unit the registry maps to, such as MICROSECONDS, lands here as an
			// IllegalStateException instead of an argument error.
			throw new IllegalStateException();
		}
		// Math.round turns 1.499 into 1 and NaN into 0.
		Duration d = Duration.ofSeconds(Math.round(secsVal));
		
		// Hours are the total while minutes and seconds are parts: 3725 seconds gives 1, 2 and 5,
		// and a negative input gives negative values.
		return String.format(Locales.FORMAT,strings[29],d.toHours(),d.toMinutesPart(),d.toSecondsPart());
	}

	/**
	 * One or two arguments, matching the minimum and maximum declared in createDescriptor.
	 */
	@Override
	public boolean acceptsArgCount(int numArgs) {
		return numArgs==1 || numArgs==2;
	}

	@Override
	public String getAlias() {
		return strings[11];
	}

	@Override
	public String[] getArgumentNames() {
		return new String[] {strings[18], strings[14]};
	}

	/**
	 * Includes the live unit list, so the help text follows whatever units the registry holds.
	 */
	@Override
	public String getDescription(boolean plain) {
		return Messages.get(strings[21])
				+ "\n"
				+ Messages.get(strings[6])
				+ " "
				+ describeUnits()
				+ "\n"
				+ Messages.get(strings[30])
				+ strings[0];
	}

	@Override
	public String getDisplayName() {
		return strings[7];
	}

	/**
	 * The category comes from getAlias, both syntax forms come from getSyntax, and the second
	 * argument is optional with five allowed values.
	 */
	@Override
	public FunctionMeta createDescriptor(ArgumentInfo argInfo) {
		
		String category = getAlias();
		Integer minArgs = 1;
		Integer maxArgs = 2;
		String description = getDescription(true);
		String quickSummary = getSyntax(false);
		String duplicateInGoogleSheets = getSyntax(true);
		Boolean addEqualsSign = isApplicable(argInfo);
		FunctionCategory functionCategory = FunctionCategory.DATE;
		String duplicateInMicrosoftExcel = strings[9];
		List<FunctionArg> args = FunctionArg.listOf(
				FunctionArg.ofTypeAndName(ValueKind.NUMBER, strings[26]),
				FunctionArg.ofTypeAndName(ValueKind.TEXT,strings[23])
					.setOptional()
					.setEnumValues(strings[17], strings[19], strings[5], strings[12], strings[16])
				);
		ValueKind exampleValueType = ValueKind.TEXT;
		return new FunctionMeta(category, minArgs, maxArgs, description, quickSummary, duplicateInGoogleSheets, false, addEqualsSign, functionCategory, duplicateInMicrosoftExcel, args, exampleValueType);
	}
}
