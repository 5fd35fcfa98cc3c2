package com.quarelia.dm._legacy;

import com.quarelia.SafePopupMenu;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenuBuilder {
    public static JPopupMenu buildPopupMenu(ItemTree tree, List<TreeElement> selected) {
        SafePopupMenu menu = new SafePopupMenu();
        if (selected.size() == 1 && selected.get(0) instanceof ItemNode) {
            ItemNode leaf = (ItemNode)selected.get(0);
            leaf.addContextMenuItems(tree, menu);
        }
        addSubmenu(tree, menu, selected);
        addSingleItem(tree, menu, selected);
        addRemoveItem(tree, menu, selected);
        addToggleItem(tree, menu, selected);
        addPinItem(tree, menu, selected);
        addCopyItem(tree, menu, selected);
        addSelectItem(tree, menu, selected);
        addOptionsItem(tree, menu, selected);
        return menu;
    }

    private static boolean addSubmenu(ItemTree tree, JPopupMenu menu, List<TreeElement> selected) {
        String[] imagesFolder = ItemTree.getSharedStrings();
        if (selected.size() == 1 && selected.get(0) instanceof FolderNode) {
            JMenu submenu = new JMenu(Messages.get(strings[9]));
            submenu.setIcon(IconLoader.load(strings[8]));
            menu.add(submenu);
            submenu.add(TreeContextMenu.createAddItem(tree));
            submenu.addSeparator();
            JMenuItem[] actionItems = TreeContextMenu.buildActionItems(tree).toArray(new JMenuItem[0]);
            for (int i = 0; i < actionItems.length; i++) {
                JMenuItem mi = actionItems[i];
                submenu.add(mi);
                if (imagesFolder == null) {
                    break;
                }
            }
            submenu.addSeparator();
            JMenuItem[] groupMenus = TreeContextMenu.buildGroupMenus(tree).toArray(new JMenuItem[0]);
            for (int i = 0; i < groupMenus.length; i++) {
                JMenuItem mi = groupMenus[i];
                submenu.add(mi);
                if (imagesFolder == null) {
                    break;
                }
            }
            submenu.addSeparator();
            JMenuItem[] sourceMenus = TreeContextMenu.buildSourceMenus(tree).toArray(new JMenuItem[0]);
            for (int i = 0; i < sourceMenus.length; i++) {
                JMenuItem mi = sourceMenus[i];
                submenu.add(mi);
                if (imagesFolder == null) {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    private static boolean addSingleItem(ItemTree tree, JPopupMenu menu, List<TreeElement> selected) {
        if (selected.size() == 1 && selected.get(0) instanceof FolderNode) {
            JMenuItem mi = new WheelMenuItem(Messages.get(strings[11]), IconLoader.load(strings[2]));
            mi.addActionListener(new ListItemActionListener(tree, selected));
            menu.add(mi);
            return true;
        }
        return false;
    }

    private static boolean addRemoveItem(ItemTree tree, JPopupMenu menu, List<TreeElement> selected) {
        if (!TreeContextMenu.allMovable(selected)) {
            return false;
        }
        JMenuItem mi = new WheelMenuItem(Messages.get(strings[12]), IconLoader.load(strings[5]));
        mi.addActionListener(new RemoveActionListener(tree, selected));
        menu.add(mi);
        return true;
    }

    private static boolean addToggleItem(ItemTree tree, JPopupMenu menu, List<TreeElement> selected) {
        if (selected.size() != 1 || !((ItemNode)selected.get(0)).isToggleable()) {
            return false;
        }
        JMenuItem mi = new WheelMenuItem(Messages.get(strings[6]));
        mi.addActionListener(new ToggleActionListener(tree, selected));
        menu.add(mi);
        return true;
    }

    private static boolean addPinItem(ItemTree tree, JPopupMenu menu, List<TreeElement> selected) {
        if (selected.size() != 1 || !((ItemNode)selected.get(0)).isPinnable()) {
            return false;
        }
        JMenuItem mi = new WheelMenuItem(Messages.get(strings[10]));
        mi.addActionListener(new PinActionListener(tree, selected));
        menu.add(mi);
        return true;
    }

    private static boolean addCopyItem(ItemTree tree, JPopupMenu menu, List<TreeElement> selected) {
        if (!TreeContextMenu.hasFolderSelected(selected)) {
            return false;
        }
        JMenuItem mi = new WheelMenuItem(Messages.get(strings[0]), IconLoader.load(strings[3]));
        mi.addActionListener(new ListActionListener2(tree, selected));
        menu.add(mi);
        return true;
    }

    private static boolean addSelectItem(ItemTree tree, JPopupMenu menu, List<TreeElement> selected) {
        String[] imagesFolder = ItemTree.getSharedStrings();
        if (selected.size() == 0) {
            return false;
        }
        for (TreeElement node : selected) {
            if (!node.isSelectable()) {
                return false;
            }
            if (imagesFolder == null) {
                break;
            }
        }
        JMenuItem mi = new WheelMenuItem(Messages.get(strings[7]));
        mi.addActionListener(new SelectActionListener(tree, selected));
        menu.add(mi);
        return true;
    }

    private static boolean addOptionsItem(ItemTree tree, JPopupMenu menu, List<TreeElement> selected) {
        if (!TreeContextMenu.allCopyable(selected)) {
            return false;
        }
        JMenuItem mi = new WheelMenuItem(Messages.get(strings[1]), IconLoader.load(strings[4]));
        mi.addActionListener(new ListActionListener(tree, selected));
        menu.add(mi);
        return true;
    }

    private static final String[] strings;

    // Decodes the string table from two length-prefixed blocks
    static {
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0007';
        int offset = -1;
        int key = 83;
        boolean secondBlock = false;
        if (data.length() > 0) while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            key = 117;
            secondBlock = true;
        }
        strings = decoded;
    }
}
