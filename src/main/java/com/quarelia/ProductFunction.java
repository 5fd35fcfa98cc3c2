/*
 * Multiplies numbers in two settings. As a formula function, evaluate multiplies its boxed
 * arguments; as a column aggregate, computeValue multiplies the values of a long[] or double[]
 * column at the requested rows. Both paths start from 1 and produce a double, which resolveType,
 * resolveClass and hasFixedType all report. isClassAssignable accepts only numeric columns, and
 * the formatter comes from the column rather than a fixed number format.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

public class ProductFunction extends AbstractAttribute implements Function2<Double> {


    public ProductFunction(final SortableName name, final String inputName, final SortableName title, final String nameFormat) {
        super(name, inputName, title, nameFormat);
    }

    /** The formula function product(x, y, ...): the product of its numbers (PluginRegistry's function table). */
    public ProductFunction() {
        this(null, "product", null, null);
    }

    @Override
    public Class resolveType(final java.util.List<TreeNode2> arguments, final ExpressionNode node) {
        return Double.class;
    }

    /** The product of the numbers; no value where one is missing. */
    @Override
    public Double evaluate(final Object[] arguments, final ExpressionNode node) {
        // Starting at 1 makes a one-argument call return that argument as a double, and
        // acceptsArgCount rejects zero arguments. Example: product(2, 3, 4) gives 1*2*3*4 = 24.0.
        double product = 1;
        for (final Object argument : arguments) {
            // A single null argument makes the whole result null rather than being skipped, so
            // product(2, null) is null.
            if (argument == null) {
                return null;
            }
            // Any Number subclass works through doubleValue; a non-Number argument fails the cast
            // with ClassCastException.
            product *= ((Number) argument).doubleValue();
        }
        return Double.valueOf(product);
    }

    @Override
    public boolean acceptsArgCount(final int count) {
        return count > 0;
    }

    @Override
    public boolean hasFixedType() {
        return true;
    }


    @Override
    public Class[] getDefaultClasses() {return SettingRegistry.SIMPLE_TYPES;}

    @Override
    public boolean isClassAssignable(final DataTable2 table, final int attIndex, final boolean ignoreMapping) {return table.isNumeric(attIndex);}

    @Override
    public boolean supportsRange() {return true;}

    @Override
    public boolean isComparable() {return false;}

    @Override
    public boolean isAggregable() {return true;}

    @Override
    public boolean isVisible() {return true;}

    @Override
    public String getTitle() {
        return Messages.getString(DECODED_STRING);
    }

    @Override
    public Object readValue(final DataTable2 table, final int attIndex, final boolean asString) {
        return readValueOf(table, attIndex);
    }


    @Override
    public Object computeValue(final Class vec, final Object a, final IntSet filteredIds, final String activeSets, final String setsToUse, final FormatSettings context) {
        final IntSet rowIds = filteredIds.copy();
        // Rows holding the column's null marker leave prod unchanged.
        double prod = 1;
        if (a instanceof long[]) {
            final long[] vals = (long[])a;
            for (int rowIndex = rowIds.last(); rowIndex >= 0; rowIndex = rowIds.size()) {
                final long val = vals[rowIndex];
                // Long.MIN_VALUE is the long column's missing-value marker and is left out of the
                // product.
                if (val != Long.MIN_VALUE) {
                    prod *= val;
                }
            }
        }else if (a instanceof double[]) {
            final double[] vals = (double[])a;
            for (int rowIndex = rowIds.last(); rowIndex >= 0; rowIndex = rowIds.size()) {
                final double val = vals[rowIndex];
                // -1.7976931348623157E308 is skipped as the null marker
                if (val != -1.7976931348623157E308) {
                    prod *= val;
                }
            }
        }else {
            // Only long[] and double[] inputs are handled; any other array type, or null, reaches
            // this throw.
            throw new IllegalStateException();
        }
        return prod;
    }


    @Override
    public ThreadLocalFormat getFormatter(final DataTable2 table, final int attNum) {
        return table.getColumn(attNum).getParentBinding();
    }

    @Override
    public Class resolveClass(final Class inputCls) {
        return TypeTokens.DOUBLE;
    }

    @Override
    public ValueType2 resolveType(final ValueType2 inputType) {
        return ValueType2.DOUBLE;
    }

    @Override
    public Object getAggregateValue(final DataTable2 dt, final int index) {
        // Both this and getRawValue return null, so this function supplies no aggregate or raw
        // value for a table.
        return null;
    }

    @Override
    public Object getRawValue(final DataTable2 table, final int attNum) {
        return null;
    }
    /**
     * Text passed to Messages.getString for the title; it is set once in the static block below.
     */
    private static final String DECODED_STRING;
    // Decodes the packed string constant
    static {
        char[] array = "".toCharArray();
        int key = 59;
        int i = 0;
        if (array.length != 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 102;
                    break;
            }
            // Each char is XORed with key ^ mask, where mask cycles through seven values by
            // position i % 7.
            array[i] = (char)(array[i] ^ (key ^ mask));
            i++;
        } while (i < array.length);
        DECODED_STRING = new String(array).intern();
    }
}
