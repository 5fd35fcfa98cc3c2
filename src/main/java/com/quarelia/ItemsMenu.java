/*
 * Builds a popup menu, filled lazily, with one item per ChatWindow. Each item's label is the
 * window's name formatted into this class's own pattern, and it shows the window's icon when one
 * is named. Besides the site, component, editor factory and context, the menu keeps a property, a
 * session view and an index. These fields are package-private and final, and each
 * ItemsMenuListener is given this menu, so it can read them when its item is chosen.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.SessionView;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

class ItemsMenu extends LazyPopupMenu {

    final ActionSite site;
    final Component component;
    final EditorFactory resource;
    final Property property;
    final SessionView session;
    final int index;
    final ActionContext context;

    private static final String itemFormat;

    static {
        // each character is XORed with the seed and a key cycling every 7 characters
        char[] chars = "".toCharArray();
        int i = 0;
        // The guard is needed because a do-while would touch index 0 of an empty array; index 9
        // falls on case 2 and uses key 73.
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 114;
                    break;
                case 4:
                    key = 41;
                    break;
                case 5:
                    key = 97;
                    break;
                default:
                    key = 69;
                    break;
            }
            // Each character's mask joins the fixed seed 73 with the key for its position, so
            // characters seven places apart share a mask.
            chars[i] = (char) (chars[i] ^ (73 ^ key));
            i++;
        } while (i < chars.length);
        itemFormat = new String(chars).intern();
    }

    ItemsMenu (String title, ActionSite site, Component parent, EditorFactory resource, Property property,
               SessionView session, int index, ActionContext context){
        super(title);
        this.site = site;
        this.component = parent;
        this.resource = resource;
        this.property = property;
        this.session = session;
        this.index = index;
        this.context = context;
    }

    @Override
    protected void populate() {
        // The menu is rebuilt from ChatWindow.getAll() each time populate runs, and windows
        // without an icon name get a null icon.
        for (ChatWindow bc: ChatWindow.getAll()){

            Icon icon = bc.getIconName() != null ? IconLoader.loadIcon(bc.getIconName()) : null;
            JMenuItem mi = new TextButton(Messages.format(itemFormat, new Object[]{bc.getName()}), icon);
            mi.addActionListener(new ItemsMenuListener(this, bc));
            add(mi);
        }
    }

}
