/*
 * Size check for validating data, plugged into ConnectorBase. The rule takes its size options from
 * ValidateDataOptions, wraps them in a MinMaxRestriction state, and applies only when a bound is
 * set and one of the two actions is enabled. It also adds one column to the inherited list. The
 * static block assigns both texts before creating the shared INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;

public class SizeValidatorRule extends ConnectorBase<SizeValidateDataOptions, MinMaxRestriction> {

    /**
     * Shared instance, declared with the raw ConnectorBase type and created last in the static
     * block.
     */
    public static final ConnectorBase INSTANCE;

     static final String secondText;
     static final String firstText;

    static {
        final String[] decoded = new String[2];
        decode(decoded, 0, "", 16, 9);
        firstText = decoded[0];
        secondText = decoded[1];
        INSTANCE = new SizeValidatorRule();
    }

    @Override
    public SizeValidateDataOptions createOptions(ValidateDataOptions options) {
        return options.sizeValidateDataOptions;
    }

    @Override
    public MinMaxRestriction createState(SizeValidateDataOptions options) {
        return new MinMaxRestriction(options);
    }

    @Override
    public boolean isSupported(SizeValidateDataOptions options) {
        // Needs at least one bound and at least one enabled action: minInc 5, maxInc null,
        // minAction off, maxAction on gives true. With both bounds null the result is false and
        // neither action is read. The || short-circuits, so maxAction is read only when minAction
        // is not enabled.
        return (options.minInc != null || options.maxInc != null) && (options.minAction.isEnabled() || options.maxAction.isEnabled());
    }

    @Override
    public ArrayList<FieldMeta> getColumns() {
        // Appends to the list returned by super.getColumns(), so that list must be mutable; the
        // extra column always comes last.
        final ArrayList<FieldMeta> columns = super.getColumns();
        columns.add(quaternaryStringColumn);
        return columns;
    }

    /**
     * Decodes the length-prefixed segments of a packed string into target, starting at count,
     * and returns the new count.
     */
    private static int decode(String[] target, int count, String packed, int firstLength, int key) {
        // Each segment's chars are XORed with key ^ mask[index % 7]. After a segment, the next
        // char gives the next segment's length, so firstLength 16 reads chars 0–15, takes the
        // length from char 16 and continues at 17. The do-while writes chars[0] before checking,
        // so every segment needs length ≥ 1.
        final int[] mask = {23, 82, 77, 110, 34, 72, 17};
        int position = 0;
        int length = firstLength;
        // An empty packed string stores nothing and returns count unchanged.
        if (packed.isEmpty()) {
            return count;
        }
        while (true) {
            final char[] chars = packed.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            position += length;
            if (position >= packed.length()) {
                return count;
            }
            length = packed.charAt(position);
            position++;
        }
    }
}
