/*
 * Keeps a popup menu item and its separator that appear only while getUpdateInfo reports an
 * exception snapshot. updateMenu shows or hides both, depending on whether a snapshot exists. It
 * styles the item bold red while the snapshot's timestamp is newer than the last one acknowledged,
 * and passes that state to an optional StyledButton. checkUpdate acknowledges the current
 * snapshot, refreshes the menu, then opens the value editor at the snapshot's line and column.
 * install adds the pair to a popup and refreshes it; clear detaches them again.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;

public abstract class ErrorLogMenu {
   /**
    * Optional button told on each updateMenu whether an unseen snapshot exists; null means there
    * is none to tell.
    */
   StyledButton updateListener = null;

   /**
    * @return null if there is nothing to show
    */
   protected abstract ExceptionSnapshot getUpdateInfo ();
   protected abstract Component getComponent ();
   public abstract DataTable2 getSettings ();

   /**
    * Timestamp of the last snapshot acknowledged in checkUpdate; starting at Long.MIN_VALUE makes
    * a first snapshot count as new unless its own timestamp is Long.MIN_VALUE.
    */
   private long lastVersion = Long.MIN_VALUE;
   private final JPopupMenu.Separator separator;
   private final JMenuItem menuItem;

   protected ErrorLogMenu () {
      separator = new JPopupMenu.Separator();
      menuItem = new TextButton(Messages.get(STRINGS[1]));

      // Both start hidden and disabled until updateMenu finds a snapshot.
      menuItem.setVisible(false);
      menuItem.setEnabled(false);
      separator.setVisible(false);
      separator.setEnabled(false);

      // Item actions go through an ActionBridge bound to this menu.
      menuItem.addActionListener(new ActionBridge(this));
   }

   public void updateMenu () {
      Bean[] alive = DataTable.getLiveBeans();
      ExceptionSnapshot s = getUpdateInfo();
      boolean def = s != null;
      // New only if a snapshot exists and is strictly newer: a timestamp of 500 after lastVersion
      // 500 is not new.
      boolean newUpdate = def  &&  s.timestamp > lastVersion;
      if (updateListener != null)
         updateListener.setErrorState(newUpdate);
      if (newUpdate) {
         menuItem.setFont(menuItem.getFont().deriveFont(Font.BOLD));
         menuItem.setForeground(new Color(0xAA0000));
            
         if (
            alive != null
         ) {
            Bean.checkStrings(new String[1]);
            menuItem.setFont(menuItem.getFont().deriveFont(Font.PLAIN));
            menuItem.setForeground(Color.BLACK);
         }
      } else {
         menuItem.setFont(menuItem.getFont().deriveFont(Font.PLAIN));
         menuItem.setForeground(Color.BLACK);
      }
      // Visibility follows whether a snapshot exists at all, not whether it is new, so an
      // acknowledged error stays listed in plain style.
      menuItem.setVisible(def);
      menuItem.setEnabled(def);
      separator.setVisible(def);
      separator.setEnabled(def);
   }
   public void addToMenu (JPopupMenu popup) {
      // With the flag off nothing is added, though updateMenu still restyles the detached
      // components.
      if (! FeatureFlags.isErrorMenuEnabled())return;
      popup.add(menuItem);
      popup.add(separator);
   }
   public ArrayList<JComponent> getComponents () {
      ArrayList<JComponent> comps = new ArrayList<JComponent>();
      comps.add(menuItem);
      comps.add(separator);
      return comps;
   }

   /** Takes the item and its separator out of the menu that holds them. */
   public void clear () {
      // Removes each component from whatever parent it has, so it also works when neither was
      // added; getComponents builds a fresh list on each call.
      for (JComponent comp : getComponents()) {
         if (comp.getParent() != null)
            comp.getParent().remove(comp);
      }
   }
   /** Adds the item to the menu and brings it up to date. */
   public void install (JPopupMenu popup) {
      addToMenu(popup);
      updateMenu();
   }

   final void checkUpdate () {
      ExceptionSnapshot s = getUpdateInfo();
      // The snapshot may be gone by the time this runs, so a null result only shows an info
      // message.
      if (
         s == null
      ) {
         MessageDialogs.showInfo(STRINGS[0]);
         return;
      }

      // Recording the timestamp before updateMenu makes that refresh drop the bold red style.
      this.lastVersion = s.timestamp;
      updateMenu();

      DataTable env = getSettings().getDataTable();
      ComponentValueEditor.editValue(getComponent(), env, getSettings(), s.line, s.column);
   }

   // decoded at class load
   private static final String[] STRINGS;

   static {
      // Walks the data chunk by chunk: the first chunk has a fixed length, each later one is
      // preceded by a char giving its length, and each chunk is passed through decode with the
      // same key.
      String[] strings = new String[2];
      int count = 0;
      String data = "";
      int length = data.length();
      int chunkLength = 14;
      int pos = -1;
      if (data.length() != 0) while (true) {
         pos++;
         strings[count++] = decode(data.substring(pos, pos + chunkLength), 41);
         pos += chunkLength;
         if (pos >= length) {
            break;
         }
         // each further chunk is prefixed by its length
         chunkLength = data.charAt(pos);
      }
      STRINGS = strings;
   }

   /**
    * XORs each char with the key combined with a mask that repeats every seven positions, then
    * interns the result.
    */
   private static String decode (String chunk, int key) {
      char[] cs = chunk.toCharArray();
      int i = 0;
      do {
         int mask;
         switch (i % 7) {
         case 0:  mask = 62; break;
         case 1:  mask = 1; break;
         case 2:  mask = 72; break;
         case 3:  mask = 35; break;
         case 4:  mask = 84; break;
         case 5:  mask = 8; break;
         default: mask = 30; break;
         }
         cs[i] = (char) (cs[i] ^ (key ^ mask));
         i++;
      } while (i < cs.length);
      return new String(cs).intern();
   }
}
