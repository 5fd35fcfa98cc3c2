package com.quarelia;

import com.quarelia.util.IntList;
import com.quarelia.util.CacheMap;
import com.quarelia.util.LabeledValue;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the cumulative sum of the given value argument while iterating over the default range of the field.
 * If a second argument, a subset of the field, is supplied, then that will be used as the range domain instead.
 * If a third boolean argument is supplied, then the sorting order of the table will be changed.
 */
public class CumulativeSumFunction implements BooleanFunction, ItemFilter, FunctionMetadata, Marker3,
        ValueFunction {

    private static final LabeledValue CACHE_KEY;
    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0006';
        int offset = -1;
        int key = 111;
        boolean secondPass = false;
        final int[] mask = new int[]{31, 86, 125, 3, 84, 5, 2};

        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();

            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
                pos++;
            } while (pos < chars.length);

            decoded[count++] = new String(chars).intern();

            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0019';
            offset = -1;
            key = 74;
            secondPass = true;
        }

        strings = decoded;
        CACHE_KEY = new LabeledValue(strings[12]);
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public String getDescription(final boolean formula) {
        return ErrorReporter.describeSource(this);
    }

    @Override
    public String getSyntax(final boolean includeSuffix) {
        String[] tmp = new String[5];
        tmp[0] = Messages.get(strings[4]);
        tmp[1] = "\n";
        tmp[2] = Messages.get(strings[10]);
        tmp[3] = "";
        tmp[4] = "";

        return String.join("", tmp);
    }

    @Override
    public boolean acceptsArgCount(final int args) {
        return args == 1 || args == 2 || args == 3;
    }

    @Override
    public String getSymbol() {
        return strings[2];
    }

    @Override
    public boolean accepts(final ChangeEvent2 event) {
        return event.isRelevant();
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo parent) {
        return new FunctionMeta(getName(), getArgNames().length, getArgNames().length,
                getSyntax(true), getDescription(false), getDescription(true), false,
                isApplicable(parent), FunctionCategory.MATHS_STATS, strings[14],
                FunctionArg.listOf(new FunctionArg[]{FunctionArg.ofTypeAndName(ValueKind.FIELD, strings[5]),
                        FunctionArg.ofTypeAndName(ValueKind.SUBSET, strings[15]).setOptional(),
                        FunctionArg.ofTypeAndName(ValueKind.BOOLEAN, strings[9]).setOptional()}),
                ValueKind.NUMBER);
    }

    @Override
    public String[] getArgumentNames() {
        return new String[]{strings[7], strings[0], strings[11]};
    }

    @Override
    public Class resolveType(final List argNodes, final ExpressionNode node) throws EvalException {
        ValueType2.STRING.checkArgument(this, 0, node);
        if (argNodes.size() >= 3) {
            ArgumentEvaluator.checkBoolean(this, 2, node);
        }
        return Double.class;
    }

    @Override
    public IntList nameArguments(final int argCount) {
        IntList indices = new IntList();
        indices.add(0);
        return indices;
    }

    @Override
    public Object evaluate(final Object[] args, final ExpressionNode node) throws EvaluationException {
        if (!(node.context instanceof LazyClassResolver)) {
            node.error(Messages.get(strings[13]));
        }

        final LazyClassResolver evaluator = (LazyClassResolver) node.context;
        final int fieldIndex = ErrorReporter.requireIndex(this, args, 0, node, node.context);
        if (!SettingRegistry.DEFAULT_OPTION.isClassAssignable(evaluator.getNode(node).getTable(), fieldIndex, false)) {
            ErrorReporter.invoke(this, 0, args, node, evaluator,
                    Messages.format(strings[3], new Object[]{SettingRegistry.DEFAULT_OPTION.getValueTypeName()}) + "\n" +
                            Messages.get(strings[6]) + " " + SettingRegistry.DEFAULT_OPTION.getTitle());
        }

        AbstractHandler2 setUsage = null;
        if (args.length >= 2) {
            if (args[1] != null) {
                if (args[1] instanceof AbstractHandler2) {
                    setUsage = (AbstractHandler2) args[1];
                } else {
                    ErrorReporter.invoke(this, 1, args, node, node.context, Messages.get(strings[8]));
                }
            }
        }

        final Boolean desc = ArgumentEvaluator.getBoolean(this, args, 2, node, node.context);

        //Perform cumulative sum
        DataTable2 baseTable = resolveRange(node, evaluator, setUsage);// domain
        final double[] sums = computeCumulative(evaluator, baseTable, fieldIndex, setUsage, desc);

        //get index of the row currently being evaluated
        // (dynamic because summation only includes rows up to the current row)
        final int rowIndex = baseTable.mapRow(evaluator.getNode(node).getTable(), evaluator.getIndex());
        if (rowIndex < 0) {
            return null;
        }

        return sums[rowIndex];
    }

    private DataTable2 resolveRange(ExpressionNode node, AbstractEvaluator evaluator, AbstractHandler2 setUsage) throws EvaluationException {
        // If no set usage, then use table of current context, basically "implied domain"
        if (setUsage == null) {
            return evaluator.getNode(node).getTable();
        } else {
            return setUsage.getBindings(node).resolve(evaluator);
        }
    }

    private DataTable2 wrapWithOption(AbstractEvaluator evaluator, DataTable2 baseTable, int fieldIndex, final Boolean desc) {
        if (desc == null) {
            return baseTable;
        } else {
            String[] fields = new String[]{baseTable.getColumnLabel(fieldIndex)};

            final boolean[] ascending = new boolean[1];
            boolean[] iterable = ascending;

            for (int i = 0; i < ascending.length; i++)
                iterable[i] = desc;

            return new SortedView(baseTable, fields, ascending, null);
        }
    }

    private double[] computeCumulative(AbstractEvaluator evaluator, DataTable2 baseTable, int fieldIndex, AbstractHandler2 setUsage, final Boolean desc) {
        if (setUsage == null || (setUsage instanceof ChangesetHolder)) {
            final CacheMap<ArrayList, double[]> cache = getCache(evaluator);

            //Check the cache for this aggregation and the cache is valid
            final ArrayList cacheKey = new ArrayList();
            cacheKey.add(evaluator.getContext().getChild(fieldIndex));
            cacheKey.add(setUsage == null ? null : ((ChangesetHolder) setUsage).getChangeset());
            cacheKey.add(desc);


            double[] sums = cache.get(cacheKey);
            if (sums != null) {
                //Valid cache entry
                return sums;
            }

            //No cached items that are still valid, so do summation and cache it.
            sums = computeCumulativeSums(evaluator, baseTable, fieldIndex, setUsage, desc);
            cache.put2(cacheKey, sums);
            return sums;
        } else {
            return computeCumulativeSums(evaluator, baseTable, fieldIndex, setUsage, desc);
        }
    }

    private CacheMap<ArrayList, double[]> getCache(final AbstractEvaluator evaluator) {
        CacheMap<ArrayList, double[]> cache = (CacheMap<ArrayList, double[]>) evaluator.getBindings().get(CACHE_KEY);
        if (cache == null) {
            cache = new CacheMap<>();
            evaluator.getBindings().put(CACHE_KEY, cache);
        }
        return cache;
    }

    private double[] computeCumulativeSums(AbstractEvaluator evaluator, DataTable2 baseTable, int fieldIndex, AbstractHandler2 setUsage, final Boolean desc) {
        // If desc is not null, the sum runs over a sorted view of the table
        final DataTable2 dataTable = wrapWithOption(evaluator, baseTable, fieldIndex, desc);
        final double[] cumSumPerRow = new double[dataTable.getRowCount()];
        double cumulativeSum = 0;

        //Perform the sum
        if (dataTable.isDouble(fieldIndex)) {
            for (int row = 0; row < cumSumPerRow.length; ++row) {
                double v = dataTable.getDouble(fieldIndex, row);
                if (v == -Double.MAX_VALUE)
                    v = 0; // Missing data counts as zero
                cumulativeSum += v;
                cumSumPerRow[row] = cumulativeSum;
            }
        } else {
            for (int row = 0; row < cumSumPerRow.length; ++row) {
                long v = dataTable.getLong(fieldIndex, row);
                if (v == Long.MIN_VALUE)
                    v = 0; // Missing data counts as zero
                cumulativeSum += v;
                cumSumPerRow[row] = cumulativeSum;
            }
        }

        if (desc != null) {
            // Map the sums from sorted order back to the rows of the unsorted table
            TranslatingIndexMapping indexMapping = ((SortedView) dataTable).getView().mapping.get2();

            final double[] revisedCumSumPerRow = new double[cumSumPerRow.length];
            for (int originalTableRowIndex = 0; originalTableRowIndex < cumSumPerRow.length; originalTableRowIndex++) {
                final int currentTableRowIndex = indexMapping.translateIndex(originalTableRowIndex);
                revisedCumSumPerRow[currentTableRowIndex] = cumSumPerRow[originalTableRowIndex];
            }
            return revisedCumSumPerRow;
        }

        return cumSumPerRow;
    }

}
