/*
 * Creates five preference settings in the static block, naming each one from strings decoded out
 * of two packed segments. Each setting is locked or fixed and registered with Constants as it is
 * made. initTypes then adds defaults, bindings and listeners and registers three of the settings
 * with ProjectRegistry. The shared INSTANCE serves lookup, which resolves a type mapping through a
 * source's schema preferences.
 */
package com.quarelia;

public class TypeRegistry2 {

    public static final TextPreference stringType;
    public static final TextPreference intType;
    public static final GenericPreference<ConnectionSession> listType; 
    public static final ArrayPreference<BlockSource> mapType;
    public static final EnumProperty<GeometryType> recordType;

    /** The registry that type mappings are looked up through (XmlDataset.getMappedSize). */
    public static final TypeRegistry2 INSTANCE = new TypeRegistry2();

    /**
     * The type mapping that the schema preferences of the source hold for the item type, or the given default where
     * the source keeps no preferences or they hold no mapping for it.
     */
    public TypeMapping lookup(PreferenceSource source, ItemType type, TypeMapping defaultMapping) {
        SchemaPreferences preferences = source == null ? null : source.getPreferences();
        TypeMapping mapping = preferences == null ? null : preferences.find(type);
        return mapping != null ? mapping : defaultMapping;
    }
    
    /**
     * The setting is locked before Constants.register sees it, and whatever register returns goes
     * back to the caller; fixProperty differs only in calling lockFixed.
     */
    public static <T extends Property<?>> T lockProperty(T  setting){
		setting.lock();
		return Constants.register(setting);
	}; 
 
	public static <T extends Property<?>> T fixProperty(T  setting){
		setting.lockFixed();
		return Constants.register(setting);
	};

    // decodes one stored chunk with the given key
    private static String decode(String chunk, int key) {
        // Each char is XORed with key ^ mask, and the mask cycles through seven values by position
        // i % 7. Because XOR undoes itself, decoding twice with the same key restores the input.
        // Results are interned.
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 52;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    static {
        // the names are stored encoded in two packed segments,
        // each chunk preceded by its length
        String[] names = new String[10];
        // Shared write position into names across both segments, so the second segment continues
        // where the first ended.
        int count = 0;

        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk's length is given here; each later chunk is preceded by its length
        // char. For a 3-char first chunk, the chunk spans positions 0 to 2, position 3 holds the
        // next length, and the next chunk starts at 4.
        int chunkLength = '\u001b';
        int pos = -1;
        if (packedLength != 0) do {
            pos++;
            names[count++] = decode(packed.substring(pos, pos + chunkLength), 6);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
            }
        } while (pos < packedLength);

        packed = "";
        packedLength = ""
                .length();
        // The second segment is decoded with key 90 and uses the same length-prefixed layout.
        chunkLength = '\u001e';
        pos = -1;
        if (packedLength != 0) do {
            pos++;
            names[count++] = decode(packed.substring(pos, pos + chunkLength), 90);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
            }
        } while (pos < packedLength);

        // Each setting takes two decoded names by fixed index; the first two settings are locked
        // and the other three fixed.
        stringType = lockProperty(new TextPreference(names[7], names[6]));
        intType = lockProperty(new TextPreference(names[0], names[2]));
        listType = fixProperty(new GenericPreference<ConnectionSession>(names[1], names[8]));
        mapType = fixProperty(new ArrayPreference<BlockSource>(names[5], names[4]));
        recordType = fixProperty(new EnumProperty<GeometryType>(names[9], names[3], null, GeometryType.class));
    }

    /**
     * listType is only hidden, not registered, and recordType is not touched here.
     */
    static void initTypes() {
        mapType.setDefaults(ItemRegistry4.ITEM_L);
        ProjectRegistry.register(stringType);
        stringType.setBinding(new ConfigStringExpression());
        stringType.setListener(new ResolvingHandler(false));
        ProjectRegistry.register(intType);
        intType.setBinding(new IdExpression());
        intType.setListener(new ResolvingHandler(false));
        listType.hide();
        ProjectRegistry.register(mapType);
    }
}
