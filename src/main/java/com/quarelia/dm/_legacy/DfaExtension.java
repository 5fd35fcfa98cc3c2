/*
 * Plugin that registers two bean fields and two service singletons, taking its name and field keys
 * from a three-entry string table built once when the class loads. registerServices adds the
 * ReportOptions and FilterSettings fields, keyed by table entries 1 and 0, before the superclass
 * step. initialize registers DfaAction.INSTANCE with ActionRegistry and StreamProvider.DEFAULT
 * with FormatRegistry, then defers to the superclass.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionRegistry;
import com.quarelia.Plugin;
import com.quarelia.FormatRegistry;
import com.quarelia.ModelException;
import com.quarelia.bean.BeanRegistry4;

public class DfaExtension extends Plugin {

    private static final String[] strings;
    // Decodes the string table.
    static {
        String encoded = "";
        int len = encoded.length();
        int key = 67;
        int xori = -1;
        int i = 0;
        // Three slots, matching the indices 0 to 2 read by getName and registerServices.
        String[] stringlist = new String[3];
        char chunkLen = '\u0017';
        // The first chunk's length is preset in chunkLen, and each later length is the character
        // right after the previous chunk, which is why xori is advanced by one before every
        // substring.
        if (encoded.length() > 0) while (true) {
            xori++;
            char[] chars = encoded.substring(xori, xori + chunkLen).toCharArray();
            int ci = 0;
            do {
                int mask;
                switch (ci % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                // Each character is XORed with key XOR a mask picked by its index modulo 7, so the
                // mask pattern repeats every seven characters within a chunk.
                chars[ci] = (char) (chars[ci] ^ (key ^ mask));
                ci++;
            } while (ci < chars.length);
            stringlist[i++] = new String(chars).intern();
            xori += chunkLen;
            if (xori < len) {
                chunkLen = encoded.charAt(xori);
                continue;
            }
            break;
        }
        strings = stringlist;
    }

    @Override
    public String getName() {
        return strings[2];
    }

    @Override
    public void registerServices() throws ModelException, Exception {
        // Both fields are added before super.registerServices runs, so they are in place before
        // the superclass registration step.
        BeanRegistry4.addField(strings[1], ReportOptions.class);
        BeanRegistry4.addField(strings[0], FilterSettings.class);
        super.registerServices();
    }

    @Override
    public void initialize() throws ModelException, Exception {
        ActionRegistry.register(DfaAction.INSTANCE);
        FormatRegistry.register(StreamProvider.DEFAULT);
        super.initialize();
    }

}
