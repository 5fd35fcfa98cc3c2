/*
 * Holds two decoded message strings. fail() throws a VException built from the first, and
 * defaultMessage is the second string looked up through Messages.getText when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;
import com.quarelia.util.VException;

public class LegacyError {

    public static final String defaultMessage;

    /**
     * Never returns normally and always throws. The declared return type lets a call site be
     * written as throw LegacyError.fail().
     */
    public static VException fail() throws VException {
        throw new VException(strings[0]);
    }

    //<editor-fold defaultstate="collapsed" desc="Strings">
    private static final String strings[];

    static {
        // Uses the same length-prefixed segment scheme as DefaultSettings, but with a single
        // block, key m = 33 and first length ';' (value 59). The loop exits once the cursor
        // reaches the end of the block.
        String[] s = new String[2];
        int si = 0;
        String _t = "";
        int _tl = "".length();
        int m = 33;
        char ch = ';';
        int i = -1;

        l0:
        {
            if (_t.length() > 0) do {
                i++;
                String t = _t.substring(i, i + ch);
                char[] data = t.toCharArray();
                for (int z = 0; z < data.length; z++) {
                    int q;
                    switch (z % 7) {
                        case 0:
                            q = 56;
                            break;
                        case 1:
                            q = 117;
                            break;
                        case 2:
                            q = 101;
                            break;
                        case 3:
                            q = 20;
                            break;
                        case 4:
                            q = 124;
                            break;
                        case 5:
                            q = 29;
                            break;
                        default:
                            q = 63;
                            break;
                    }
                    data[z] = (char) (data[z] ^ (m ^ q));
                }
                String string = new String(data).intern();
                s[si++] = string;
                i += ch;
                if (i >= _tl) {
                    break l0;
                }
                ch = _t.charAt(i);
            } while (true);
        }
        strings = s;
        // Needs the table filled first. A runtime failure inside Messages.getText here surfaces as
        // an ExceptionInInitializerError when the class loads.
        defaultMessage = Messages.getText(strings[1]);
    }

    //</editor-fold>
}
