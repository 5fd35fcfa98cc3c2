/*
 * A node context carrying an integer kind, a bit set of cells and an optional Boolean flag.
 * computeCells turns the bit set into an IntSet. toString and formatLabel name the node through
 * KindRegistry, and formatLabel may prefix the label with that of the label context's current
 * mode. The three flag queries read the Boolean as a tri-state in which null means unset.
 */
package com.quarelia;

import java.util.BitSet;
import java.util.List;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

class FlaggedValue extends NodeContext {
    public final int kind;
    private final BitSet bits;
    /**
     * Null means unset. isSet, isTrue and isFalse tell the three states apart, and isTrue and
     * isFalse are never both true.
     */
    private final Boolean flag;

    public FlaggedValue(RenderContext ctx, int node, int kind, BitSet bits, Boolean flag) {
        super(ctx, node);
        this.kind = kind;
        this.bits = bits;
        this.flag = flag;
    }

    @Override
    protected IntSet computeCells() {
        // Builds the cell set from the stored bit set through IntSets.ofBitSetCopy on each call.
        return IntSets.ofBitSetCopy(this.bits);
    }

    @Override
    public String toString() {
        // index is inherited from NodeContext; the kind's label is looked up anew on every call.
        return strings[0] + index + "" + KindRegistry.labelOf(kind);

    }

    @Override
    public final Object snapshot() {
        // Returns a new UnicodeCharacter built from kind on every call, so two snapshots of the
        // same node are distinct objects.
        return new UnicodeCharacter(kind);
    }

    
    @Override
    public String formatLabel(boolean ctxIsPrivate, boolean underSpecifiedHeadline, int compressedCount, List<? extends BaseOptions> hintsAndConc) {
        
        final LabelContext ctx = context.current();
        
        String myNominalHtmlLabel = KindRegistry.labelOf(kind);

        // prefix the current mode's label when it differs from ours and nothing is brushed
        if (ctx.mode6 != kind && ctx.brushingType == null) {
            
            // Mode 0 yields the plain label; any other mode prepends that mode's label and
            // strings[1]. For example, mode6 5 on a node of kind 3 gives labelOf(5) + strings[1] +
            // labelOf(3). The four parameters do not affect the result.
            switch (ctx.mode6) {
                case 0: return myNominalHtmlLabel;
                default: return KindRegistry.labelOf(ctx.mode6) + strings[1] + myNominalHtmlLabel;
            }
            
        }
        
        // Reached when the current mode equals kind or a brushing type is set.
        return myNominalHtmlLabel;
        
    }
    
    @Override
    public boolean isSet() {
        return flag != null;
    }

    @Override
    public boolean isTrue() {
        // Null is checked first because unboxing a null Boolean would throw NullPointerException.
        return flag != null && flag;
    }

    @Override
    public boolean isFalse() {
        return flag != null && !flag;
    }

    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 3;
        int offset = -1;
        // The first chunk has length 3; each later chunk is preceded by one char giving its
        // length. The loop ends once the offset reaches the end of the packed text.
        if (packed.length() != 0) while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            decoded[count++] = decode(chunk);
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
    }

    /**
     * XORs each char with 3 XOR a mask that cycles through seven values by position, then interns
     * the result.
     */
    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 99;
                    break;
                case 4:
                    mask = 27;
                    break;
                case 5:
                    mask = 76;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (3 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
