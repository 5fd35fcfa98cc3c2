/*
 * Implements an expression function that returns the 1-based rank of a value within one column of
 * a data table, counted either from the first or from the last matching position. resolveType
 * checks argument types when the expression is resolved. evaluate reads the value, the column
 * index, two flags and an optional subset, then asks the column's model for the first and last
 * positions holding that value. The other methods supply the name, syntax, help text and a
 * descriptor, taking every label and message key from the strings table built once in the static
 * initializer. resolveType, evaluate and nameArguments branch on the bean array held by
 * FunctionRegistry, and createDescriptor can store a new two-element array there, which changes
 * the branches that later calls take.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.IntList;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.util.Date;
import java.util.List;

public class SearchIndexFunction implements BooleanFunction<Long>, FunctionMetadata, CompositeListenerType, Marker3 {
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_LABEL = "";
    /**
     * Holds the function name, syntax and help fragments, message keys and error text, read by
     * fixed index throughout the class and filled only by the static initializer.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: length-prefixed chunks, each XORed with a key and a 7-step mask
        String[] decoded = new String[35];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Gives the length of the first chunk; each later chunk's length is the character stored
        // just before it.
        char chunkLength = '\u0011';
        // Starts at -1 because it is incremented before each substring is taken, which for later
        // chunks steps over their length character.
        int position = -1;
        int key = 57;
        boolean lastPart = false;
        // Runs up to two passes over two encoded sources; the second pass uses its own key and
        // first-chunk length, and lastPart ends the loop after it.
        if (encodedLength != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Picks one of seven mask constants by the character's index, so the mask pattern
                // repeats every seven characters.
                switch (index % 7) {
                    case 0: {
                        mask = 24;
                        break;
                    }
                    case 1: {
                        mask = 50;
                        break;
                    }
                    case 2: {
                        mask = 121;
                        break;
                    }
                    case 3: {
                        mask = 70;
                        break;
                    }
                    case 4: {
                        mask = 69;
                        break;
                    }
                    case 5: {
                        mask = 72;
                        break;
                    }
                    default: {
                        mask = 5;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // If data remains, the character at position is the next chunk's length, and the
            // increment at the top of the loop then skips past it.
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Switches to the second source once the first is used up, resetting position and
            // setting the key for that pass.
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            position = -1;
            key = 3;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Checks the argument types for one to five arguments and always reports a Long result; failAt
     * reports an error against the offending argument index.
     */
    @Override
    public Class<Long> resolveType(final List<TreeNode2> list, final ExpressionNode expressionNode) throws EvalException {
        final Bean[] beans = FunctionRegistry.getBeans();
        // With one argument, argument 0 is checked as a string and the block exits if no beans are
        // registered. With more arguments, or when beans exist, argument 1 is checked as well.
        firstArgument: {
            if (list.size() == 1) {
                ValueType2.STRING.check(this, 0, expressionNode);
                if (beans == null) {
                    break firstArgument;
                }
            }
            ValueType2.STRING.check(this, 1, expressionNode);
        }
        // A third argument may be boolean, number, string or subset, matching evaluate, which
        // treats it either as a subset handler or as the position flag. A null type is not
        // checked.
        if (list.size() == 3) {
            final Class mespType = list.get(2).getMespType();
            if (mespType != null && !ValueType2.BOOLEAN.accepts(mespType) && !ValueType2.NUMBER_REQUIREMENT.accepts(mespType) && !ValueType2.STRING.accepts(mespType) && !ValueType2.SUBSET.accepts(mespType)) {
                expressionNode.failAt(2, Messages.getMessage(SearchIndexFunction.strings[11]));
            }
        }
        if (list.size() == 4) {
            ArgumentEvaluator.checkArgument(this, 2, expressionNode);
            final Class mespType2 = list.get(3).getMespType();
            if (mespType2 != null && !ValueType2.BOOLEAN.accepts(mespType2) && !ValueType2.NUMBER_REQUIREMENT.accepts(mespType2) && !ValueType2.STRING.accepts(mespType2) && !ValueType2.SUBSET.accepts(mespType2)) {
                expressionNode.failAt(3, Messages.getMessage(SearchIndexFunction.strings[19]));
            }
        }
        // With five arguments the positions are fixed: argument 2 is the position flag, argument 3
        // the null flag and argument 4 a subset.
        if (list.size() == 5) {
            ArgumentEvaluator.checkType(this, 2, expressionNode);
            ArgumentEvaluator.checkArgument(this, 3, expressionNode);
            ValueType2.SUBSET.checkSet(this, 4, expressionNode);
        }
        return Long.class;
    }

    /**
     * Returns the rank as a Long, or null when there is nothing to rank, the value's type does not
     * match the column, or the value is not found.
     */
    @Override
    public Long evaluate(final Object[] array, final ExpressionNode expressionNode) throws FunctionException {
        final Bean[] beans = FunctionRegistry.getBeans();
        Object evaluate;
        int requireIndex;
        // With one argument, argument 0 is the column index and the value to rank is the first
        // value of that column in the bound constraints table, evaluated in context.
        if (array.length == 1) {
            requireIndex = ErrorReporter.requireIndex(this, array, 0, expressionNode, expressionNode.context);
            evaluate = expressionNode.context.evaluate(expressionNode.context.bindTo(expressionNode).getConstraints().findFirstValue(requireIndex), expressionNode);
            if (beans != null) {
                evaluate = array[0];
                requireIndex = ErrorReporter.requireIndex(this, array, 1, expressionNode, expressionNode.context);
            }
        }
        else {
            // Otherwise argument 0 is the value itself and argument 1 is the column index.
            evaluate = array[0];
            requireIndex = ErrorReporter.requireIndex(this, array, 1, expressionNode, expressionNode.context);
        }
        AbstractHandler2 obj = null;
        // Both flags default to false. The first selects the first matching position instead of
        // the last; b, when true, ranks null entries like any other entry.
        boolean evalBooleanPrimitiveLiterals = false;
        boolean b = false;
        // With three arguments the third is either a subset handler or the position flag, never
        // both, so the other keeps its default.
        if (array.length == 3) {
            final Object o = array[2];
            if (o instanceof AbstractHandler2) {
                obj = (AbstractHandler2)o;
            }
            else {
                evalBooleanPrimitiveLiterals = ArgumentEvaluator.evalBooleanPrimitiveLiterals(this, array, 2, expressionNode, expressionNode.context, false, SearchIndexFunction.strings[34], SearchIndexFunction.strings[29]);
            }
        }
        if (array.length == 4) {
            evalBooleanPrimitiveLiterals = ArgumentEvaluator.evalBooleanPrimitiveLiterals(this, array, 2, expressionNode, expressionNode.context, false, SearchIndexFunction.strings[33], SearchIndexFunction.strings[14]);
            final Object o2 = array[3];
            if (o2 instanceof AbstractHandler2) {
                obj = (AbstractHandler2)o2;
                if (beans != null) {
                    b = ArgumentEvaluator.evalBooleanWithDefault(this, array, 3, expressionNode, expressionNode.context, false);
                }
            }
            else {
                b = ArgumentEvaluator.evalBooleanWithDefault(this, array, 3, expressionNode, expressionNode.context, false);
            }
        }
        if (array.length == 5) {
            evalBooleanPrimitiveLiterals = ArgumentEvaluator.evalBooleanPrimitiveLiterals(this, array, 2, expressionNode, expressionNode.context, false, SearchIndexFunction.strings[33], SearchIndexFunction.strings[14]);
            b = ArgumentEvaluator.evalBooleanWithDefault(this, array, 3, expressionNode, expressionNode.context, false);
            obj = ArgumentEvaluator.evalSubsetNullable(this, array, 4, expressionNode, expressionNode.context);
        }
        DataTable2 dataTable2;
        // A subset replaces the bound constraints table with the handler's resolved table, unless
        // beans are registered.
        if (obj != null) {
            dataTable2 = obj.resolve(expressionNode).resolve(expressionNode.context);
            if (beans != null) {
                dataTable2 = expressionNode.context.bindTo(expressionNode).getConstraints();
            }
        }
        else {
            dataTable2 = expressionNode.context.bindTo(expressionNode).getConstraints();
        }
        // Without a value, lookup runs only when b is set, so a null value is then ranked among
        // the null entries.
        if (b || evaluate != null) {
            final DataModel model = dataTable2.getColumn(requireIndex).getModel();
            int[] valueRange = null;
            int[] lookupRange = null;
            lookup: {
                // Each supported column type expects one value type: Date for LONG columns, which
                // are compared by getTime, Number for DOUBLE and INTEGER columns, and String for
                // STRING columns.
                if (dataTable2.getType(requireIndex) == TypeTokens.LONG) {
                    // Long.MIN_VALUE stands for a null entry; it is kept when the value is null,
                    // so the lookup then finds the null range.
                    long key = Long.MIN_VALUE;
                    valueFound: {
                        if (evaluate == null && beans == null) {
                            break valueFound;
                        }
                        if (evaluate instanceof Date) {
                            key = ((Date)evaluate).getTime();
                            if (beans == null) {
                                break valueFound;
                            }
                        }
                        // Reached when the value's type does not fit the column, or whenever beans
                        // are registered.
                        return null;
                    }
                    // valueRange holds the first and last positions of the key. lookupRange holds
                    // those of the null entries and is needed only when nulls are excluded.
                    valueRange = ((RangeLookup)model).lookupRange(key, (int[])null);
                    if (!b) {
                        lookupRange = ((RangeLookup)model).lookupRange(Long.MIN_VALUE, (int[])null);
                    }
                }
                else {
                    if (dataTable2.getType(requireIndex) == TypeTokens.DOUBLE) {
                        // -Double.MAX_VALUE serves as the null entry for DOUBLE columns, in the
                        // same way as Long.MIN_VALUE for long columns.
                        double doubleKey = -Double.MAX_VALUE;
                        valueFound: {
                            if (evaluate == null && beans == null) {
                                break valueFound;
                            }
                            if (evaluate instanceof Number) {
                                doubleKey = ((Number)evaluate).doubleValue();
                                if (beans == null) {
                                    break valueFound;
                                }
                            }
                            return null;
                        }
                        valueRange = ((DataSeriesView)model).rangeOfValue(doubleKey, (int[])null);
                        if (!b) {
                            lookupRange = ((DataSeriesView)model).rangeOfValue(-Double.MAX_VALUE, (int[])null);
                        }
                    }
                    else {
                        if (dataTable2.getType(requireIndex) == TypeTokens.INTEGER) {
                            long longValue = Long.MIN_VALUE;
                            valueFound: {
                                if (evaluate == null && beans == null) {
                                    break valueFound;
                                }
                                if (evaluate instanceof Number) {
                                    longValue = ((Number)evaluate).longValue();
                                    if (beans == null) {
                                        break valueFound;
                                    }
                                }
                                return null;
                            }
                            valueRange = ((RangeLookup)model).lookupRange(longValue, (int[])null);
                            if (!b) {
                                lookupRange = ((RangeLookup)model).lookupRange(Long.MIN_VALUE, (int[])null);
                            }
                        }
                        else {
                            if (dataTable2.getType(requireIndex) == TypeTokens.STRING) {
                                String s = null;
                                valueFound: {
                                    if (evaluate == null && beans == null) {
                                        break valueFound;
                                    }
                                    if (evaluate instanceof String) {
                                        s = (String)evaluate;
                                        if (beans == null) {
                                            break valueFound;
                                        }
                                    }
                                    return null;
                                }
                                // For STRING columns a null String stands for the null entries.
                                valueRange = ((Editor)model).lookupText(s, (int[])null);
                                if (!b) {
                                    lookupRange = ((Editor)model).lookupText((String)null, (int[])null);
                                    break lookup;
                                }
                                break lookup;
                            }
                            final Class type = dataTable2.getType(requireIndex);
                            // Any other column type is rejected, naming the type in the message.
                            throw new IllegalArgumentException(SearchIndexFunction.strings[4] + type);
                        }
                    }
                }
            }
            // A negative start position means the value was not found, and the method falls
            // through to return null.
            if (valueRange[0] >= 0) {
                int nullCount = 0;
                // nullCount is the size of the null range, which is left out of the ranking when b
                // is false.
                if (!b && lookupRange[0] >= 0) {
                    nullCount = lookupRange[1] - lookupRange[0] + 1;
                }
                int position;
                // Example with 10 rows, nulls at 0..1 and the value at 4..5: with the flag set,
                // position 4, offset 4-2=2 and result 3, the value's first position among the 8
                // non-null rows.
                if (evalBooleanPrimitiveLiterals) {
                    position = valueRange[0];
                }
                else {
                    position = valueRange[1];
                }
                final int offset = position - nullCount;
                int columnCount = offset;
                if (!evalBooleanPrimitiveLiterals) {
                    // Counting from the end instead, for the same example, offset is 5-2=3,
                    // columnCount is 10-2-3-1=4 and the result is 5, because four non-null rows
                    // lie after position 5.
                    columnCount = model.getColumnCount() - nullCount - offset - 1;
                }
                // Adds one so that ranks start at 1.
                return new Long(columnCount + 1);
            }
        }
        return null;
    }

    /**
     * Matches the 1 to 5 argument bounds given in createDescriptor.
     */
    @Override
    public boolean acceptsArgCount(final int n) {
        return n == 1 || n == 2 || n == 3 || n == 4 || n == 5;
    }

    @Override
    public String getName() {
        return SearchIndexFunction.strings[18];
    }

    @Override
    public String getSyntax(final boolean b) {
        return this.getName() + SearchIndexFunction.strings[26];
    }

    @Override
    public String getDescription(final boolean b) {
        // Interleaves localized messages, fragments from the string table and the function name
        // into multi-line help, then appends the shared footer for the given mode.
        return Messages.getMessage(SearchIndexFunction.strings[9]) + "\n" + Messages.getMessage(SearchIndexFunction.strings[23]) + SearchIndexFunction.strings[10] + Messages.getMessage(SearchIndexFunction.strings[7]) + "\n" + this.getName() + SearchIndexFunction.strings[16] + this.getName() + SearchIndexFunction.strings[15] + this.getName() + SearchIndexFunction.strings[32] + this.getName() + SearchIndexFunction.strings[13] + Messages.getMessage(SearchIndexFunction.strings[1]) + "\n" + this.getName() + SearchIndexFunction.strings[3] + Messages.getMessage(SearchIndexFunction.strings[8]) + SearchIndexFunction.strings[12] + this.getName() + SearchIndexFunction.strings[6] + this.getName() + SearchIndexFunction.strings[20] + this.getName() + SearchIndexFunction.strings[5] + Messages.getMessage(SearchIndexFunction.strings[25]) + "\n" + this.getName() + SearchIndexFunction.strings[17] + this.getName() + SearchIndexFunction.strings[27] + this.getName() + SearchIndexFunction.strings[22] + Function2.helpFooter(b);
    }

    /**
     * Lists the argument indexes that hold a column reference, matching evaluate: argument 0 for a
     * single argument when no beans exist, otherwise argument 1.
     */
    @Override
    public IntList nameArguments(final int n) {
        final Bean[] beans = FunctionRegistry.getBeans();
        final IntList list = new IntList();
        if (n == 1) {
            list.add(0);
            if (beans == null) {
                return list;
            }
        }
        list.add(1);
        return list;
    }

    @Override
    public String getDescription() {
        return Messages.getMessage(SearchIndexFunction.strings[30]);
    }

    /**
     * Describes one to five arguments in order: any value, then an optional field, two optional
     * booleans and an optional subset, with a numeric result in the maths and statistics category.
     */
    @Override
    public FunctionMeta createDescriptor(final ArgumentInfo argumentInfo) {
        Bean[] beans = FunctionRegistry.getBeans();
        final FunctionMeta functionMeta = new FunctionMeta(this.getName(), 1, 5, this.getDescription(true), this.getSyntax(false), this.getSyntax(true), false, this.acceptsSignature(argumentInfo), FunctionCategory.MATHS_STATS, SearchIndexFunction.strings[0], FunctionArg.listOf(FunctionArg.ofTypeAndName(ValueKind.ANY, SearchIndexFunction.strings[2]), FunctionArg.ofTypeAndName(ValueKind.FIELD, SearchIndexFunction.strings[28]).setOptional(), FunctionArg.ofTypeAndName(ValueKind.BOOLEAN, SearchIndexFunction.strings[21]).setOptional(), FunctionArg.ofTypeAndName(ValueKind.BOOLEAN, SearchIndexFunction.strings[24]).setOptional(), FunctionArg.ofTypeAndName(ValueKind.SUBSET, SearchIndexFunction.strings[31]).setOptional()), ValueKind.NUMBER);
        // When no registry instance exists, this stores a fresh two-element bean array, so later
        // calls to the other methods see beans as non-null.
        if (Bean.getRegistryInstance() == null) {
            beans = new Bean[2];
            FunctionRegistry.setBeans(beans);
        }
        return functionMeta;
    }
}
