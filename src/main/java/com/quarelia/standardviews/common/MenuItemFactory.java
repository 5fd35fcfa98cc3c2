package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;
import com.quarelia.WheelMenuItem;
import com.quarelia.pub.MathUtil;
import com.quarelia.pub.MenuHost;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Component;

import javax.swing.JMenuItem;

class MenuItemFactory implements MathUtil {

    @Override
    public MenuHost createEntry(Component parent, DataTable2 table, int slot, String name) {
        return new ViewSettingEditor(parent, table, slot, name);
    }

    @Override
    public JMenuItem createMenuItem(Component parent, DataTable2 table, int slot, String name) {
        JMenuItem item = new WheelMenuItem(Messages.getText(labels[0]), IconLoader.getIcon(labels[1]));
        item.addActionListener(new ActionHandler2(this, parent, table, slot, name));
        return item;
    }

    static {
        String raw = "";
        int rawLength = raw.length();
        char key = '\u000f';
        String[] acc = new String[2];
        int idx = 0;
        int offset = -1;
        if (raw.length() != 0) while (true) {
            ++offset;
            char[] chunk = raw.substring(offset, offset + key).toCharArray();
            int mask = 46;
            int pos = 0;
            do {
                int salt;
                switch (pos % 7) {
                    case 0: salt = 118; break;
                    case 1: salt = 9;   break;
                    case 2: salt = 39;  break;
                    case 3: salt = 81;  break;
                    case 4: salt = 117; break;
                    case 5: salt = 121; break;
                    default: salt = 28; break;
                }
                chunk[pos] = (char)(chunk[pos] ^ (mask ^ salt));
                ++pos;
            } while (pos < chunk.length);
            // Intern decoded token and append.
            String token = new String(chunk).intern();
            acc[idx++] = token;
            offset += key;
            if (offset >= rawLength) break;
            key = raw.charAt(offset);
        }
        labels = acc;
    }

    private static final String[] labels;
}
