/*
 * Negates a single child node over the rows of a DataTable2. A row test inverts the parent's
 * per-row answer, and computeBitSet flips the child's full bit set across every record. Expansion
 * removes a double negation and otherwise transforms the child in place. describe and getTagName
 * look up message texts through Messages, using keys that the static initializer builds into TEXT.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import java.util.BitSet;

public class NotFilter extends SingleChildNode {

    public NotFilter() {
        super();
    }

    public @Override int hash() {
        // A fixed offset keeps this node's hash apart from the parent's own hash of the same
        // child.
        return 276199 + super.hash();
    }

    public NotFilter(SelectionTreeNode child) {
        super(child);
    }

//	describe

    private static final String[] TEXT;

    static {
        // TEXT has three slots: describe reads keys 0 and 1, and getTagName reads key 2.
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first part is 3 chars long, and the length of each later part is stored as the char
        // right after the part before it.
        int partLength = 3;
        int position = -1;
        //	each part is followed by the length of the next one
        if (packedLength > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                // The key position restarts at zero for each part, so every part is XORed with the
                // same repeating 7-value cycle, each value first XORed with 93.
                chars[index] = (char) (chars[index] ^ (93 ^ keyAt(index)));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += partLength;
            if (position >= packedLength) {
                break;
            }
            partLength = packed.charAt(position);
        }
        TEXT = strings;
    }

    /**
     * Picks a key by position mod 7; for example, index 9 gives 9 % 7 = 2, which returns 45.
     */
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 17;
            case 1:
                return 81;
            case 2:
                return 45;
            case 3:
                return 28;
            case 4:
                return 68;
            case 5:
                return 92;
            default:
                return 81;
        }
    }

    public @Override String describe(TextDecorator context) {
        // Without a child only the first message is returned; the context argument isn't read.
        String returns = Messages.get(NotFilter.TEXT[0]);
        if (child != null) returns += NotFilter.TEXT[1] + child.toString() + "";
        return returns;
    }

    @Override protected String getTagName() {
        return Messages.get(NotFilter.TEXT[2]);
    }

//	Accessors

    @Override
    public boolean isLazy() {
        return super.isNullary();
    }

    @Override
    public boolean isNullary() {
        return super.isLazy();
    }

    @Override
    protected boolean testBitImpl(final DataTable2 context, final int index) {
        return !super.testBitImpl(context, index);
    }

    @Override
    public NotFilter copy() {
        // A childless filter copies to a new childless one; otherwise the new filter wraps
        // whatever child.get2() returns.
        return child == null ? new NotFilter() : new NotFilter(child.get2());
    }

    @Override
    protected void dumpBody(final String prefix) {
        super.dumpBody(prefix);
    }

    //	Computations

    @Override
    protected BitSet computeBitSet(final DataTable2 context) {
        // With no child the result is an empty set.
        if (child == null) return new BitSet(0);
        BitSet result = child.getAllBits(context);
        // Only bits 0 to recordCount-1 are flipped; for example, with 4 records, child bits {1,3}
        // become {0,2}.
        result.flip(0, context.recordCount());
        return result;
    }

//	Expansion

    @Override
    protected AbstractCachedBitSet copyFor (ExpansionOptions yourSpecs) {
        //	a double negation collapses to the inner child
        if (child instanceof NotFilter) return (AbstractCachedBitSet) ((NotFilter) child).child.transform(yourSpecs);
        // For NOT(NOT(x)) the branch above returns x transformed in place of this node; otherwise
        // the child is replaced by its transformed form and this same node is kept.
        if (child != null) child = child.transform(yourSpecs);
        return this;
    }

}
