/*
 * Handles a menu action that opens a view for an item the user picks. If the confirmation check
 * does not stop it, a dialog lists the entries under the host table's model root. The chosen
 * entry's key finds a table node, and that node is opened with the host's layout info and the
 * entry's spec. The change event made for the table is dispatched only after the open call
 * returns.
 */
package com.quarelia.standardviews;

import com.quarelia.CellDecorator;
import com.quarelia.ChangeEvent2;
import com.quarelia.SelectionDialogs;
import com.quarelia.ViewNavigator;
import com.quarelia.pub.ItemListPanel;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogActionListener
implements ActionListener {
    final StandardViewMenu menu;
    private static final String MESSAGE_KEY;

    // Decodes the masked message key.
    static {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = 73;
        // checkEnd starts false for a single character, so that character is transformed before
        // the end test; longer input reaches the end test first.
        boolean checkEnd = charCount > 1;
        if (charCount == 0) MESSAGE_KEY = new String(chars).intern(); else while (true) {
            if (!checkEnd) {
                int writeIndex = index;
                while (true) {
                    char original = chars[writeIndex];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 89;
                            break;
                        case 1:
                            mask = 89;
                            break;
                        case 2:
                            mask = 34;
                            break;
                        case 3:
                            mask = 87;
                            break;
                        case 4:
                            mask = 103;
                            break;
                        case 5:
                            mask = 93;
                            break;
                        default:
                            mask = 80;
                            break;
                    }
                    // Each character is XORed with the key combined with a mask chosen by its
                    // position modulo 7, so positions 0 and 7 share a mask, and applying the same
                    // step twice restores the input.
                    chars[writeIndex] = (char) (original ^ (key ^ mask));
                    index++;
                    // The key stays 73, so each pass transforms one character and then returns to
                    // the end test.
                    if (key != 0) {
                        break;
                    }
                    writeIndex = key;
                }
                checkEnd = true;
                continue;
            }
            if (charCount <= index) {
                MESSAGE_KEY = new String(chars).intern();
                break;
            }
            checkEnd = false;
        }
    }

    OpenDialogActionListener(StandardViewMenu standardViewMenu) {
        this.menu = standardViewMenu;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // When confirmAction reports true, the listener returns before any dialog opens.
        if (ItemListPanel.confirmAction(this.menu.host.getTable(), this.menu.host, Messages.getMessage(MESSAGE_KEY))) {
            return;
        }
        CellDecorator cellDecorator = SelectionDialogs.pick(this.menu.host, this.menu.host.getTable().getModel().getRoot(), false, false);
        // A null pick means no entry was chosen, so nothing is opened and no event is created.
        if (cellDecorator == null) {
            return;
        }
        ChangeEvent2 changeEvent = SelectionDialogs.contextFor(this.menu.host.getTable());
        ViewNavigator.open(this.menu.host.getTable().getNode(this.menu.host.getTable().indexOf(cellDecorator.getKey())), this.menu.host.getLayoutInfo(), StandardViews.displayName, cellDecorator.getSpec(), changeEvent);
        // The event is dispatched only after open has used it.
        SelectionDialogs.dispatch(changeEvent);
    }
}
