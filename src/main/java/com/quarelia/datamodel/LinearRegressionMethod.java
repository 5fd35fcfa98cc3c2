/*
 * Chart builder for a linear regression result, supplying tab, label, key and description text
 * from a string table filled in the static initializer and writing chart options for the
 * regression view. configure reads RegressionOptions from the execution state, rejects partitioned
 * models, resolves the predicted field and the confidence-bound columns among the available action
 * fields, then puts the measure, the lower and upper bound lists and fixed normalisation, flip and
 * tile settings into opts. The static flag is read at each configure call, and the TaskMarker
 * overload inverts it afterwards only when ArgumentHolder.getArgs() returns null.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;

// Linear regression
public class LinearRegressionMethod implements ChartBuilder {
    /**
     * Static, so shared by all instances and by both configure overloads.
     */
    private static boolean flag;
    private static final String[] strings;

    static {
        // Starts true, so a configure call made before any flip leaves ArgumentHolder untouched.
        setFlag(true);
        String[] decoded = new String[5];
        // The second call continues at the index where the first stopped, so both tables fill one
        // five-slot array.
        int count = unpack("", 8, 38, decoded, 0);
        unpack("", 47, 73, decoded, count);
        strings = decoded;
    }

    // Splits a packed table into chunks, each one preceded by its length, and decodes them in order
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        int pos = 0;
        int length = firstLength;
        // An empty table returns count unchanged and leaves those slots null.
        if (packed.isEmpty()) return count;
        while (true) {
            out[count++] = decode(packed.substring(pos, pos + length).toCharArray(), key);
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            // After each chunk the next char holds the following chunk's length as its numeric
            // value, and reading moves past it.
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * XORs each char in place with the key combined with a repeating seven-entry mask and returns
     * the interned string.
     */
    private static String decode(char[] chars, int key) {
        int[] masks = {57, 39, 120, 50, 37, 52, 102};
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public String getTitle() {
        // The title comes from the regression block type's output name rather than the string
        // table.
        return com.quarelia.dm.RegressionBlockType.regressionOutput.name;
    }

    @Override
    public String getTabName() {
        return Messages.get(strings[1]);
    }

    @Override
    public Catalog2 getSchema() {
        return Catalog2.REGRESSION;
    }

    @Override
    public ChartKind getLayout() {
        return ChartKind.REGRESSION;
    }

    @Override
    public String getLabel() {
        return Messages.get(strings[2]);
    }

    @Override
    public String getKey() {
        return Messages.get(strings[3]);
    }

    public void configure(ExecutionResultHolder execState, final List<SchemaField> availableActionFields, ViewOptions2 opts, final ValueHolder bean) throws OperationException {
        boolean flag = getFlag();
        // The cast requires the execution state's source to be RegressionOptions; any other type
        // throws ClassCastException.
        final RegressionOptions model = (RegressionOptions) execState.source;
        // Any partitioning field aborts, so only unpartitioned models are charted.
        if (model.partitioning.fields.size() > 0) {
            throw new OperationException();
        }

        // The first column of the predicted field supplies the name used as the chart's measure.
        final String xName = ConfidenceBandBuilder.singleColumn(model.fieldToPredict).get(0).name;
        if (xName == null) {
            throw new OperationException();
        }
        final SchemaField xField = getByTypeAndName(availableActionFields, FieldType2.NUMBER, xName);
        // Columns for the chosen confidence level: entries 1 and 2 give the required bounds,
        // entries 3 and 4 the optional ones.
        List<FieldMeta> cols = ConfidenceBandBuilder.buildColumns(model.confidenceLevel, ModelType.LINEAR);
        if (cols == null) {
            throw new OperationException();
        }
        final SchemaField lowerField1 = getByTypeAndName(availableActionFields, FieldType2.NUMBER, cols.get(1).name);
        final SchemaField upperField1 = getByTypeAndName(availableActionFields, FieldType2.NUMBER, cols.get(2).name);
        // Results of findByTypeAndName are checked for null below; a missing optional bound is
        // simply left out of its list.
        final SchemaField lowerField = findByTypeAndName(availableActionFields, FieldType2.NUMBER, cols.get(3).name);
        final SchemaField upperField = findByTypeAndName(availableActionFields, FieldType2.NUMBER, cols.get(4).name);
        // Each list holds the required bound first and the optional one if found, e.g. [lower1] or
        // [lower1, lower2].
        final List<String> lowerFields = new ArrayList<String>();
        lowerFields.add(lowerField1.name);
        if (lowerField != null) {
            lowerFields.add(lowerField.name);
        }
        final List<String> upperFields = new ArrayList<String>();
        upperFields.add(upperField1.name);
        if (upperField != null) {
            upperFields.add(upperField.name);
        }

        opts.items.put(ChartOption.normaliseMeasuresAcrossPaneX.OPT, false);
        opts.items.put(ChartOption.normaliseMeasuresAcrossPaneY.OPT, false);
        opts.items.put(ChartOption.normaliseMeasuresAcrossTiles.OPT, false);
        opts.items.put(ChartOption.measures.OPT, xField.name);
        opts.items.put(ChartOption.regressionLowerConfidenceBounds.OPT, lowerFields);
        opts.items.put(ChartOption.regressionUpperConfidenceBounds.OPT, upperFields);
        opts.items.put(ChartOption.flip.OPT, false);
        opts.items.put(ChartOption.tile.OPT, strings[4]);
        // When the static flag was false on entry, ArgumentHolder receives a new five-element
        // array.
        if (!flag) {
            ArgumentHolder.setArgs(new String[5]);
        }
    }

    @Override
    public String describe(List fields) {
        // The fields argument is not used; the same string is returned each time.
        return strings[0];
    }

    @Override
    public void configure(ExecutionResultHolder execState, List availableActionFields, ViewOptions2 opts, TaskMarker bean) throws OperationException {
        boolean flag = getFlag();
        // The marker is cast to ValueHolder at the call, so a marker of another type throws
        // ClassCastException before any option is set.
        LinearRegressionMethod.this.configure(execState, availableActionFields, opts, (ValueHolder) bean);
        // The flag flips only if configure returned normally and ArgumentHolder then holds no
        // arguments, e.g. true becomes false.
        if (ArgumentHolder.getArgs() != null) {
            return;
        }
        setFlag(!flag);
    }

    public static void setFlag(boolean flag) {
        LinearRegressionMethod.flag = flag;
    }

    public static boolean getFlag() {
        return flag;
    }

    public static boolean isNotFlag() {
        return !getFlag();
    }
}
