/*
 * A data function for expressions that returns the source attribute's value from the current
 * scope's table, optionally narrowed to rows matching one or more key conditions. resolveType
 * checks that the field argument and the key arguments are strings and takes its result type from
 * the source attribute. evaluate reads a field index from the first parameter and builds one
 * KeyedList condition per key, AND-ing them together. The table is then filtered by those
 * conditions and the source value is read from the result. The name, argument names, description
 * and descriptor are all derived from repeatCount and a static table of texts.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Returns the source column's value from a table filtered to the rows whose key fields match the given values.
 */
public class RepeatedParamFunction implements Function2, ValueFunction, FunctionMetadata, CompositeListenerType, Marker3, ItemFilter, Selectable {

    /**
     * Fixed texts looked up by position, used as name prefixes, message keys and formats; the
     * static initializer fills this table exactly once.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Each chunk of encoded text is preceded by a character giving its length. pos starts at
        // -1, so pos++ lands on the first chunk's start. After a chunk of length L, pos += L
        // reaches the next length character, and the next pos++ skips past it.
        char chunkLength = 'A';
        int pos = -1;
        if (encodedLength == 0) STRINGS = decoded; else outer: while (true) {
            int key = 65;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int xorKey = key;
                int phase;
                // Phase 1 checks whether every character of the chunk is done; phase 0 decodes the
                // character at index and then returns to phase 1. The two alternate until index
                // reaches the chunk length.
                if (charCount <= 1) {
                    phase = 0;
                } else {
                    phase = 1;
                }
                while (true) {
                    if (phase != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = xorKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // While pass is -1, chunks of the first text are decoded with key 65.
                            // When that text is exhausted, the second text is loaded with first
                            // chunk length 25 and key 126, and pass becomes 0. The case 0 branch
                            // keeps decoding until the second text ends, then publishes STRINGS.
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0019';
                                    pos = -1;
                                    break;
                            }
                            key = 126;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            pass = 0;
                            break;
                        }
                        phase = 0;
                        continue;
                    }
                    int currentKey = xorKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = target;
                        int targetIndex = position;
                        int keyValue = currentKey;
                        char ch = target[position];
                        int mask;
                        // The mask cycles through seven values by index mod 7, and each character
                        // is XORed with key ^ mask. For example, index 9 gives 9 % 7 = 2, so mask
                        // 2 is used; with key 65 the character is XORed with 67.
                        switch (index % 7) {
                            case 0:
                                mask = 108;
                                break;
                            case 1:
                                mask = 65;
                                break;
                            case 2:
                                mask = 2;
                                break;
                            case 3:
                                mask = 104;
                                break;
                            case 4:
                                mask = 49;
                                break;
                            case 5:
                                mask = 99;
                                break;
                            default:
                                mask = 126;
                                break;
                        }
                        targetChars[targetIndex] = (char) (ch ^ (keyValue ^ mask));
                        index++;
                        // xorKey is 65 or 126 here, so this exits after a single character, and
                        // the phase loop handles the end-of-chunk check.
                        if (xorKey != 0) {
                            phase = 1;
                            break;
                        }
                        currentKey = xorKey;
                        target = buffer;
                        position = xorKey;
                    }
                }
            }
        }
    }

    /**
     * Builds the function name as a fixed prefix followed by the attribute's upper-case name;
     * getName uses it when repeatCount is 1.
     */
    public static String typeName(AbstractAttribute attribute) {
        return STRINGS[5] + attribute.getUpperName();
    }

    public final AbstractAttribute source;

    /**
     * Number of key fields the function filters on; it determines the accepted argument counts and
     * the argument names.
     */
    private final int repeatCount;

    public RepeatedParamFunction(AbstractAttribute source, int repeatCount) {
        super();
        this.source = source;
        this.repeatCount = repeatCount;
    }

    @Override
    public Class<?> resolveType(final List args, ExpressionNode node) throws TypeCheckException {
        // Check input field names
        ValueType2.STRING.checkArgument(this, 0, node);
        // Key arguments occupy positions 1 to repeatCount, and they are only checked when more
        // than the field argument was supplied.
        if (args.size() > 1) {
            for (int i = 0; i < repeatCount; i++) {
                ValueType2.STRING.checkArgument(this, 1 + i, node);
                if (args.size() > 1 + repeatCount) {
                }
            }
        }

        ValueType2 tv = source.resolveType(ValueType2.UNKNOWN_OR_ANY);
        return tv.mespType;
    }

    @Override
    public Object evaluate(Object[] params, ExpressionNode node) throws EvalException {
        // Get the required fields
        int ifieldIndex = ErrorReporter.requireIndex(this, params, 0, node, node.context);
        // The unfiltered table of the current scope; the field index is checked against it before
        // any filtering happens.
        DataTable sTbl = node.context.getScope(node).getTable();
        if (!source.isClassAssignable(sTbl, ifieldIndex, false)) ErrorReporter.invoke(this, 0, params, node, node.context, com.quarelia.util.Messages.format(STRINGS[10], new Object[] { source.getValueTypeName() }) + "\n" + com.quarelia.util.Messages.getString(STRINGS[9]) + " " + source.getTitle());

        // With only the field argument there is nothing to filter on, so the value is read
        // directly from the scope's table.
        if (params.length == 1) {
            // Simple case - just return source
            return source.getValue(sTbl, ifieldIndex);
        }

        // Accumulates the conditions: it starts as null, then holds a single KeyedList, then an
        // AndExpression once a second key is added.
        AbstractCachedBitSet bs = null;
        for (int attnIdx = 0; attnIdx < repeatCount; attnIdx++) {

            // Key
            String realKey = ErrorReporter.describeCall(this, params, 1 + attnIdx, node, node.context);

            // Value
            Object realValue;
            // Values follow all the keys, so key i pairs with the parameter at 1 + repeatCount +
            // i. For example, with repeatCount 2 and params [field, k1, k2, v1, v2], the second
            // key at index 2 pairs with v2 at index 4. Without value parameters, each key's value
            // is resolved by name from the context.
            if (params.length > 1 + repeatCount) {
                // Optional value param
                realValue = params[1 + repeatCount + attnIdx];
            } else {
                // No value param - use src
                realValue = node.context.resolveValue(realKey, node);
            }
            KeyedList condition = new KeyedList(realKey, realValue);
            condition.setStrict(true);
            // Only under an AbstractEvaluator is the condition passed through the scope's
            // condition binder; the cast assumes the binder returns a KeyedList.
            if (node.context instanceof AbstractEvaluator) condition = (KeyedList) node.context.getScope(node).getConditionBinder().bind(condition);

            // The first condition is used on its own. The second one wraps it in an AndExpression,
            // and later ones are added to that same expression.
            if (bs == null) {
                // Init bs with condition
                bs = condition;
            } else {
                // Add condition to existing and list.
                if (bs instanceof KeyedList) {
                    bs = new AndExpression(Collections.singleton(bs));
                }
                ((AndExpression) bs).addCondition(condition);
            }
        }

        // Filter the table to give subset we want to look at
        DataTable src = node.context.getScope(node).getTableFilter().filter(bs);

        // ...and return the source's value from it
        return source.getValue(src, ifieldIndex);

    }

    /**
     * For repeatCount 1, between 1 and 3 arguments are allowed. Otherwise the count must be
     * exactly 1 + n (keys only) or 1 + 2n (keys and values); for example, n = 2 allows 3 or 5.
     */
    @Override
    public boolean acceptsArgCount(int i) {
        // May have a value param for repeating field param
        if (repeatCount == 1) {
            return i >= 1 && i <= 3;
        } else {
            return i == 1 + repeatCount || i == 1 + repeatCount * 2;
        }
    }

    /**
     * Single-key functions use typeName; multi-key ones use a different prefix and append the
     * count, so the two kinds get distinct names.
     */
    @Override
    public String getName() {
        if (repeatCount == 1) {
            return typeName(source);
        } else {
            return STRINGS[6] + source.getUpperName() + repeatCount;
        }
    }

    /**
     * Returns the field name first. For repeatCount 1 it adds two more fixed names, giving 3;
     * otherwise it adds one numbered key name per key and then one numbered value name per key,
     * giving 1 + 2n (7 for n = 3).
     */
    @Override
    public String[] getArgumentNames() {
        List<String> list = new ArrayList<String>();
        list.add(com.quarelia.util.Messages.getString(STRINGS[7]));

        if (repeatCount == 1) {
            list.add(com.quarelia.util.Messages.getString(STRINGS[8]));
            list.add(com.quarelia.util.Messages.getString(STRINGS[2]));
            return list.toArray(new String[list.size()]);
        }

        for (int i = 0; i < repeatCount; i++) {
            list.add(com.quarelia.util.Messages.format(STRINGS[11], new Object[] { (i + 1) }));
        }
        for (int i = 0; i < repeatCount; i++) {
            list.add(com.quarelia.util.Messages.format(STRINGS[1], new Object[] { (i + 1) }));
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public String getSyntax(boolean outputingSyntax) {
        return ErrorReporter.describeSource(this);
    }

    /**
     * Builds the shared trailing text first, then inserts a type-specific lead in front of it,
     * chosen by whether there is one key or several.
     */
    @Override
    public String getDescription(boolean outputingSyntax) {

        StringBuilder sb = new StringBuilder();

        sb.append("\n" + com.quarelia.util.Messages.getString(STRINGS[0]));

        if (repeatCount == 1) {
            sb.insert(0, com.quarelia.util.Messages.format(STRINGS[3], new Object[] { (source.getValueTypeName()) }));
        } else {
            sb.insert(0, com.quarelia.util.Messages.format(STRINGS[4], new Object[] { (source.getValueTypeName()) }));
        }

        return sb.toString();
    }

    /**
     * Position 0 is always suggested. Key positions 1 to repeatCount are added only when
     * paramIndex is greater than 1.
     */
    @Override
    public com.quarelia.util.ValueSuggestions getSuggestions(int paramIndex) {
        // Suggests a select field for each column name
        com.quarelia.util.ValueSuggestions result = new com.quarelia.util.ValueSuggestions();
        result.add(0);
        if (paramIndex > 1) {
            for (int i = 0; i < repeatCount; i++) {
                result.add(1 + i);
            }
        }
        return result;
    }

    /**
     * Delegates entirely to the source attribute's suppression check, passing no table and index
     * -1.
     */
    @Override
    public boolean accepts(ChangeEvent2 event) {
        return source.isSuppressed(null, -1, event);
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    /**
     * Builds the descriptor for this function.
     */
    @Override
    public FunctionMeta createDescriptor(ArgumentInfo node) {
        return new FunctionMeta(getName(), getArgumentNames().length, getArgumentNames().length, getDescription(true), getSyntax(false), getSyntax(true), isSelected(), isApplicable(node), FunctionCategory.DATA, "", null, null);
    }

}
