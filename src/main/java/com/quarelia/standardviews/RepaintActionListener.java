/*
 * Handles actions for a count badge overlay. Events are ignored while the overlay has no item. On
 * the refresh command, the model's view context is refreshed. The item is then asked to
 * repaint(200) if it wants eager repaints.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepaintActionListener implements ActionListener {

    final CountBadgeOverlay owner;
    final StandardViewPanel2 model;

    RepaintActionListener(CountBadgeOverlay owner, StandardViewPanel2 model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The mode is read before the item check and decides whether a refresh is also followed by
        // a repaint.
        int ordinal = AbstractViewItem.getMode();

        if (owner.getItem()==null) return;

        // In mode 0 a refresh ends the handling; in any other mode it falls through to the
        // eager-repaint check.
        if (refreshCommand==e.getActionCommand()) {
            model.getViewContext().refresh();
            if (ordinal == 0) return;
        }

        if(owner.getItem().shouldRepaintEager()) owner.getItem().repaint(200);
    }

    private static final String refreshCommand;

    // decodes the action command string
    static {
        char[] crypchar = "".toCharArray();
        int cryptchar = 0;
        // The length guard is needed because the do-while body would otherwise index element 0 of
        // an empty array.
        if (crypchar.length > 0) do {
            int mask;
            switch (cryptchar % 7) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 15;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 15;
                    break;
            }
            crypchar[cryptchar] = (char) (crypchar[cryptchar] ^ (81 ^ mask));
        } while (++cryptchar < crypchar.length);
        refreshCommand = new String(crypchar).intern();
    }
}
