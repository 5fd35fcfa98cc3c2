/*
 * Text function that takes three string arguments (a text, a start marker and an end marker) and
 * returns the part of the text between the markers, or null when a needed marker is missing.
 * resolveType checks that every argument is a string and evaluate does the extraction. The other
 * methods give the name, help text, argument names and descriptor, taking their words from
 * lookupStrings, which the static block fills at class load. The trimmingEnabled flag picks
 * between two matching modes and between two names and descriptions.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import java.util.List;

public class SubstringType implements ValueFunction<String>, BooleanFunction<String> {

    /**
     * When true, evaluate first matches from the right-hand end of the text; when false, it
     * matches from the left only.
     */
    final private boolean trimmingEnabled;

    public SubstringType(final boolean trimmingEnabled) {
        this.trimmingEnabled = trimmingEnabled;
    }

    @Override
    public Class<String> resolveType(final List<TreeNode2> args, final ExpressionNode exp) throws ResolutionException {
        ValueType2.STRING.checkArgument(this, 0, exp);
        ValueType2.STRING.checkArgument(this, 1, exp);
        ValueType2.STRING.checkArgument(this, 2, exp);
        return String.class;
    }

    @Override
    public String evaluate(final Object[] args, final ExpressionNode exp) throws EvaluationException {
        // Read once per call; when flow is disabled, the trimming-mode result goes on through the
        // left-hand steps as well instead of being returned.
        final boolean flowDisabled = FlowFlags.isDisabled();

        String s = ArgumentValues.getString(this, args, 0, exp, exp.context);
        if (s == null) {
            return null;
        }

        String startSubstr = ArgumentValues.getString(this, args, 1, exp, exp.context);
        // An empty marker counts as absent, and when both markers are absent the text comes back
        // unchanged.
        if (startSubstr != null && startSubstr.length() == 0) {
            startSubstr = null;
        }

        String endSubstr = ArgumentValues.getString(this, args, 2, exp, exp.context);
        if (endSubstr != null && endSubstr.length() == 0) {
            endSubstr = null;
        }

        if (startSubstr == null && endSubstr == null) {
            return s;
        }

        if (trimmingEnabled) {

            //
            // Take the right-hand matching part
            //

            if (endSubstr != null) {
                // Trimming mode, for example text a[b]c[d]e with markers [ and ]: cutting before
                // the last ] gives a[b]c[d, and cutting after the last [ then gives d.
                final int endIndex = s.lastIndexOf(endSubstr);
                if (endIndex < 0) {
                    return null;
                }
                s = s.substring(0, endIndex);
            }

            if (startSubstr != null) {
                final int startIndex = s.lastIndexOf(startSubstr);
                if (startIndex < 0) {
                    return null;
                }
                s = s.substring(startIndex + startSubstr.length());
            }

            if (endSubstr == null) {
                return s;
            }

            //
            // Further chop right-hand matcher
            //

            final int endIndex = s.indexOf(endSubstr);
            // An end marker still present after the start cut ends the result; in the example none
            // is left, so d is kept.
            if (endIndex >= 0) {
                s = s.substring(0, endIndex);
            }
            if (!flowDisabled) {
                return s;
            }
        }

        //
        // Take the left-hand matching part
        //

        if (startSubstr != null) {
            // Left-hand mode, for example text x[a[b] with markers [ and ]: cutting after the
            // first [ gives a[b], and cutting before the first ] gives a[b.
            final int startIndex = s.indexOf(startSubstr);
            if (startIndex < 0) {
                return null;
            }
            s = s.substring(startIndex + startSubstr.length());
        }

        if (endSubstr != null) {
            final int endIndex = s.indexOf(endSubstr);
            if (endIndex < 0) {
                return null;
            }
            s = s.substring(0, endIndex);
        }

        if (startSubstr != null) {
            // Keeps only what follows the last start marker still inside the result, which turns
            // a[b into b in the example.
            final int startIndex = s.lastIndexOf(startSubstr);
            if (startIndex >= 0) {
                s = s.substring(startIndex + startSubstr.length());
            }
        }

        return s;
    }

    @Override
    public boolean acceptsArgCount(final int arity) {
        // Exactly three arguments, matching the three checks in resolveType.
        return arity == 3;
    }

    @Override
    public String getName() {
        return this.trimmingEnabled ? lookupStrings[10] : lookupStrings[6];
    }

    @Override
    public String getSyntax(final boolean more) {
        return ErrorReporter.describeSource(this);
    }

    @Override
    public String getDescription(final boolean more) {
        final boolean flowEnabled = FlowFlags.isEnabled();
        final String direction = this.trimmingEnabled ? Messages.translate(lookupStrings[0]) : Messages.translate(lookupStrings[4]);
        final String summary = Messages.format(lookupStrings[2], direction);
        final String example;
        final String result;
        if (this.trimmingEnabled && flowEnabled) {
            example = getName() + lookupStrings[12];
            result = lookupStrings[1];
        } else {
            example = getName() + lookupStrings[15];
            result = lookupStrings[11];
        }
        return summary
                + '\n'
                + Messages.format(lookupStrings[17], example, result);
    }

    @Override
    public String[] getArgumentNames() {
        return new String[] {
                lookupStrings[8],
                lookupStrings[18],
                lookupStrings[16]
        };
    }

    @Override
    public String getDescription() {
        return lookupStrings[3];
    }

    @Override
    public FunctionMeta createDescriptor(final ArgumentInfo args) {
        // The minimum and maximum argument counts both come from getArgumentNames, so both are
        // three.
        return new FunctionMeta(
                getName(),
                getArgumentNames().length,
                getArgumentNames().length,
                getDescription(true),
                getSyntax(false),
                getSyntax(true),
                false,
                true,
                FunctionCategory.TEXT,
                trimmingEnabled ? lookupStrings[9] : lookupStrings[14],
                FunctionArg.listOf(
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, lookupStrings[5]),
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, lookupStrings[13]),
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, lookupStrings[7])),
                ValueKind.TEXT);

    }

	/**
	 * Filled by the static block below; getName, the descriptions, the argument names and the
	 * descriptor read fixed slots of it.
	 */
	private static final String[] lookupStrings;

	static {
		// Decode the string table
		final String[] decoded = new String[19];
		final int[] mask = {98, 70, 89, 28, 109, 67, 118};
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 4;
		int pos = -1;
		int key = 36;
		boolean secondPart = false;
		// Each chunk's chars are combined with the key and the mask and stored in the next slot,
		// and the char after a chunk gives the next chunk's length. The second pass switches to a
		// new data string, first chunk length and key, and the loop ends when that pass runs out.
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '!';
			pos = -1;
			key = 16;
			secondPart = true;
		}
		lookupStrings = decoded;
	}
}
