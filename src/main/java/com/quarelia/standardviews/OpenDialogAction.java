/*
 * Opens a view-chooser dialog for the owner's config at a stored index, shown beside the config
 * component. The owner's window is looked up, falling back to the option-pane root frame, and the
 * title message key is built once in the static block.
 */
package com.quarelia.standardviews;

import com.quarelia.WindowPositioner;
import com.quarelia.util.Messages;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OpenDialogAction implements ActionListener {

    final ViewController owner;

    @Override public void actionPerformed (ActionEvent e) {
        Window w = WindowPositioner.getWindowOf(owner);
        // getRootFrame supplies a Frame when the owner has no window yet.
        if (w == null) w = JOptionPane.getRootFrame();
        // Any other window type, such as a Dialog, leaves the click with no effect, since the
        // dialog needs a Frame parent.
        if (w instanceof Frame) {
            ViewChooserDialog fd = new ViewChooserDialog(owner.config, (Frame)w, index, Messages.getString(TITLE_KEY));
            WindowPositioner.showBesideComponent(owner.config, fd);
        }
    }

    OpenDialogAction (ViewController owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    private static final String TITLE_KEY;

    // Decodes the message key used for the dialog title
    static {
        // Each character is XORed with 17 combined with a mask chosen by its position modulo 7; at
        // position 8, 8 % 7 is 1, so mask 14 gives 17 ^ 14 = 31.
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 78;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 25;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (17 ^ mask));
            i++;
        } while (i < chars.length);
        TITLE_KEY = new String(chars).intern();
    }

    final int index;
}
