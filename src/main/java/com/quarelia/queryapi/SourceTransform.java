/*
 * Singleton type descriptor for IndexedSource in the SOURCE category. The static block ensures the
 * string table holds a two-slot array if unset, decodes typeName with a position-cycled XOR, then
 * creates INSTANCE. getName returns that decoded name, and getFactory builds a new
 * SourceTransformDescriptor on each call.
 */
package com.quarelia.queryapi;

public final class SourceTransform extends QueryTypeDescriptor<IndexedSource> {

    public static final SourceTransform INSTANCE;
    private static String[] stringTable;
    private static final String typeName;

    static {
        if (getStringTable() == null) {
            setStringTable(new String[2]);
        }
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 1;
                    break;
            }
            // Each char is XORed with 21 ^ mask, where mask cycles through seven values by
            // position.
            chars[i] = (char) (chars[i] ^ (21 ^ mask));
        }
        typeName = new String(chars).intern();
        INSTANCE = new SourceTransform();
    }

    private SourceTransform() { /* use singleton instance */ }

    @Override
    public FeatureFlags2 getCategory() {
        return FeatureFlags2.SOURCE;
    }

    @Override
    public QueryFactory<IndexedSource> getFactory() {
        // A new descriptor is returned on every call, not a cached one.
        return new SourceTransformDescriptor();
    }

    @Override
    public String getName() {
        return typeName;
    }

    public static void setStringTable(String[] strArr) {
        SourceTransform.stringTable = strArr;
    }

    public static String[] getStringTable() {
        return stringTable;
    }
}
