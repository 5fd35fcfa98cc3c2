package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

public final class StdDevFunction extends AbstractValueConverter {


    public StdDevFunction(final SortableName name, final String inputName, final SortableName title, final Class[] classes, final SortableName outputName, final String nameFormat) {
        super(name, inputName, title, classes, outputName, nameFormat);
    }


    @Override
    public boolean supportsRange() {return false;}

    @Override
    public boolean isComparable() {return true;}

    @Override
    public boolean isAggregable() {return true;}

    @Override
    public boolean isVisible() {return false;}

    /** Standard deviation is only available for attributes which have numeric semantics */
    @Override
    public boolean isClassAssignable(final DataTable2 table, final int attIndex, final boolean ignoreMapping) {
        if (!super.isClassAssignable(table, attIndex, false)) {
            return false;
        } else if (!ignoreMapping) {
            return true;
        }
        final Class c = table.getColumnType(attIndex);
        return c == TypeTokens.DOUBLE || c == TypeTokens.LONG;
    }

    @Override
    public String getDisplayName() {
        return Messages.getString(DECODED_STRINGS[0]);
    }



    @Override
    public Class resolveClass(final Class vec) {
        return TypeTokens.DOUBLE;
    }

    @Override
    public ValueType2 resolveType(final ValueType2 inputType) {
        return ValueType2.DOUBLE;
    }

    @Override
    public Object computeValue(final Class vec, final Object values, final IntSet requestedRows, final String activeSets, final String setsToUse, final FormatSettings context) {
        /*
         * Running mean and sum of squared deviations, updated once per sample
         */

        final IntSet rows = requestedRows.copy();
        double s1 = 0;
        double s2 = 0;
        int nSamps = 0;

        if (vec == TypeTokens.DOUBLE) {
            final double[] vals = (double[])values;
            for (int rowIndex = rows.last(); rowIndex >= 0; rowIndex = rows.size()) {
                final double val = vals[rowIndex];
                // -Double.MAX_VALUE is skipped as the null marker
                if (val != -Double.MAX_VALUE) {

                    ++nSamps;
                    final double mean = s1 + (val - s1) / nSamps;
                    s2  += (val - s1) * (val - mean);
                    s1 = mean;
                }
            }
        } else if (vec == TypeTokens.LONG) {
            final long[] vals = (long[])values;
            for (int rowIndex = rows.last(); rowIndex >= 0; rowIndex = rows.size()) {
                final long val = vals[rowIndex];
                if (val != Long.MIN_VALUE) {
                    ++nSamps;
                    final double mean = s1 + (val - s1) / nSamps;
                    s2  += (val - s1) * (val - mean);
                    s1 = mean;
                }
            }
        } else if (vec == TypeTokens.DATE) {
            final long[] vals = (long[])values;
            for (int rowIndex = rows.last(); rowIndex >= 0; rowIndex = rows.size()) {
                final long val = vals[rowIndex];
                if (val != Long.MIN_VALUE) {
                    ++nSamps;
                    final double mean = s1 + (val - s1) / nSamps;
                    s2  += (val - s1) * (val - mean);
                    s1 = mean;
                }
            }
        } else {
            throw new IllegalStateException(DECODED_STRINGS[1]);
        }

        if (nSamps == 0) {
            return null;
        }
        return Math.sqrt(Math.abs(s2 / nSamps));
    }

    @Override
    public Object readDefault(final AbstractStatistics stats) {
        return stats.hasVariance() ? stats.getStdDevValue() : 0.0;
    }

    @Override
    public Object readObject(final AbstractStatistics stats) {
        return 0.0;
    }

    @Override
    public Object readString(final AbstractStatistics stats) {
        return stats.isDefined() ? (stats.hasVariance() ? stats.getStdDevValue() : 0.0) : null;
    }

    @Override
    public ThreadLocalFormat readDisplayType(final AbstractStatistics stats) {
        return stats.getSource().getDecimalFormatHolder();
    }
    private static final String[] DECODED_STRINGS;
    // Decodes the packed string constants
    static {
        String[] decoded = new String[2];
        int i = 0;
        String template = "";
        int templateLen = template.length();
        char c = '\u0007';
        int pos = -1;
        if (template.length() != 0) while (true) {
            pos++;
            char[] array = template.substring(pos, pos + c).toCharArray();
            int key = 113;
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 105;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                array[j] = (char)(array[j] ^ (key ^ mask));
                j++;
            } while (j < array.length);
            String toBeDecoded = new String(array).intern();
            decoded[i++] = toBeDecoded;
            if ((pos += c) < templateLen) {
                c = template.charAt(pos);
            } else {
                break;
            }
        }
        DECODED_STRINGS = decoded;
    }
}
