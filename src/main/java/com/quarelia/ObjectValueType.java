/*
 * Expression function taking exactly one argument and yielding that argument's value, type and
 * constraints unchanged. Type and constraints come from the first child node; evaluation reads
 * index 0 of an indexed value source and turns a failed read into null. Texts come from a string
 * table filled once at class load, and createDescriptor bundles them into metadata.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import java.util.List;

public class ObjectValueType implements ValueFunction<Object>, TypedResolver<Object>, BooleanFunction<Object> {
    /**
     * Read by fixed index 0 to 6 in the methods below.
     */
    private static final String[] strings;

    // Decodes the string table; every part after the first is prefixed by its length.
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int partLength = 18;
        int key = 85;
        boolean lastBlock = false;
        int pos = -1;
        // pos starts at -1, so the first part begins at index 0; later passes skip the length
        // character read before.
        if (dataLength > 0) while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 91;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                // Key combined with a mask picked by position modulo 7.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // After the second block decoding stops; otherwise the code switches to the second
            // block with its own part length and key.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = 11;
            key = 97;
            lastBlock = true;
            pos = -1;
        }
        strings = decoded;
    }
    
    @Override
    public Class<Object> resolveType(final List<TreeNode2> items, final ExpressionNode cr)
            throws ResolutionException {
        // An empty list throws IndexOutOfBoundsException.
        return items.get(0).getMespType();
    }

    /** The constraints of the result: those of the argument, whose class {@link #resolveType} answers. */
    @Override
    public DataType resolve(final ExpressionNode cr) throws EvalException {
        return cr.getChild(0).getConstraints();
    }

    @Override
    public Object resolve(final IndexedValueSource src, final AbstractEvaluator ev, final ExpressionNode cr)
            throws EvaluationException {
        try {
            // A failed read gives null rather than an exception.
            return src.readValue(ev, 0);
        }
        catch (final EvaluationException e) {
            return null;
        }
    }

    @Override
    public Object evaluate(final Object[] inputs, final ExpressionNode cr)
            throws EvaluationException {
        // Values are produced only through the source-based resolve.
        throw new UnsupportedOperationException(strings[6]);
    }

    @Override
    public String[] getArgumentNames() {
        return new String[] { strings[5] };
    }

    @Override
    public boolean acceptsArgCount(final int count) {
        // Zero or several arguments are rejected.
        return count==1;
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public String getDescription(final boolean brief) {
        // Same for both forms; brief is ignored.
        return ErrorReporter.describeSource(this);
    }

    @Override
    public String getSyntax(final boolean brief) {
        // Syntax text is a Messages lookup; brief is ignored.
        return Messages.getMessage(strings[2]);
    }

    @Override
    public String getHelpText() {
        return strings[3];
    }

    @Override
    public FunctionMeta createDescriptor(final ArgumentInfo ai) {
        // Minimum and maximum counts both equal getArgumentNames().length, which is 1; the one
        // argument and the result are ANY, and the long description precedes the brief one.
        return new FunctionMeta(getName(), getArgumentNames().length, getArgumentNames().length, getSyntax(true), getDescription(false), getDescription(true), false, isApplicable(ai), FunctionCategory.DATA, strings[0], FunctionArg.listOf(new FunctionArg[] { FunctionArg.ofTypeAndName(ValueKind.ANY, strings[4]) }), ValueKind.ANY );
    }

}
