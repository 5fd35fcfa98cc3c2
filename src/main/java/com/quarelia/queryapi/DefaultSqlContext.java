/*
 * Provides a single shared dialect bound to jOOQ's SQLDialect.DEFAULT. It reports no subquery
 * support, no DISTINCT ON support and no settings source, and its name is computed once in the
 * static initializer.
 */
package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;

import org.jooq.SQLDialect;

public class DefaultSqlContext extends AbstractDialect {
    public static final DefaultSqlContext INSTANCE;
    private static final String DIALECT_NAME;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x4d;
                    break;
                case 1:
                    mask = 0x53;
                    break;
                case 2:
                    mask = 0x60;
                    break;
                case 3:
                    mask = 0x28;
                    break;
                case 4:
                    mask = 0x74;
                    break;
                case 5:
                    mask = 0x54;
                    break;
                default:
                    mask = 0x6e;
                    break;
            }
            // Each character is XORed with 9 combined with a mask picked by its position modulo 7,
            // so the masks repeat every seven characters.
            chars[i] = (char) (chars[i] ^ (9 ^ mask));
            i++;
        } while (i < chars.length);
        DIALECT_NAME = new String(chars).intern();
        INSTANCE = new DefaultSqlContext();
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private DefaultSqlContext() {
        super(SQLDialect.DEFAULT);
    }

    @Override
    public String dialectName() {
        return DIALECT_NAME;
    }

    @Override
    public boolean supportsSubquery() {
        return false;
    }

    @Override
    public boolean hasDistinctOn() {
        return false;
    }

    @Override
    public SqlQueryRenderer getSettingsSource() {
        // Returns null, so callers must cope with there being no settings source.
        return null;
    }
}
