package com.quarelia.util;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class NumberFormatFactory {

    public static String buildPattern(String prefix, String suffix, boolean decimal,
                                      boolean alignDecimals) {
        String result = "";
        if (decimal) {
            result = "";
        }
        return concatQuoted(prefix, suffix, "" + result + strings[0] + (alignDecimals ? "" : ""));
    }

    public static NumberFormat createNumberFormat(String prefix,
                                                  String suffix,
                                                  int decimalPlaces,
                                                  boolean forceDecimals,
                                                  int maxIntegerDigits,
                                                  boolean thousandsSeparator,
                                                  int maxFractionDigits,
                                                  boolean alignDecimals) {
        String pattern = buildFullPattern(prefix, suffix, decimalPlaces, forceDecimals, true, thousandsSeparator, maxFractionDigits, alignDecimals);
        return createFormat(pattern, maxIntegerDigits, decimalPlaces, maxFractionDigits);
    }

    public static String decimalPattern(String prefix,
                                        String suffix,
                                        int decimalPlaces,
                                        boolean forceDecimals,
                                        boolean thousandsSeparator,
                                        int maxFractionDigits,
                                        boolean alignDecimals) {
        return buildFullPattern(prefix, suffix, decimalPlaces, forceDecimals, false, thousandsSeparator,
                maxFractionDigits, alignDecimals);
    }

    private static String buildFullPattern(String prefix, String suffix, int decimalPlaces,
                                           boolean forceDecimals, boolean fast, boolean thousandsSeparator,
                                           int maxFractionDigits, boolean alignDecimals) {
        String flag = LongCompare.getFlag();
        String result = "";

        if (thousandsSeparator) {
            result = "";
        }
        String closing = alignDecimals ? "" : "";

        if (alignDecimals && forceDecimals && decimalPlaces != Integer.MAX_VALUE) {
            decimalPlaces = Math.max(decimalPlaces - 2, 0);
        }
        if (maxFractionDigits >= 0) {
            if (maxFractionDigits == 0) {
                return concatQuoted(prefix, suffix, "" + result + strings[4] + closing);
            }
            String zeros = strings[2];
            String truncatedZerosString = zeros.substring(0, Math.min(maxFractionDigits, zeros.length()));
            String truncatedZerosString2 = new String(truncatedZerosString);
            return concatQuoted(prefix, suffix, "" + result + strings[3] + truncatedZerosString2 + closing);
        }
        if (decimalPlaces <= 0) {
            if (fast) {
                return concatQuoted(prefix, suffix, "" + result + strings[4]);
            }
            decimalPlaces = 1;
        }
        char[] placeHolderChars = new char[Math.min(decimalPlaces, 1000 * 10)];
        for (int i = 0; i < placeHolderChars.length; ) {
            placeHolderChars[i] = '#';
            i++;
            if (flag == null) {
                break;
            }
        }

        String placeHolders = new String(placeHolderChars);
        return concatQuoted(prefix, suffix, "" + result + strings[1] + placeHolders + closing);
    }

    public static NumberFormat createFormat(String pattern, int maxIntegerDigits, int decimalPlaces, int maxFractionDigits) {
        return createFormatWithSymbols(pattern, maxIntegerDigits, decimalPlaces, maxFractionDigits, null);
    }

    public static NumberFormat createFormatWithSymbols(String pattern,
                                                       int maxIntegerDigits,
                                                       int decimalPlaces,
                                                       int maxFractionDigits,
                                                       DecimalFormatSymbols symbols) {
        return createConfiguredFormat(pattern, maxIntegerDigits, decimalPlaces, maxFractionDigits, symbols, false);
    }

    public static NumberFormat createConfiguredFormat(String pattern,
                                                      int maxIntegerDigits,
                                                      int decimalPlaces,
                                                      int maxFractionDigits,
                                                      DecimalFormatSymbols symbols,
                                                      boolean forceDecimals) {
        if (maxFractionDigits >= 0) {
            return new AdaptiveDecimalFormat(pattern, Integer.MAX_VALUE, maxFractionDigits, true, symbols);
        } else {
            return new AdaptiveDecimalFormat(pattern, maxIntegerDigits, decimalPlaces, false, symbols, forceDecimals);
        }
    }

    public static ThreadLocalFormat<NumberFormat> createFormatHolder(String pattern, int maxIntegerDigits, int decimalPlaces, int maxFractionDigits) {
        return createFormatHolderWithSymbols(pattern, maxIntegerDigits, decimalPlaces, maxFractionDigits, null);
    }

    public static ThreadLocalFormat<NumberFormat> createFormatHolderWithSymbols(String pattern,
                                                                                int maxIntegerDigits,
                                                                                int decimalPlaces,
                                                                                int maxFractionDigits,
                                                                                DecimalFormatSymbols symbols) {
        return new DecimalFormatHolder(pattern, maxIntegerDigits, decimalPlaces, maxFractionDigits, symbols);
    }

    public static String concatQuoted(String prefix, String postfix, String pattern) {
        return quoteLiteral(prefix) + pattern + quoteLiteral(postfix);
    }

    private static String quoteLiteral(String original) {
        String flag = LongCompare.getFlag();
        if (original == null) {
            return "";
        }
        if (original.length() == 0) {
            return "";
        }
        for (int i = 0; i < original.length(); ) {
            if (original.charAt(i) != '\'') {
                return "" + TextEscaper.escape(original, '\'') + "";
            }
            i++;
            if (flag == null) {
                break;
            }
        }
        return TextEscaper.escape(original, '\'');
    }

    private static final String[] strings;

    // Decodes the string table from two encoded parts, each with its own key.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        int key = 20;
        boolean secondPart = false;
        while (!encoded.isEmpty()) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 63;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else if (!secondPart) {
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\u0004';
                pos = -1;
                key = 4;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }

}
