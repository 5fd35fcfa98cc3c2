/*
 * Expression function that returns a Long measure of a subset. Evaluation from an expression node
 * and direct invocation both go through evaluateWith. That method converts one non-null argument
 * to a subset or falls back to the evaluator's root node, then calls measure on it.
 * createDescriptor builds the metadata from the alias, syntax and description methods, with one
 * optional subset argument and a number result. Names and syntax text come from a string table
 * filled at class load.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

public class SubsetFunction implements BooleanFunction<Long>, Marker3, ValueFunction<Long>, ItemFilter, EvaluatorFunction, ArrayMerger {

@Override
    public String getAlias() { return strings[5]; }
@Override
    public String getDescription(final boolean details) { return ErrorReporter.describeSource(this); }
@Override
    public String getSyntax(final boolean trimmed) { return Messages.get(strings[1]); }

@Override
    public boolean acceptsArgCount(final int count) {
        switch(count) {
            case 0:
                return true;
            case 1:
                return true;
        }
        return false;
    }
@Override
    public Class<Long> resolveType(final List sourceArgs, final ExpressionNode node) throws EvalException {
        ValueType2.SUBSET.check(this, 0, node);
        return Long.class;
    }
@Override
    public String[] getArgumentNames() { return new String[] {strings[6]}; }
@Override
    public String getFunctionName() { return strings[3]; }
@Override
    public boolean accepts(final ChangeEvent2 event) {
        return event.isAccepted();
    }
@Override
    public Long evaluate(final Object[] argsNoInputs, final ExpressionNode node) throws ResolutionException {
        return evaluateWith(argsNoInputs, node, node.context);
    }
@Override
    public Long invoke(final Object[] callerParams, final AbstractEvaluator eval) {
        try {
            return evaluateWith(callerParams, null, eval);
        } catch (ResolutionException ex) {
            throw new RuntimeException(ex);
        }
    }
@Override
    public String getName() {
        return strings[2];
    }

@Override
    public int getRank() {
        return 1;
    }


    private Long evaluateWith(final Object[] inputNoArgs, final ExpressionNode node, final AbstractEvaluator eval) throws ResolutionException, LocalizedException2 {
        final AbstractHandler2 val;
        // Only exactly one non-null argument is converted; no arguments, a single null (for
        // example {null}) or more than one argument all fall back to the root node.
        if (inputNoArgs.length == 1 && inputNoArgs[0] != null) {
            val = ScriptValueConverter.evalSubsetNullable(this, inputNoArgs, 0, node, eval);
        }
        else {
            val = eval.getRootNode();
        }
        // The node passed to measure is null when the call comes through invoke.
        return new Long(val.measure(eval, node));
    }


    public SubsetFunction() {
        super();
    }

@Override
    public FunctionMeta createDescriptor(final ArgumentInfo argInfo) {
        return new FunctionMeta(
            this.getAlias(),
            this.getArgNames().length,
            this.getArgNames().length,
            this.getSyntax(true),
            this.getDescription(false),
            this.getDescription(true),
            false,
            this.isApplicable(argInfo),
            FunctionCategory.DATA,
            strings[4],
            FunctionArg.listOf(new FunctionArg[] {
                FunctionArg.ofTypeAndName(ValueKind.SUBSET, strings[0]).setOptional()}),
            ValueKind.NUMBER
        );
    }

    /**
     * Filled at class load; the second unpack call continues at the index the first returned.
     */
    private static final String[] strings = new String[7];
    static {
        final int count = unpack("", 6, 97, 0);
        unpack("", 11, 51, count);
    }

    /**
     * Splits a packed literal, where each piece after the first is preceded by its length,
     * and stores the unmasked pieces from the given index on.
     */
    private static int unpack(final String packed, int pieceLength, final int key, int count) {
        int pos = 0;
        // Empty input leaves the table untouched and returns count.
        if (packed.length() == 0) return count;
        while (true) {
            strings[count++] = unmask(packed.substring(pos, pos + pieceLength), key);
            pos += pieceLength;
            if (pos >= packed.length()) {
                return count;
            }
            // Each later piece length is the char code at the current position, and reading it
            // consumes one char.
            pieceLength = packed.charAt(pos);
            pos++;
        }
    }

    private static String unmask(final String text, final int key) {
        // XOR undoes itself, so applying the same key and mask twice returns the input; position 8
        // uses mask[1].
        final int[] mask = {105, 63, 123, 33, 33, 33, 83};
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ mask[i % mask.length]));
        }
        return new String(chars).intern();
    }
}
