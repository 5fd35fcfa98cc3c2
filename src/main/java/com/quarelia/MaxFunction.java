package com.quarelia;

import java.util.Date;

import com.quarelia.util.Messages;

public class MaxFunction extends AbstractAggregateFunction {
    @Override
    public boolean acceptsArgCount(final int paramsSize) {
        return paramsSize > 0;
    }

    @Override
    public String getDescription() {
        return strings[3];
    }
    
    @Override
    public String describeFull(final boolean details) {
        return Messages.translate(strings[1]);
    }

    @Override
    public String toString() {
        return this.describe(false);
    }

    @Override
    protected boolean isNumericAllowed() {
        return true;
    }

    @Override
    protected boolean isDateAllowed() {
        return true;
    }

    @Override
    protected boolean isStringAllowed() {
        return true;
    }

    @Override
    public double fromDoubles(double[] values) {
        double maximum = -1.7976931348623157E308;
        for (double value: values) {
            if (value != -1.7976931348623157E308 && value > maximum) {
                maximum = value;
            }
        }
        return maximum;
    }

    @Override
    public Date fromDates(Date[] dates) {
        long maximum = Long.MIN_VALUE;
        for (Date date: dates) {
            if (date != null && date.getTime() > maximum) {
                maximum = date.getTime();
            }
        }
        return new Date(maximum);
    }

    @Override
    public String fromStrings(String[] strings) {
        String maximum = null;
        for (String value: strings) {
            if (value != null) {
                if (maximum == null) {
                    maximum = value;
                } else if (value.compareTo(maximum) > 0) {
                    maximum = value;
                }
            }
        }
        return maximum;
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo params) {
        final String label = this.getDescription();
        final Integer n = 1;
        final String description = this.describeFull(true);
        final String description2 = this.describe(false);
        final String description3 = this.describe(true);
        final Boolean applicable = this.isApplicable(params);
        final FunctionCategory maths_STATS = FunctionCategory.MATHS_STATS;
        final String func = MaxFunction.strings[0];
        final FunctionArg[] args = { FunctionArg.ofTypeAndName(ValueKind.ANY, MaxFunction.strings[2]) };
        final ValueKind ret = ValueKind.ANY;
        return new FunctionMeta(label, n, null, description, description2, description3, false, applicable, maths_STATS, func, FunctionArg.listOf(args), ret);
    }

    // Decodes the string constants used by this class.
    static {
        final String[] table = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0010';
        int pos = -1;
        int key = 127;
        boolean lastPart = false;
        if (packedLength > 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0005';
            pos = -1;
            key = 52;
            lastPart = true;
        }
        strings = table;
    }
    private final static String[] strings;
}
