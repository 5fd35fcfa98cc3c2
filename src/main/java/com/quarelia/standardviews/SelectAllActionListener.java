package com.quarelia.standardviews;

import com.quarelia.Dialogs;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllActionListener implements ActionListener {

    SelectAllActionListener(ViewportHost keyBindables) {
        this.owner = keyBindables;
    }

    final ViewportHost owner;

    @Override
    public void actionPerformed(ActionEvent e) {
        if (
                (owner.view.viewState.rowSelection.index >= 0 && owner.view.viewState.columnSelection.index >= 0) || owner.view.isCollapsed()
        ) {
            owner.view.table.selectAll();
        } else {
            Dialogs.showMessage(owner.view, Messages.get(strings[0]), Messages.get(strings[1]));

        }
    }
    private static final String[] strings;

    // Decodes the string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0005';
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (93 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
