/*
 * A menu that lists the keys of a DataStore as radio items, with an optional none item, two action
 * items and any extra items callers add. rebuildMenu recreates the popup from source.listKeys()
 * and getKey(), and runs after addItem and on matching change events. Selecting an item calls
 * itemStateChanged, which finds the chosen text, lets confirmSelection veto it, stores it through
 * setKey and prompts the source with the previous key. Subclasses decide where the key lives and
 * which events count.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

public abstract class ChoiceMenuButton<T extends DataStore> extends MenuBase implements ItemListener, ChangeEventHandler {
   protected final T source;
   protected final String title;
   protected final String key;
   protected final Component anchor;
   /**
    * Reused across rebuilds and added to the button group last; since itemStateChanged skips it,
    * choosing it leaves the selected text null.
    */
   protected final JRadioButtonMenuItem noneItem = new PageRadioMenuItem(Messages.get(noneItemKey));
   protected final ActionMenuItems actions;
   protected final ButtonGroup group = new ButtonGroup();
   /**
    * JMenuItems and separators appended after the built-in items on each rebuild, in insertion
    * order.
    */
   protected final ArrayList extraItems = new ArrayList<>();
   protected final boolean hasNoneItem;
   private static final String noneItemKey;

   // Decodes the obfuscated message key of the "no selection" item.
   static {
      int[] masks = {119, 39, 60, 33, 120, 62, 44};
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         chars[index] = (char)(chars[index] ^ (83 ^ masks[index % 7]));
         ++index;
      } while (index < chars.length);
      noneItemKey = new String(chars).intern();
   }

   protected ChoiceMenuButton(DataTable2 table, T source, Component anchor, String title, String key, boolean hasNoneItem) {
      super(title);
      int revision = DataStore.getRevision();
      this.source = source;
      this.title = title;
      this.key = key;
      this.anchor = anchor;
      this.hasNoneItem = hasNoneItem;
      this.actions = new ComponentPanelDialog(this, anchor, key, source);
      if (source.context.icon != null) {
         this.setIcon(IconLoader.load(source.context.icon));
      }

      new ComponentBinding(this, table);
      if (Bean.getRegistryInstance() == null) {
         ++revision;
         DataStore.setRevision(revision);
      }
   }

   @Override
   public void handle(ChangeEvent2 event) {
      // Only pending events count, and they rebuild the menu when they match the source's target
      // or the subclass accepts them.
      if (event.isPending()) {
         if (event.matches(this.source.context.target) || this.accepts(event)) {
            this.rebuildMenu();
         }
      }
   }

   protected abstract boolean accepts(ChangeEvent2 event);

   public final void addItem(JMenuItem item) {
      this.extraItems.add(item);
      this.rebuildMenu();
   }

   public final void addExtraSeparator() {
      // Unlike addItem, this does not rebuild, so the separator shows up at the next rebuild.
      this.extraItems.add(new JPopupMenu.Separator());
   }

   /**
    * Returns null when no key is selected, otherwise the source's bytes for the current key.
    */
   public final byte[] loadBytes() {
      String current = this.getKey();
      return current == null ? null : this.source.read(current);
   }

   protected abstract String getKey();

   protected abstract void setKey(String key);

   @Override
   public void itemStateChanged(ItemEvent event) {
      int statusCode = DataStore.getStatusCode();
      // Only ItemEvent.SELECTED (1) passes; the deselection of the previous item in the group is
      // ignored.
      if (event.getStateChange() != 1) {
         return;
      }

      String selected = null;
      JPopupMenu popupMenu = this.getPopupMenu();
      int index = 0;

      // Finds the selected radio item other than noneItem; the button group allows at most one, so
      // selected ends as its text or null. A nonzero status code stops the scan after the first
      // component.
      while (index < popupMenu.getComponentCount()) {
         Component component = popupMenu.getComponent(index);
         if (component != this.noneItem && component instanceof JRadioButtonMenuItem) {
            JRadioButtonMenuItem item = (JRadioButtonMenuItem)component;
            if (item.isSelected()) {
               selected = item.getText();
            }
         }

         ++index;
         if (statusCode != 0) {
            break;
         }
      }

      // After a veto the menu is rebuilt so the radio buttons again show the stored key.
      if (!this.confirmSelection(selected)) {
         this.rebuildMenu();
         return;
      }

      String previous = this.getKey();
      this.setKey(selected);
      if (previous != null) {
         this.source.prompt(this, previous);
      }
   }

   protected boolean confirmSelection(String selected) {
      return true;
   }

   /**
    * Takes a label from the actions object and makes it the current key when non-null; returns it
    * in both cases.
    */
   protected String refreshSelection() {
      String label = this.actions.resolveLabel();
      if (label != null) {
         this.setKey(label);
      }

      return label;
   }

   public final void rebuildMenu() {
      // The loops below stop after the first pass when the revision counter is zero.
      int revision = DataStore.getRevision();
      JPopupMenu popupMenu = this.getPopupMenu();
      int index = 0;

      while (index < popupMenu.getComponentCount()) {
         Component component = popupMenu.getComponent(index);
         if (component instanceof JRadioButtonMenuItem) {
            this.group.remove((JRadioButtonMenuItem)component);
         }

         ++index;
         if (revision == 0) {
            Bean.reset(new String[3]);
            break;
         }
      }

      // Group members are removed before the popup is cleared so stale items never stay grouped;
      // noneItem's listener is detached so setting its selection below fires no itemStateChanged.
      popupMenu.removeAll();
      this.noneItem.removeItemListener(this);
      ArrayList names = this.source.listKeys();
      String selected = this.getKey();
      if (this.hasNoneItem) {
         this.noneItem.setSelected(selected == null);
         popupMenu.add(this.noneItem);
         popupMenu.addSeparator();
      }

      this.setText(this.title);
      if (!names.isEmpty()) {
         for (String name : (ArrayList<String>)names) {
            // Each key gets a fresh item that starts selected when it equals the current key; the
            // listener is attached afterwards, so that initial state fires no event.
            JRadioButtonMenuItem item = new PageRadioMenuItem(name, selected != null && name.equals(selected));
            this.group.add(item);
            popupMenu.add(item);
            item.addItemListener(this);
            if (revision == 0) {
               break;
            }
         }

         popupMenu.addSeparator();
      }

      // The secondary action item appears only when at least one key exists.
      popupMenu.add(this.actions.primaryItem);
      this.onMenuBuilt(popupMenu);
      if (!names.isEmpty()) {
         popupMenu.add(this.actions.secondaryItem);
      }

      // noneItem rejoins the group and gets its listener back only after every item is built.
      this.group.add(this.noneItem);
      this.noneItem.addItemListener(this);
      if (!this.extraItems.isEmpty()) {
         popupMenu.addSeparator();
         Iterator iterator = this.extraItems.iterator();

         do {
            if (!iterator.hasNext()) {
               return;
            }

            Object extra = iterator.next();
            if (extra instanceof JSeparator) {
               popupMenu.addSeparator();
               if (revision != 0) {
                  continue;
               }
            }

            if (extra instanceof JMenuItem) {
               popupMenu.add((JMenuItem)extra);
            }
         } while (revision != 0);
      }
   }

   /**
    * Hook called between the primary and secondary action items so subclasses can insert entries
    * there.
    */
   protected void onMenuBuilt(JPopupMenu popupMenu) {
   }
}
