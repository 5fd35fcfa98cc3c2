/*
 * Keeps a set of menu items in step with the names of a NamedItemList, holding a sorted
 * name-to-item map and its reverse. updateMenu creates items for new names through the subclass's
 * createItem, drops items whose names are gone and calls onItemRemoved for them, then adds the
 * items to the popup in name order. rebuild empties the popup first.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.util.TextUtil;

public abstract class NamedItemMenu {
    /**
     * Keys are full names, so items are ordered by name no matter how their shown text was
     * truncated.
     */
    private final SortedMap itemsByName = new TreeMap();
    private final HashMap namesByItem = new HashMap();

    protected NamedItemMenu() {
    }

    public void rebuild(JPopupMenu menu, DataTable2 context) {
        menu.removeAll();
        this.updateMenu(menu, context);
    }

    public void updateMenu(JPopupMenu menu, DataTable2 context) {
        Bean[] beans = ItemActions.getBeans();
        NamedItemList list = NamedItemList.get(context, true);
        String[] names = list.getNames();
        Bean[] current = beans;
        // Starts as every known item; items whose names are still listed are taken out of it,
        // which leaves only the stale ones.
        ArrayList staleItems = new ArrayList(this.namesByItem.keySet());
        String[] keys = names;
        int count = keys.length;
        int index = 0;

        while (index < count) {
            String name = keys[index];
            JMenuItem item = (JMenuItem) this.itemsByName.get(name);
            if (item == null) {
                // createItem gets the text truncated by TextUtil.truncate with a limit of 40,
                // while both maps use the full name, which also becomes the tooltip when the two
                // differ.
                String shown = TextUtil.truncate(name, 40);
                item = this.createItem(shown);
                if (!shown.equals(name)) {
                    item.setToolTipText(name);
                }

                this.itemsByName.put(name, item);
                this.namesByItem.put(item, name);
                if (current != null) {
                    staleItems.remove(item);
                }
            } else {
                staleItems.remove(item);
            }

            ++index;
            if (current != null) {
                break;
            }
        }

        for (JMenuItem item : (ArrayList<JMenuItem>) staleItems) {
            String name = (String) this.namesByItem.remove(item);
            this.itemsByName.remove(name);
            this.onItemRemoved(item);
            if (current != null) {
                break;
            }
        }

        for (JMenuItem item : (Collection<JMenuItem>) this.itemsByName.values()) {
            menu.add(item);
            if (current != null) {
                break;
            }
        }
    }

    public JMenuItem getItem(String name) {
        return (JMenuItem) this.itemsByName.get(name);
    }

    public String getKey(JMenuItem item) {
        return (String) this.namesByItem.get(item);
    }

    public boolean containsItem(JMenuItem item) {
        return this.namesByItem.containsKey(item);
    }

    protected abstract JMenuItem createItem(String name);

    protected void onItemRemoved(JMenuItem item) {
    }
}
