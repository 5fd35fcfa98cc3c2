/*
 * Swing action that moves a view model's navigation owner back. It takes its label, icon and
 * accelerator property key from a key table that a static initializer fills at class
 * initialization, before any constructor can run.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractBrowser;
import com.quarelia.BrowserPane;
import com.quarelia.ViewModel;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

////////////////////////
// Actions
////////////////////////

public class BackAction extends StandardAction {
    
    /**
     * The back action of a browser's edit bar: it moves the browser of the main window, as the form that takes a
     * view does (StandardAction finds the window).
     */
    public BackAction(BrowserPane browser) {
        this((ViewModel) null);
    }

    public BackAction(ViewModel model) {
        // The label is looked up through Messages with the third key and the icon through
        // IconLoader with the first.
        super(model, Messages.get(strings[2]), IconLoader.getIcon(strings[0]));
        // The second key names the property that holds the accelerator: left arrow combined with
        // the platform's menu shortcut modifier.
        putValue(strings[1], KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, getMenuShortcutMask()));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        AbstractBrowser nav = model.getNavigationOwner();
        // Checking canGoBack first makes the action do nothing when there is no earlier page.
        if (nav.canGoBack()) {
            nav.goBack();
        }
    }
    
    private static final String[] strings;

    // Decodes the packed keys used by this action.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first part; each later part's length is read from the character just after
        // the previous part, so the packed data is a run of length-prefixed segments.
        char partLength = '\u001d';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The XOR key cycles through seven values by position within a part, and each
                // value is combined with a per-class constant.
                switch (pos % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (108 ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned, so equal keys share one String instance.
            decoded[count++] = new String(chars).intern();
            // Stops once the offset reaches the end of the packed data; otherwise the offset now
            // points at the next length character, which the offset++ at the top of the loop then
            // skips.
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        strings = decoded;
    }

}
