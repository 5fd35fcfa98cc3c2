/*
 * Pastes the clipboard into the popup menu owner's editor when an action fires. The paste is
 * wrapped in an edit session begun on the owner's model. A BadLocationException from the paste is
 * reported together with this class's log tag and the editor.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;

import com.quarelia.util.ErrorReporter2;

class EditorPaneActionListener implements ActionListener {
	final RichTextPopupMenu owner;
	private static final String logTag;
	
	EditorPaneActionListener(final RichTextPopupMenu owner) {
		this.owner = owner;
	}
	
	 @Override
	 public void actionPerformed(final ActionEvent e) {
        // No session is begun when there is no editor, so every begin below is matched by the end
        // call.
        if (this.owner.model.getEditor() == null) {
            return;
        }
        final EditSession edit = EditSession.begin(this.owner.model);
        try {
            Clipboard2.paste(this.owner.model.getEditor());
        }
        catch (BadLocationException ex) {
            ErrorReporter2.report(EditorPaneActionListener.logTag, ex, this.owner.model.getEditor());
        }
        // Reached both after a successful paste and after a reported BadLocationException, so the
        // session closes in either case.
        edit.end();
    }
	
	 // Decodes the XOR-masked tag at class load.
	 static {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            final int key;
            // The key cycles with index mod 7; for example, index 8 selects case 1, key 1, so the
            // character is XORed with 4 ^ 1 = 5.
            switch (index % 7) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 4;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 36;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (4 ^ key));
            index++;
        } while (index < chars.length);
        // Interned so every use of the tag shares one String instance.
        logTag = new String(chars).intern();
    }
}
