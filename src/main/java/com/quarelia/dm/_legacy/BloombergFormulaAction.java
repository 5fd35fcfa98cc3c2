/*
 * An action node that produces a new BloombergFormulaSource each time createAction is called and
 * reports BLOOMBERG_FORMULA as its dataset. applyOptions runs the parent's checks first, then
 * rejects a configuration that has no Bloomberg fields or an empty formula. The error texts come
 * from a table that decodeStrings unpacks once, when the class loads. Copying goes through the
 * copy constructor, and the class adds no state of its own.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractActionNode;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.AppException;
import com.quarelia.util.CodedException;

public class BloombergFormulaAction
extends AbstractActionNode<BloombergFormulaType, BloombergFormulaAction, FormulaEditor, BloombergFormulaSource> {
    /**
     * Filled once at class initialization; index 0 is the error for missing fields and index 1 the
     * error for a missing formula.
     */
    private static final String[] messages = decodeStrings("", '-', 2);

    // Splits the packed table into chunks, each prefixed by its length, and unmasks every chunk.
    private static String[] decodeStrings(String packed, char chunkLength, int count) {
        String[] result = new String[count];
        int index = 0;
        int length = packed.length();
        int pos = -1;
        // With an empty table, the array comes back with every slot still null.
        if (packed.length() == 0) return result;
        while (true) {
            pos++;
            // The first chunk has no length prefix, and its length comes from the parameter; for
            // example, with length 3 and an 8-char table, chars 0 to 2 form chunk one, char 3
            // gives the next length (say 4), and chars 4 to 7 form chunk two.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 90;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                // The key is the fixed constant XORed with a mask chosen by position modulo 7, so
                // the masks repeat every seven characters; applying XOR twice restores the text.
                chars[i] ^= (char) (33 ^ mask);
                i++;
            } while (i < chars.length);
            result[index++] = new String(chars).intern();
            // After the jump, pos points at the next length char, and the pos++ at the top of the
            // loop steps past it.
            if ((pos += chunkLength) >= length) {
                return result;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    public BloombergFormulaAction() {
    }

    @Override
    public void applyOptions(boolean bl) throws AppException {
        try {
            // The parent's checks run first, so its errors take precedence over the two below.
            super.applyOptions(bl);
            // A null array and an empty array are both rejected; fields are checked before the
            // formula, so when both are missing only the first message is raised.
            if (this.action.bloombergFields == null || this.action.bloombergFields.length == 0) {
                throw new CodedException(messages[0]);
            }
            if (this.action.formula == null || this.action.formula.length() == 0) {
                throw new CodedException(messages[1]);
            }
        }
        catch (AppException appException) {
            // passThrough returns the same instance, so the caller gets the original exception
            // unchanged.
            throw passThrough(appException);
        }
    }

    @Override
    public BloombergFormulaSource createAction() {
        return new BloombergFormulaSource();
    }

    @Override
    public BloombergFormulaType getDataset() {
        return BloombergFormulaType.BLOOMBERG_FORMULA;
    }

    private static AppException passThrough(AppException appException) {
        return appException;
    }

    public BloombergFormulaAction(BloombergFormulaAction copyFrom, ArgumentHolder marker) {
        // The marker is not used, and null is passed to the parent in its place.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFields(BloombergFormulaAction copyFrom) {
        super.copyValuesFrom(copyFrom);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new BloombergFormulaAction(this, null);
    }
}
