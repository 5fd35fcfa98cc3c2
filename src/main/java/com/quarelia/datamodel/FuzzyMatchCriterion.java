/*
 * Matches a cell when its text is within a set Levenshtein distance of the criterion's value. The
 * constructor formats the criterion value once as a string, using the criterion's
 * case-sensitivity, and refuses DATE columns; matches formats each candidate with the column's
 * data type and compares the two strings.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.EditDistance;

public class FuzzyMatchCriterion extends BaseFilter<FuzzyLevenshteinFilterOptions> {
    private final String valueText;

    public FuzzyMatchCriterion(FuzzyLevenshteinFilterOptions criterion, DataType2 dataType, FormatSettings options)
            throws ContextualException {
        super(criterion, dataType, options);
        valueText = ValueFormatter.formatValue(criterion.value, DataType2.STRING, criterion.caseSensitive);
        // The check runs after super and formatting, so a DATE column still fails construction
        // with ContextualException.
        if (dataType == DataType2.DATE) throw new ContextualException(errorMessage);
    }

    private static final String errorMessage;

    // Decodes the error message when the class is loaded
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 106;
                    break;
            }
            // Each character is XORed with 50 combined with a mask chosen by its position modulo
            // 7.
            chars[index] = (char) (chars[index] ^ (50 ^ mask));
            index++;
        } while (index < chars.length);
        errorMessage = new String(chars).intern();
    }


    @Override
    public boolean matches(Object valueObject) {
        String candidateValue = ValueFormatter.formatValue(valueObject, dataType, options.caseSensitive);
        // A side that formats to null never matches, whatever the closeness.
        if (candidateValue == null || valueText == null) return false;
        // Distance counts single-character edits, so for example kitten against sitting is 3 and
        // matches with closeness 3 but not with 2.
        return EditDistance.levenshtein(candidateValue, valueText) <= options.closeness;
    }

}
