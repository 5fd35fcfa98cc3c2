package com.quarelia.datamodel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RegexReplacer extends ColumnReplacer
{
    RegexReplacer(String matchingRule, boolean anchor, String replacement, List<FormattedColumn> columns, boolean ignoreCase, boolean ignoreWhitespace, boolean literalReplacement, com.quarelia.util.FormatContext formatContext) {

        super(matchingRule, replacement, columns, ignoreCase, ignoreWhitespace, formatContext);
        boolean ready = ColumnReplacer.isReady();

        try {
            warned = false;
            pattern = compilePattern(matchingRule, anchor, ignoreCase, literalReplacement);
            this.replacement = prepareReplacement(replacement, literalReplacement);
            if (!ready)
                com.quarelia.bean.Bean.setArguments(new String[3]);
        } catch (IndexOutOfBoundsException e) {
            throw wrapError(e);
        }

    }

    private Pattern pattern;
    private String replacement;
    private boolean warned;
    private static final String[] strings;

    // decode the string table
    static {
        String[] s = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0006';
        int key = 29;
        boolean lastSegment = false;
        int k = -1;
        if (data.length() > 0) while (true) {
            k++;
            char[] cs = data.substring(k, k + chunkLength).toCharArray();
            int i = 0;
            do {
                int o;
                switch (i % 7) {
                    case 0:
                        o = 41;
                        break;
                    case 1:
                        o = 45;
                        break;
                    case 2:
                        o = 108;
                        break;
                    case 3:
                        o = 121;
                        break;
                    case 4:
                        o = 14;
                        break;
                    case 5:
                        o = 84;
                        break;
                    default:
                        o = 54;
                        break;
                }
                cs[i] = (char)(cs[i] ^ (key ^ o));
                i++;
            } while (i < cs.length);
            s[count++] = new String(cs).intern();
            k += chunkLength;
            if (k < dataLength) {
                chunkLength = data.charAt(k);
                continue;
            }
            if (lastSegment)
                break;
            // switch to the second segment
            data = "";
            dataLength = "".length();
            chunkLength = '\u0004';
            key = 1;
            k = -1;
            lastSegment = true;
        }
        strings = s;
    }

    private static Pattern compilePattern(String rule, boolean anchor, boolean ignoreCase, boolean literal)
    {
        String text = rule;

        // quote regex if desired
        if (literal)
            text = com.quarelia.util.StringUtil.quoteRegex(text, false);

        // optionally anchor the pattern at start and end
        try {
            if (anchor) {
                if (!com.quarelia.util.StringUtil.startsWith(text, ""))
                    text = "" + text;

                if (!com.quarelia.util.StringUtil.endsWith(text, ""))
                    text = text + "";
            }
        } catch (IndexOutOfBoundsException e) {
            throw wrapError(e);
        }


        // compile the pattern
        return Pattern.compile(text, ignoreCase ? Pattern.UNICODE_CASE : Pattern.UNICODE_CASE + Pattern.CASE_INSENSITIVE);
    }

    private static String prepareReplacement(String replacement, boolean literal) {
        boolean ready = ColumnReplacer.isReady();

        try {
            if (replacement == null)
                return "";
        } catch (IndexOutOfBoundsException e) {
            throw wrapError(e);
        }

        if (literal) {
            replacement = Matcher.quoteReplacement(replacement);
            if (ready)
                return replacement;
        }

        replacement = replacement.replaceAll(strings[1], Matcher.quoteReplacement(strings[6]));

        return replacement;
    }

    @Override
    public int replaceValues(List item) throws com.quarelia.util.TaskException {
        boolean halted = ColumnReplacer.isHalted();
        int replacements = 0;

        for (int i = 0; i < columns.size(); i++) {
            com.quarelia.util.Errors.resetContext();

            FormattedColumn column = columns.get(i);

            // get value as plain String
            Object originalValue = item.get(column.columnIndex);

            if (originalValue != null) {

                String originalText = column.formatValue(originalValue, false, preserveFormat);

                final String s = originalText, p = pattern.pattern(), r = replacement;

                com.quarelia.util.DiagnosticContext.push(
                        () -> strings[4] + p + strings[3] + r + strings[5] + s.length() + strings[0]
                );
                String newText = null;
                boolean failed = false;
                try {
                    newText = com.quarelia.util.StringUtil.replaceAll(originalText, pattern.matcher(originalText), replacement);
                } catch (IndexOutOfBoundsException e) {
                    failed = true;
                    if (!warned) {
                        warned = true;
                        com.quarelia.util.MessageDialogs.showNoticeDefault(strings[2],
                                e.getMessage());
                    }
                } finally {
                    com.quarelia.util.DiagnosticContext.pop();
                }

                if (!failed) {
                    if (com.quarelia.util.StringUtil.isEmpty(newText))
                        newText = null;

                    // set new value, if changed
                    try {
                        if (!com.quarelia.util.ValueUtils.equalObjects(originalText, newText) || halted) {
                            setValue(item, column, newText, preserveFormat);
                            replacements++;
                        }
                    } catch (IndexOutOfBoundsException e) {
                        throw wrapError(e);
                    }
                }
            }
            if (halted)
                break;
        }
        return replacements;
    }

    private static IndexOutOfBoundsException wrapError(IndexOutOfBoundsException e) {
        return e;
    }
}
