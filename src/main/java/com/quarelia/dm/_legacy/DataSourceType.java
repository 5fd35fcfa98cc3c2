/*
 * Singleton item descriptor that holds a type name decoded once at class load and serves as a
 * factory, giving a fresh ReportData state and a ReportEntitySelector view bound to the given
 * callback on each call.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

public class DataSourceType extends ItemDescriptor<DataSourceType, ReportData, ReportEntitySelector> {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final DataSourceType INSTANCE;
    private static final String typeName;

    // Decodes the type name, then creates the instance.
    static {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = 43;
        // With more than one character the flag starts false, so the bounds check runs before the
        // first change; with one character it starts true and changes that character at once, so
        // each character is changed exactly once.
        boolean decode = charCount <= 1;
        if (chars.length > 0) while (true) {
            if (decode) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                // Each character is XORed with the key combined with a mask that repeats every
                // seven positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                decode = false;
                continue;
            }
            if (charCount <= index) {
                break;
            }
            decode = true;
        }
        typeName = new String(chars).intern();
        INSTANCE = new DataSourceType();
    }

    private DataSourceType() {
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public ReportData createState() {
        // A new state object is made on every call.
        return new ReportData();
    }

    @Override
    public ReportEntitySelector createView(Callback4 manager) {
        return new ReportEntitySelector(manager);
    }

}
