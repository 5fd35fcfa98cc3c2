/*
 * Rewrites row values column by column. The constructor passes its settings to ValueTemplateBase
 * and rejects a null first argument. fillValues formats each non-null value and tests it against
 * the pattern, optionally substituting and testing again. It then writes the replaced, trimmed
 * text back into the list.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;
import java.util.List;

class ValueTemplate extends ValueTemplateBase {

    private static final String E;

    static {
        // decode the stored text
        final char[] chars = "".toCharArray();
        // Each character is XORed with 86 XOR a mask that cycles through seven values by position,
        // giving the text used for the null-argument error.
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 70;
                    break;
                case 4:
                    mask = 84;
                    break;
                case 5:
                    mask = 106;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (86 ^ mask));
        }
        E = new String(chars).intern();
    }

    ValueTemplate(String ll, String kk, List<FormattedColumn> cols, boolean ii, boolean igl, FormatSettings zz) throws ValidationException {
        super(ll, kk, cols, ii, igl, zz);
        // The null check runs only after the base constructor has already received the arguments.
        if (ll == null)
            throw new ValidationException(E);
    }

    @Override
    public int fillValues(List values) throws ValidationException {
        final boolean enabled = ValueTemplateBase.isEnabled();
        int filledCount = 0;
        for (int i = 0; i < columns.size(); i++) {  // for each col
            final FormattedColumn col = columns.get(i);
            // values must reach every column's columnIndex, not just columns.size() entries.
            final Object value = values.get(col.columnIndex); // might be null
            if (value != null) {
                String currentValue = col.formatValue(value, false, formatOptions);
                // test and apply pre-substitution
                boolean matched = StringUtil.matches(currentValue, pattern, matchMode);
                // Substitution is tried only when the formatted text failed the first match.
                if (!matched && applySubstitution) {
                    // apply v substitution
                    currentValue = substitute(currentValue);
                    matched = StringUtil.matches(currentValue, pattern, matchMode) || !enabled;
                }
                if (matched) {
                    // apply post-substitution and add the replaced string to the output
                    setValue(values, col, StringUtil.replace(currentValue, pattern, replacement == null ? "" : replacement, matchMode).trim(), formatOptions);
                    filledCount++;
                }
            } // ... if value == null, don't change the current value (which could be non-null)
            if (!enabled)
                break;
        }
        // Counts only columns actually rewritten. Null or non-matching values leave the list entry
        // untouched.
        return filledCount;
    }
}
