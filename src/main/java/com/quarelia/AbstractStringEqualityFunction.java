/*
 * Declares a two-argument text comparison function that yields a boolean, leaving the comparison
 * itself and the label, description and symbol to subclasses. At type resolution it checks that
 * both argument nodes carry a string type or none, then hands compareStrings to ReportComparisons
 * as a callback. At run time evaluate applies compareStrings to two String arguments. Names,
 * argument names and messages come from a private table that the static initializer builds before
 * any instance is used.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import java.util.List;

public abstract class AbstractStringEqualityFunction implements ValueFunction<Boolean>, BooleanFunction<Boolean>, Describable, RenderableFunction {
    protected abstract String getSymbol();

    public abstract String getLabel();

    @Override
    public abstract String getDescription(boolean detailed);

    /**
     * Each argument is checked on its own, so a bad left and a bad right argument each report
     * against their own node. The messages come from different table entries, both formatted with
     * the subclass label.
     */
    @Override
    public Class resolveType(List argNodes, ExpressionNode node) throws ResolutionException {
        TreeNode2 leftNode = (TreeNode2) argNodes.get(0);
        Class leftType = leftNode.getMespType();
        // A null type is accepted as well as any type that STRING accepts, so an argument whose
        // type is not yet known passes.
        if (leftType == null || ValueType2.STRING.accepts(leftType))
            ;
        else
            node.failWithNode(leftNode, Messages.format(STRINGS[5], new Object[]{
                    getLabel()}));
        TreeNode2 rightNode = (TreeNode2) argNodes.get(1);
        Class rightType = rightNode.getMespType();
        if (rightType == null || ValueType2.STRING.accepts(rightType))
            ;
        else
            node.failWithNode(rightNode, Messages.format(STRINGS[4], new Object[]{
                    getLabel()}));
        // The result type is Boolean whatever the argument types, since failures are reported
        // through failWithNode.
        return Boolean.class;
    }

    /**
     * Only exactly two arguments are accepted; this matches the two names in getArgumentNames and
     * the two entries in createDescriptor.
     */
    @Override
    public final boolean acceptsArgCount(int argCount) {
        return argCount == 2;
    }

    @Override
    public final String getName() {
        return STRINGS[0];
    }

    @Override
    public final String[] getArgumentNames() {
        return new String[]{STRINGS[3], STRINGS[6]};
    }

    @Override
    public final String describe(boolean showVariables) {
        return ErrorReporter.describeSource(this);
    }

    /**
     * Validation runs first, and then compareStrings is passed as a method reference, so subclass
     * comparison logic is reused during resolution.
     */
    @Override
    public DataType resolve(ExpressionNode node) throws ResolutionException {
        resolveType(node.getChildren(), node);
        return ReportComparisons.compareVariables(node, this::compareStrings);
    }

    /**
     * If either argument is not a String, including a null argument (instanceof is false for
     * null), the result is null rather than FALSE.
     */
    @Override
    public Boolean evaluate(Object[] args, ExpressionNode node) throws EvaluationException {
        if (args[0] instanceof String && args[1] instanceof String) {
            String arg0 = (String) args[0];
            if (arg0 == null)
                return Boolean.FALSE;
            String arg1 = (String) args[1];
            if (arg1 == null)
                return Boolean.FALSE;
            return compareStrings(arg0, arg1);
        }
        return null;
    }

    /**
     * Called by evaluate with two String values and passed as the callback in resolve.
     */
    protected abstract boolean compareStrings(String string1, String string2);

    /**
     * Minimum and maximum argument counts are both the length of getArgumentNames, which is two.
     */
    @Override
    public final FunctionMeta createDescriptor(ArgumentInfo args) {
        return new FunctionMeta(getLabel(), Integer.valueOf(getArgumentNames().length), Integer.valueOf(getArgumentNames().length),
                getDescription(true), describe(false), describe(true),
                false, isApplicable(args), FunctionCategory.TEXT, getSymbol(),
                FunctionArg.listOf(new FunctionArg[]{
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, STRINGS[2]),
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, STRINGS[1])
                }),
                ValueKind.BOOLEAN);
    }

    /**
     * Private to this class, so a subclass that declares its own STRINGS field reads its own
     * table, not this one.
     */
    private static final String[] STRINGS;

    static {
        // each packed part holds length-prefixed entries, xor-masked with a per-part key
        final int[] mask = {12, 64, 64, 86, 112, 54, 71};
        // The table is built from two packed parts, and their entries fill the seven slots of
        // decoded in order.
        final String[] packed = {"", ""};
        final int[] firstLengths = {14, 43};
        final int[] keys = {7, 121};
        String[] decoded = new String[7];
        int arrayIndex = 0;

        // firstLengths gives the first entry's length for each part; keys gives each part's XOR
        // key.
        for (int part = 0; part < packed.length; part++) {
            String data = packed[part];
            int length = firstLengths[part];
            int start = 0;
            // A part with no characters is skipped and adds no entries.
            if (data.length() > 0) while (true) {
                final char[] chars = data.substring(start, start + length).toCharArray();
                int posInString = 0;
                do {
                    // Each character is XORed with the part key combined with a mask entry; the
                    // mask repeats every seven characters, so position 7 uses mask[0] again.
                    chars[posInString] = (char) (chars[posInString] ^ (keys[part] ^ mask[posInString % 7]));
                    posInString++;
                } while (posInString < chars.length);

                // Entries are interned, so equal decoded strings share one instance.
                decoded[arrayIndex++] = new String(chars).intern();
                start += length;
                if (start >= data.length())
                    break;
                // After each entry, the next character holds the length of the entry that follows,
                // and start moves past it.
                length = data.charAt(start++);
            }
        }
        STRINGS = decoded;
    }
}
