/*
 * Action handler for a RichTextPopupMenu: when the owner's target has a selection, it passes that
 * selection and a fixed text, built once at class load, to Clipboard2.copy inside an edit session
 * that is finished after the copy.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener2 implements ActionListener {
    final RichTextPopupMenu owner;
    OwnerActionListener2(final RichTextPopupMenu owner) {
        this.owner = owner;
    }

    private static final String text;

    static {
        // Decode the text
        final char[] chars = "".toCharArray();
        final int[] mask = {113, 9, 107, 125, 59, 67, 84};
        int k = 0;
        if (chars.length != 0) do {
            chars[k] = (char) (chars[k] ^ (41 ^ mask[k % 7]));
            k++;
        } while (k < chars.length);
        text = new String(chars).intern();
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // With no selection, nothing is copied and no edit session is started.
        if (this.owner.target.getSelection() == null) {
            return;
        }
        final EditSession sess = EditSession.start(this.owner.target);
        Clipboard2.copy(this.owner.target.getSelection(), text);
        sess.finish();
    }
}
