/*
 * Opens a per-row popup menu when the user clicks an ActionTarget's rows. The clicked row is
 * selected and checked against the row count, then mapped to its model index. The menu is filled
 * from the view's row actions and shown at the click point.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseEditorPanel;
import com.quarelia.TitledPopupMenu;
import com.quarelia.util.Messages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class RowMenuMouseListener extends MouseAdapter {

    /**
     * View whose selection, row index map, row actions and menuShown flag this listener reads and
     * updates.
     */
    final ActionTarget view;

    private static final String menuTitle;

    // Decodes the obfuscated string constant with a position-dependent XOR key.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
            case 0:
                key = 33;
                break;
            case 1:
                key = 82;
                break;
            case 2:
                key = 79;
                break;
            case 3:
                key = 83;
                break;
            case 4:
                key = 79;
                break;
            case 5:
                key = 14;
                break;
            default:
                key = 47;
                break;
            }
            chars[index] = (char) (chars[index] ^ (72 ^ key));
            index++;
        } while (index < chars.length);

        menuTitle = new String(chars).intern();
    }

    RowMenuMouseListener(ActionTarget view) {
        this.view = view;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Selection is driven only by the click's y coordinate; a result outside the row range,
        // such as a click below the last row, opens no menu.
        this.view.selectRowAt(event.getY());
        if (this.view.selectedRow >= 0 && this.view.selectedRow < this.view.getRowCount()) {
            JPopupMenu menu = new TitledPopupMenu(Messages.get(menuTitle));
            menu.addPopupMenuListener(new RowMenuPopupListener(this));
            int modelRow = this.view.rowIndexMap.toModelIndex(this.view.selectedRow);
            // A negative model index abandons the menu before it is filled or shown, leaving
            // menuShown as it was.
            if (modelRow < 0) {
                return;
            }

            BaseEditorPanel.fillRowMenu(this.view, this.view.rowActions, menu, modelRow);
            menu.show(this.view.rowsComponent, event.getX(), event.getY());
            // Set only after show succeeds, recording on the view that a row menu is open.
            this.view.menuShown = true;
        }

    }
}
