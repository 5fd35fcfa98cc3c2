package com.quarelia.queryapi;

import com.quarelia.ByteOutputBuffer;
import com.quarelia.util.AdaptiveDecimalFormat;
import com.quarelia.util.CharsetDetector;
import com.quarelia.util.CsvEscape;
import com.quarelia.util.Messages;
import com.quarelia.NumberFormats;
import com.quarelia.util.SizeAndTimeFormatter;

import java.nio.charset.Charset;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

public class ValueFormatter {
    private final char decimalSeparator;
    public final Charset charset;
    public final byte[] decimalSeparatorBytes;
    public final byte[] newlineBytes;
    private NumberFormat numberFormat;
    private static boolean verbose;
    private static final String[] encodedStrings;
    static final char quoteChar = '"';
    static final char newlineChar = '\n';
    public static final String EMPTY = "";

    static {
        String[] parts = new String[8];
        int p = 0;
        setVerbose(true);
        String s = "";
        int strLen = s.length();
        int index = -1;
        char idStart = '\u0003';
        int k = 68;
        boolean lastBlock = false;
        // decodes the string table, packed in two blocks with their own keys
        if (strLen > 0) while (true) {
            index++;
            char[] b = s.substring(index, index + idStart).toCharArray();
            int iteration = 0;
            do {
                b[iteration] = (char) (b[iteration] ^ (k ^ (iteration % 7 != 0 ? (iteration % 7 != 1 ? (iteration % 7 != 2 ? (iteration % 7 != 3 ? (iteration % 7 != 4 ? (iteration % 7 != 5 ? 23 : 114) : 89) : 91) : 116) : 28) : 6)));
                ++iteration;
            } while (iteration < b.length);
            parts[p++] = new String(b).intern();
            index += idStart;
            if (index < strLen) {
                idStart = s.charAt(index);
            }
            else if (!lastBlock) {
                s = "";
                strLen = s.length();
                idStart = '\n';
                index = -1;
                k = 70;
                lastBlock = true;
            }
            else {
                break;
            }
        }
        encodedStrings = parts;
    }

    public ValueFormatter(final Charset charset, final Locale locale) {
        this.decimalSeparator = SizeAndTimeFormatter.forLocale(locale).getListSeparator();
        this.charset = charset;
        this.decimalSeparatorBytes = ("" + this.decimalSeparator).getBytes(charset);
        this.newlineBytes = "\n".getBytes(charset);
        this.numberFormat = new AdaptiveDecimalFormat(encodedStrings[4], 7, Integer.MAX_VALUE, false, SizeAndTimeFormatter.forLocale(locale).getFormatSymbols());
    }

    public String formatValue(final Object value, final Format format) {
        return this.formatValueWithLabels(value, format, null, null, null);
    }

    public String formatValueWithLabels(final Object value, final Format format, final String totalLabel, final String otherLabel, final Connection3 selection) {
        final boolean verbose = getVerbose();
        if (value == null) {
            return null;
        }
        if (value instanceof OtherMarker) {
            if (otherLabel != null) {
                return otherLabel;
            }
            return Messages.get(encodedStrings[3]);
        }
        else if (value instanceof DifferenceMarker) {
            if (totalLabel != null) {
                return totalLabel;
            }
            return Messages.get(encodedStrings[6]);
        }
        else if (value instanceof DifferenceCell) {
            final DifferenceCell variableValue = (DifferenceCell) value;
            String prefix = "";
            if (variableValue.value.doubleValue() > 0.0) {
                prefix = "";
            }
            if (selection == Connection3.VALUE) {
                return prefix + NumberFormats.format(this.numberFormat, variableValue.value.doubleValue());
            }
            else if (selection == Connection3.PROPORTION) {
                if (variableValue.proportion == null) {
                    return null;
                }
                return prefix + NumberFormats.format(this.numberFormat, variableValue.proportion.doubleValue() * 100.0) + "";
            }
            else {
                String proportion = "";
                if (variableValue.proportion != null) {
                    proportion = "" + prefix + NumberFormats.format(this.numberFormat, variableValue.proportion.doubleValue() * 100.0) + encodedStrings[5];
                    if (!verbose) {
                        proportion = "";
                    }
                }
                return prefix + NumberFormats.format(this.numberFormat, variableValue.value.doubleValue()) + proportion;
            }
        }
        else if (value instanceof RunningTotalMarker) {
            final RunningTotalMarker isInverse = (RunningTotalMarker) value;
            if (isInverse.expressionTerms == null || isInverse.expressionTerms.isEmpty()) {
                return Messages.get(encodedStrings[2]);
            }
            final StringBuilder b = new StringBuilder();
            for (int i = 0; i < isInverse.expressionTerms.size(); i++) {
                final RunningTotalExpressionTerm term = isInverse.expressionTerms.get(i);
                String memberValueStr = this.formatValue(term.memberValue, format);
                if (memberValueStr == null) {
                    memberValueStr = encodedStrings[7];
                }
                if (i == 0) {
                    if (term.subtract) {
                        b.append("");
                        if (!verbose) {
                            b.append(term.subtract ? encodedStrings[1] : encodedStrings[0]);
                        }
                    }
                }
                else {
                    b.append(term.subtract ? encodedStrings[1] : encodedStrings[0]);
                }
                b.append(memberValueStr);
                if (!verbose) {
                    break;
                }
            }
            return b.toString();
        }
        else {
            if (format == null) {
                return value.toString();
            }
            return format.format(value);
        }
    }

    String quote(final String firstPart) {
        return CsvEscape.escape(firstPart, this.decimalSeparator, '\"');
    }

    public byte[] toBytes(final String column) {
        return this.quote(column).getBytes(this.charset);
    }

    public ByteOutputBuffer createBuffer() {
        final ByteOutputBuffer out = new ByteOutputBuffer(102400);
        final byte[] bomBytes = CharsetDetector.bomFor(this.charset);
        if (bomBytes != null) {
            out.write(bomBytes);
        }
        return out;
    }

    public static void setVerbose(final boolean verbose) {
        ValueFormatter.verbose = verbose;
    }

    public static boolean getVerbose() {
        return verbose;
    }

    public static boolean isQuiet() {
        return !getVerbose();
    }

    /** Whether the loops of the cell formatter stop after their first pass: only where the string table failed to load. */
    public static boolean loopGuard() {
        return encodedStrings == null;
    }

    /** Whether the branches of the cell formatter take their regular path: where the string table loaded. */
    public static boolean branchGuard() {
        return encodedStrings != null;
    }

}
