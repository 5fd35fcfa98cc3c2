/*
 * Handles a popup-menu action by copying the owner model's state to Clipboard2 along with the
 * title string. The copy runs inside an edit session that is opened on that same model first and
 * closed afterwards. Nothing happens when the model has no state.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionEventHandler implements ActionListener {
    final RichTextPopupMenu owner;
    private static final String title;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length > 0) do {
            int mask;
            // The mask repeats every seven characters, chosen by the character's position.
            switch (index % 7) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 104;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (117 ^ mask));
            index++;
        } while (length > index);
        title = new String(chars).intern();
    }

    ActionEventHandler(RichTextPopupMenu owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // If the model has no state, the handler returns before any edit session is opened.
        if (owner.model.getState() == null)
            return;

        EditSession s = EditSession.begin(owner.model);

        Clipboard2.copy(owner.model.getState(), title);

        // The session is ended only after the copy call returns.
        s.end();
    }
}
