/*
 * Callback that passes each WorkspacePanel it receives to PanelConfigurator.applyTo; its toString
 * returns a fixed text built once at class load by XOR-transforming a character array.
 */
package com.quarelia;

import com.quarelia.pub.Callback5;
import com.quarelia.pub.WorkspacePanel;

class EventForwarder implements Callback5 {
    final CallbackHost owner;
    private final static String strings;

    EventForwarder(CallbackHost owner) {
        this.owner = owner;
    }

    @Override
    public void accept(WorkspacePanel panel) {
        PanelConfigurator.applyTo(panel);
    }

    @Override
    public String toString() {
        return strings;
    }

    // Decodes the text returned by toString.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // The do-while body touches chars[0] before testing the bound, so this guard keeps it off
        // an empty array.
        if (chars.length != 0) do {
            int mask;
            // The mask cycles with period seven over the index, and each character is XORed with
            // 123 ^ mask.
            switch (index % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 113;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 18;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (123 ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes every toString call return the one shared instance.
        strings = new String(chars).intern();
    }
}
