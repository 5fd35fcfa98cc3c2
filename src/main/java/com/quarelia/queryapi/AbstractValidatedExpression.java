/*
 * A single-argument typed value over one column of a DataTable2 that checks, when it is built,
 * that the table's node at its index matches the column by name and kind. The constructor stores
 * the table and index, then validate compares names case-insensitively and maps the column type
 * through QueryTypeMap.ordinals to a textual, date-time or numeric group. A name mismatch, a kind
 * mismatch or an unmapped type throws IllegalStateException from the constructor.
 */
package com.quarelia.queryapi;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;

abstract class AbstractValidatedExpression
extends TypedValue<DataTable2> {
    /**
     * Message parts for validate's exceptions, filled in by the static block.
     */
    private static final String[] messages;

    /** The table whose column this expression reads: the same as {@link #value}. */
    protected final DataTable2 source;

    /** The index of the column that this expression reads in {@link #source}: the same as {@link #index}. */
    protected final int column;

    protected AbstractValidatedExpression(Column2 column, DataTable2 table, int index) {
        super(column, table, index);
        this.source = table;
        this.column = index;
        // validate runs last, after both fields are set. It looks up the node through this.index
        // rather than through its index argument.
        this.validate(column, table, index);
    }

    @Override
    protected final int arity() {
        return 1;
    }

    private void validate(Column2 column, DataTable2 table, int index) {
        // contextName changes only the path a failed check takes, not whether it fails. When it is
        // null, a failed group breaks to the invalid check below. Otherwise the failure falls into
        // the next group, and if every later check also fails, it reaches default.
        String contextName = TableQuery3.getContextName();
        AbstractNode node = table.getNode(this.index);
        // Names are compared ignoring case, so a node named Price matches column PRICE; a mismatch
        // reports both names.
        if (!node.getName().equalsIgnoreCase(column.getName())) {
            throw new IllegalStateException(messages[1] + node.getName() + messages[2] + column.getName());
        }
        boolean invalid = false;
        // without a context name a failed check falls through to the next group
        switch (QueryTypeMap.ordinals[column.getType().ordinal()]) {
            // Ordinal 1 is the text group, 2 and 3 the date-time group, and 4 and 5 the numeric
            // group. Any other value, including 0 for a type the map leaves unset, ends at
            // default.
            case 1: {
                if (node.isTextual()) break;
                invalid = true;
                if (contextName == null) break;
            }
            case 2: 
            case 3: {
                if (node.isDateTime()) break;
                invalid = true;
                if (contextName == null) break;
            }
            case 4: 
            case 5: {
                if (node.isNumeric()) break;
                invalid = true;
                if (contextName == null) break;
            }
            // Reached for unmapped types, or by fall-through when a context name is set and every
            // check from the column's group onward fails.
            default: {
                throw new IllegalStateException(messages[0] + column.getType());
            }
        }
        // For example, a text column over a numeric node with a context name fails case 1, fails
        // case 2, passes case 4 and then throws here, because invalid stays set.
        if (invalid) {
            throw new IllegalStateException(messages[4] + node.getType() + messages[3] + column.getType());
        }
    }

    static {
        // decode two packed message tables, one length-prefixed segment at a time
        String[] strings = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // This is the length of the first segment; each later length is the character stored just
        // past the previous segment.
        char segmentLength = '&';
        int position = -1;
        int seed = 44;
        boolean secondTable = false;
        if (packedLength > 0) while (true) {
            // Moves past the length character so the substring starts at the segment's text; on
            // the first pass it moves from -1 to 0.
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 40;
                        break;
                    }
                    case 1: {
                        key = 56;
                        break;
                    }
                    case 2: {
                        key = 33;
                        break;
                    }
                    case 3: {
                        key = 60;
                        break;
                    }
                    case 4: {
                        key = 57;
                        break;
                    }
                    case 5: {
                        key = 53;
                        break;
                    }
                    default: {
                        key = 22;
                    }
                }
                // Each character is XORed with seed ^ key, where key cycles over seven values by
                // position modulo 7; the seed differs between the two tables.
                chars[index] = (char)(chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // When the first table ends, the loop resets with the second table's first length and
            // seed. After the second table it stops, and strings holds both tables' segments in
            // order.
            if (secondTable) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u0017';
            position = -1;
            seed = 73;
            secondTable = true;
        }
        messages = strings;
    }
}
