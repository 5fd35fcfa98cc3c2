/*
 * Single shared template for the legacy data source kind. It supplies a title and factories for a
 * fresh TileActionNamed session and for a DataSourcePanel bound to a given host.
 */
package com.quarelia.dm._legacy;

public class LegacyType extends AbstractTemplate<LegacyType, TileActionNamed, DataSourcePanel> {

    /**
     * Created in the static block after NAME is assigned, so the title is already set once the
     * instance exists.
     */
    static final public LegacyType INSTANCE;
    private static final String NAME;

    static {
        NAME = decode("");
        INSTANCE = new LegacyType();
    }

    /**
     * Private, so INSTANCE remains the only object of this type.
     */
    private LegacyType() {
    }

    @Override
    public String getTitle() {
        return NAME;
    }

    @Override
    public TileActionNamed createSession() {
        return new TileActionNamed();
    }

    @Override
    public DataSourcePanel createContext(DataSourceHost s) {
        return new DataSourcePanel(s);
    }

    /**
     * Restores the title by XORing each char with 103 combined with one of seven masks, picked by
     * index modulo 7. Applying the same step twice returns the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 21;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (103 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
