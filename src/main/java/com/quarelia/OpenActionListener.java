/*
 * Copies the model's current value of the owning popup menu to Clipboard2 under a fixed entry
 * name, inside an edit session on the same model.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {
    final RichTextPopupMenu owner;

    OpenActionListener(RichTextPopupMenu owner) {
        this.owner = owner;
    }

    @Override public void actionPerformed(ActionEvent event) {
        // With no current value, no session is begun and nothing is stored.
        if (owner.model.getCurrent() == null) return;

        // The session is begun before the store, and session.end() runs only if store returns
        // normally, since there is no finally block.
        EditSession session = EditSession.begin(owner.model);
        Clipboard2.store(owner.model.getCurrent(), C.entryName);
        session.end();
    }

    /**
     * The entry name is built once, when C is first used in actionPerformed.
     */
    private static final class C {
        static final String entryName;

        static {
            char[] cs = "".toCharArray();
            int j = 0;
            if (cs.length != 0) do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 85;
                    break;
                case 3:
                    mask = 73;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 52;
                    break;
                }
                // Each character is XORed with 66 XOR a mask chosen by position mod 7.
                cs[j] = (char) (cs[j] ^ (66 ^ mask));
            } while (++j < cs.length);
            entryName = new String(cs).intern();
        }
    }
}
