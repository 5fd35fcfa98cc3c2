/*
 * Value source whose every value is a new block created by its definition; getValue does not use
 * the index it is passed.
 */
package com.quarelia.datamodel;

public class Supplier2<OPTIONS extends BlockOptions> extends AbstractValueSource<Block<OPTIONS>> {
    public final BlockDefinition<OPTIONS> source;
    private static final String strings;
    static {
        // XOR-decode the embedded literal
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 101;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 70;
                    break;
            }
            // XORs each char with 70 combined with a mask that repeats every 7 positions.
            chars[i] = (char) (chars[i] ^ (70 ^ mask));
            i++;
        } while (i < chars.length);
        strings = new String(chars).intern();
    }

    public Supplier2(long seed, long count, BlockDefinition<OPTIONS> source) {
        this(seed, count, source, null, null);
    }

    /**
     * minExecs and maxExecs go to the superclass unchanged; the shorter constructor passes null
     * for both.
     */
    public Supplier2(long seed, long count, BlockDefinition<OPTIONS> source, Integer minExecs, Integer maxExecs) {
        super(seed, count, minExecs, maxExecs);
        this.source = source;
    }

    @Override
    public Block<OPTIONS> getValue(long v) {
        return this.source.createBlock();
    }

    @Override
    public long identityKey() {
        // Hash of one static string, so all instances share the key whatever their definition.
        return strings.hashCode();
    }

    @Override
    public Supplier2<OPTIONS> copy() {
        // Built through the three-argument constructor, so the copy gets null for minExecs and
        // maxExecs whatever this instance was given.
        return new Supplier2<>(start, end, this.source);
    }
}
