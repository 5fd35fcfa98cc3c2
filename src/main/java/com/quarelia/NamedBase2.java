/*
 * Message base whose constructor passes the superclass the Messages entry for a label decoded at
 * class load, each character XORed with 37 and a repeating seven-value key.
 */
package com.quarelia;

import com.quarelia.util.MessageBase;
import com.quarelia.util.Messages;

public class NamedBase2 extends MessageBase {
    private static final String label;
    static {
        // Stored encoded, decoded on class load.
        char[] chars = "".toCharArray();
        int[] key = {29, 95, 32, 92, 25, 90, 11};
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= 37 ^ key[i % 7];
        }
        label = new String(chars).intern();
    }

    public NamedBase2() {
        super(Messages.get(label));
    }
}
