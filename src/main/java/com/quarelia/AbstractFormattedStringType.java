package com.quarelia;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

import com.quarelia.util.ValueException;

/**
* <p>
* Converts an input value to a string using the format pattern given as the second argument.
* </p>
*/
public abstract class AbstractFormattedStringType implements BooleanFunction<String> , FunctionMetadata {

	public static final String EMPTY = "";
	
	private static final String[] strings;

	static {
		String[] ss = new String[15];

		int ssi = 0;
		String blob = "";
		int blobLength = "".length();
		char partLength = '\u0004';
		int pos = -1;
		int seed = 8;
		boolean secondBlob = false;

		if (blob.length() > 0) for (;;) {
			pos++;
			char[] caw = blob.substring(pos, pos + partLength).toCharArray();
			// each character is XORed with the seed and a key that cycles every 7 positions
			int cx = 0;
			do {
				int key;
				switch (cx % 7) {
					case 0:
						key = 57;
						break;
					case 1:
						key = 53;
						break;
					case 2:
						key = 109;
						break;
					case 3:
						key = 62;
						break;
					case 4:
						key = 44;
						break;
					case 5:
						key = 42;
						break;
					default:
						key = 45;
						break;
				}
				caw[cx] = (char) (caw[cx] ^ (seed ^ key));
				cx++;
			} while (cx < caw.length);

			ss[ssi++] = new String(caw).intern();
			if ((pos += partLength) < blobLength) {
				partLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			partLength = '\u0005';
			pos = -1;
			seed = 29;
			secondBlob = true;
		}
		strings = ss;
	}

	@Override
	public Class<String> resolveType(List<TreeNode2> tn, ExpressionNode s) throws EvalException {
		final Class<?> mespT1 = tn.get(0).getMespType();
		if (mespT1 == null) {
			return null; // can't do anything... bail out
		}

		if (tn.size() >= 2) {
			TreeNode2 tv2 = tn.get(1);
			if (!(tv2 instanceof CalculatedField)) { // can only get a type for non-field args
				final Class<?> mespT2 = tv2.getMespType();
				if (!ValueType2.STRING.matches(mespT2) && mespT2 != null) {
					s.failWithNode(tv2, com.quarelia.util.Messages.format(strings[9], new Object[] {getAlias()}));
				}
			}
		}

		if (tn.size() >= 3) {
			TreeNode2 tv3 = tn.get(2);
			Class<?> mespT3 = tv3.getMespType();
			if (mespT3 != Boolean.class) {
				s.failWithNode(tv3, com.quarelia.util.Messages.format(strings[12], new Object[] {getAlias()}));
			}
		}

		// our output is always a String
		return String.class;
	}

	@Override
	public final String evaluate(Object args[], ExpressionNode e) throws ValueException {
		// Get the pattern from 2nd arg
		Object v2 = args[1];
		if (!(v2 instanceof String)) {
            e.failWithValues(args, 1, com.quarelia.util.Messages.format(strings[8], new Object[] {String.valueOf(v2)})); // This
																		// shouldn't
																		// get
																		// thrown
																		// if
																		// datatypes
																		// were
																		// inferred
																		// correctly
		}

		Object obj = args[0];

		if (obj == null) {
			return null;
		}
		if (obj instanceof String) {
			return (String) obj;
		}
		String via = ErrorReporter.describeCall(this, args, 1, e, e.context);
		return applyPattern(e, obj, via);

	}

	protected abstract String applyPattern(ExpressionNode e, Object arg, String formatPattern) throws ValueException;

	protected final String formatValue(ExpressionNode e, Object arg, Format formatter, com.quarelia.util.FormatSettings displaySettings) throws ValueException {
		if (formatter != null) {
			try {
				
				if (formatter instanceof DateFormat && arg instanceof Date) {
					return formatter.format(arg);
				}
				if (formatter instanceof NumberFormat && arg instanceof Number) {
					return formatter.format(arg);
				}
				
			} catch (IllegalArgumentException x) {
				e.wrapError(com.quarelia.util.Messages.format(strings[10], new Object[] {formatter}), x);
				return null;
			}
			
		}
		if (arg instanceof Number) {
			return (!(arg instanceof Long)) ? com.quarelia.util.SizeAndTimeFormatter.getCurrent().getNumberFormat().format(arg) : com.quarelia.util.SizeAndTimeFormatter.getCurrent().getIntegerFormat().format(((Long) arg).longValue());
		}
		if (arg instanceof Date) {
			return com.quarelia.util.DateFormatCache.forKey(displaySettings).getShortDateTimeFormat().format((Date) arg);
		}
		if (arg instanceof Boolean) {
			return (((Boolean) arg)) ? com.quarelia.util.Messages.get(strings[0]) : com.quarelia.util.Messages.get(strings[14]);
		}
		return ObjectFormatter.format(arg, displaySettings);
	}

	@Override
	public boolean acceptsArgCount(int nargs) {
		return nargs == 2;
	}

	@Override
	public String getAlias() {
		return strings[2]; 
	}

	@Override
	public String getSyntax(boolean simple) {
		return getAlias() + strings[1]; 
	}

	@Override
	public String getDescription(boolean detail) {
		final String dateTimeTypeName = strings[3];
		return com.quarelia.util.Messages.get(strings[7])
		        + "\n" + com.quarelia.util.Messages.get(strings[4])
		        + "\n" + com.quarelia.util.Messages.format(strings[6], new Object[] {dateTimeTypeName});
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

	@Override
	public com.quarelia.util.IntList nameArguments(int nargs) {
		com.quarelia.util.IntList list = new com.quarelia.util.IntList(1);
		list.add(1);
		return list;
	}

	/**
	 * Builds the metadata describing this function.
	 */
	@Override
	public FunctionMeta createDescriptor(ArgumentInfo args) {
		boolean isDeterministic = false;
		return new FunctionMeta(getAlias(), 2, 2, getDescription(true), getSyntax(false), getSyntax(true), isDeterministic, isApplicable(args), FunctionCategory.DATA, strings[5], FunctionArg.listOf(FunctionArg.ofTypeAndName(ValueKind.ANY, strings[11]), FunctionArg.ofTypeAndName(ValueKind.FIELD, strings[13])), ValueKind.TEXT);
	}
}
