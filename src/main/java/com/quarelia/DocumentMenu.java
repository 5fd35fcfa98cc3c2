/*
 * A text label with a popup menu of actions and option submenus for one node target. The
 * constructor builds the fixed submenus and the five action items, and each option submenu is
 * paired with a builder made with this display. rebuildMenu empties the popup and refills it from
 * the document's file and session each time it runs. actionPerformed sends each action item to one
 * QueryActions call. Every label and icon is looked up through the strings table, which the static
 * block fills once, before any instance exists.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;

public class DocumentMenu extends TextLabelDisplay implements ActionListener {
   /**
    * The target that the menus and actions work on; its session and file are read again on each
    * rebuild and each action.
    */
   final NodeTarget document;
   private PopupMenuBuilder menuBuilder;
   private final JMenu actionsMenu;
   private final JMenuItem cutItem;
   private final JMenuItem copyItem;
   private final JMenuItem pasteItem;
   private final JMenuItem deleteItem;
   private final JMenuItem renameItem;
   private final JMenu colorMenu;
   private ValueMenu colorMenuBuilder;
   private final JMenu styleMenu;
   private StyleMenuBuilder styleBuilder;
   private final JMenu axisMenu;
   private AxisMenuBuilder axisBuilder;
   private final JMenu formatMenu;
   private PopupMenuBuilder formatBuilder;
   private final JMenu labelMenu;
   private PopupMenuBuilder labelBuilder;
   private final JMenu sizeMenu;
   private PopupMenuBuilder sizeBuilder;
   private final JMenu filterMenu;
   private PopupMenuActions filterBuilder;
   private final JMenu exportMenu;
   private PopupMenuBuilder exportBuilder;
   private final JPopupMenu popupMenu;
   /**
    * Message keys and icon paths, read by fixed index; filled in the static block.
    */
   private static final String[] strings;


   /**
    * The super call takes two message texts, a false flag and a string from the table; every
    * builder gets this display as its owner.
    */
   public DocumentMenu(final NodeTarget document) {
      super(com.quarelia.util.Messages.get(strings[1]), com.quarelia.util.Messages.get(strings[27]), false, strings[10]);
      this.menuBuilder = new ContextMenuFactory(this);
      this.actionsMenu = new MenuBase(com.quarelia.util.Messages.get(strings[8]));
      this.actionsMenu.setIcon(IconLoader.load(strings[13]));
      this.cutItem = new TextButton(com.quarelia.util.Messages.get(strings[18]), IconLoader.load(strings[14]));
      this.copyItem = new TextButton(com.quarelia.util.Messages.get(strings[21]), IconLoader.load(strings[14]));
      this.pasteItem = new TextButton(com.quarelia.util.Messages.get(strings[5]), IconLoader.load(strings[28]));
      this.deleteItem = new TextButton(com.quarelia.util.Messages.get(strings[23]), IconLoader.load(strings[29]));
      Bean[] beans = QueryActions.getCachedBeans();
      this.renameItem = new TextButton(com.quarelia.util.Messages.get(strings[9]), IconLoader.load(strings[22]));
      this.colorMenu = new MenuBase();
      this.colorMenuBuilder = new ValueMenu(this);
      this.styleMenu = new MenuBase();
      this.styleBuilder = new StyleMenuBuilder(this);
      this.axisMenu = new MenuBase(com.quarelia.util.Messages.get(strings[3]));
      this.axisBuilder = new AxisMenuBuilder(this);
      this.formatMenu = new MenuBase(com.quarelia.util.Messages.get(strings[16]));
      this.formatBuilder = new FormatMenuBuilder(this);
      this.labelMenu = new MenuBase(com.quarelia.util.Messages.get(strings[11]));
      this.labelBuilder = new LabelMenuBuilder(this);
      this.sizeMenu = new MenuBase(com.quarelia.util.Messages.get(strings[2]));
      this.sizeBuilder = new SizeMenuBuilder(this);
      this.filterMenu = new MenuBase(com.quarelia.util.Messages.get(strings[17]));
      this.filterBuilder = new PopupMenuActions(this);
      this.exportMenu = new MenuBase(com.quarelia.util.Messages.get(strings[15]));
      this.exportBuilder = new ExtendedPopupMenu(this);
      this.popupMenu = new ScrollingPanel();
      this.setText(com.quarelia.util.Messages.get(strings[6]));
      this.setMaxLength(20);
      this.document = document;
      // The binder gets this display, the popup and this display again.
      new MenuBinder2(this, this.popupMenu, this);
      // All five action items report to actionPerformed, which tells them apart by the event
      // source.
      this.cutItem.addActionListener(this);
      this.copyItem.addActionListener(this);
      this.pasteItem.addActionListener(this);
      this.deleteItem.addActionListener(this);
      this.renameItem.addActionListener(this);
      // Cut and copy sit above a separator; paste, delete and rename sit below it.
      this.actionsMenu.add(this.cutItem);
      this.actionsMenu.add(this.copyItem);
      this.actionsMenu.addSeparator();
      this.actionsMenu.add(this.pasteItem);
      this.actionsMenu.add(this.deleteItem);
      this.actionsMenu.add(this.renameItem);
      // Where QueryActions has cached beans, Bean.setNames receives a new two-element array whose
      // entries are null.
      if(beans != null) {
         Bean.setNames(new String[2]);
      }
   }

   /**
    * Sets the base text from a message key and clears any override text.
    */
   public void reset9() {
      this.setBaseText(com.quarelia.util.Messages.get(strings[26]));
      this.setOverrideText(null);
   }

   /**
    * The texts and icons of the colour and style menus are chosen first, then the popup is
    * refilled from the document's file.
    */
   final void rebuildMenu() {
      Bean[] beans = QueryActions.getCachedBeans();
      boolean ready = this.document.getSession().isReady2();
      if(ready) {
         this.colorMenu.setText(com.quarelia.util.Messages.get(strings[4]));
         this.colorMenu.setIcon(IconLoader.load(strings[25]));
         this.styleMenu.setText(com.quarelia.util.Messages.get(strings[24]));
         this.styleMenu.setIcon(IconLoader.load(strings[12]));
      }
      // This pair is applied after the first one and replaces it. So the first pair stays only
      // when the session is ready and no beans are cached. A ready session with cached beans, or a
      // session that is not ready, ends with this second pair.
      if(!ready || beans != null) {
         this.colorMenu.setText(com.quarelia.util.Messages.get(strings[19]));
         this.colorMenu.setIcon(IconLoader.load(strings[7]));
         this.styleMenu.setText(com.quarelia.util.Messages.get(strings[20]));
         this.styleMenu.setIcon(IconLoader.load(strings[0]));
      }

      // Clearing first keeps repeated rebuilds from piling up duplicate entries.
      this.popupMenu.removeAll();
      // The named items of the document's file; whether this list is empty decides the separators
      // and which submenus are enabled.
      NamedItemList selection = NamedItemList.getForFile(this.document.getFile(), true);
      this.menuBuilder.updateMenu(this.popupMenu, this.document.getFile());
      // Without the feature flag, the popup holds only what menuBuilder put in it.
      if(FeatureFlags.isEnabled()) {
         if(!selection.isEmpty()) {
            this.popupMenu.addSeparator();
         }

         this.popupMenu.add(this.actionsMenu);
         // Delete and rename follow the session's readiness at rebuild time, while cut, copy and
         // paste keep whatever state they already have.
         this.deleteItem.setEnabled(this.document.getSession().isReady2());
         this.renameItem.setEnabled(this.document.getSession().isReady2());
         if(!selection.isEmpty()) {
            this.popupMenu.addSeparator();
         }

         // Each option submenu is refilled from the file and enabled only for a non-empty
         // selection. Filter and export are added without a change to their enabled state.
         this.colorMenuBuilder.rebuild(this.colorMenu.getPopupMenu(), this.document.getFile());
         this.colorMenu.setEnabled(!selection.isEmpty());
         this.popupMenu.add(this.colorMenu);
         this.styleBuilder.rebuild(this.styleMenu.getPopupMenu(), this.document.getFile());
         this.styleMenu.setEnabled(!selection.isEmpty());
         this.popupMenu.add(this.styleMenu);
         this.axisBuilder.rebuild(this.axisMenu.getPopupMenu(), this.document.getFile());
         this.axisMenu.setEnabled(!selection.isEmpty());
         this.popupMenu.add(this.axisMenu);
         this.popupMenu.addSeparator();
         this.sizeBuilder.rebuild(this.sizeMenu.getPopupMenu(), this.document.getFile());
         this.popupMenu.add(this.sizeMenu);
         this.sizeMenu.setEnabled(!selection.isEmpty());
         this.labelBuilder.rebuild(this.labelMenu.getPopupMenu(), this.document.getFile());
         this.labelMenu.setEnabled(!selection.isEmpty());
         this.popupMenu.add(this.labelMenu);
         this.formatBuilder.rebuild(this.formatMenu.getPopupMenu(), this.document.getFile());
         this.formatMenu.setEnabled(!selection.isEmpty());
         this.popupMenu.add(this.formatMenu);
         this.popupMenu.addSeparator();
         this.filterBuilder.rebuild(this.filterMenu.getPopupMenu(), this.document.getFile());
         this.popupMenu.add(this.filterMenu);
         this.popupMenu.addSeparator();
         this.exportBuilder.rebuild(this.exportMenu.getPopupMenu(), this.document.getFile());
         this.popupMenu.add(this.exportMenu);
      }

   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The source matches at most one item, so after a match the remaining comparisons fail. The
      // early returns only end the handler sooner when no beans are cached.
      Bean[] actions = QueryActions.getCachedBeans();
      if(e.getSource() == this.cutItem) {
         QueryActions.createQuery(this.document);
         if(actions == null) {
            return;
         }
      }

      if(e.getSource() == this.copyItem) {
         QueryActions.createEmptyQuery(this.document);
         if(actions == null) {
            return;
         }
      }

      if(e.getSource() == this.pasteItem) {
         QueryActions.createQueryOrDefault(this.document);
         if(actions == null) {
            return;
         }
      }

      if(e.getSource() == this.deleteItem) {
         QueryActions.createQueryFromSelection(this.document);
         if(actions == null) {
            return;
         }
      }

      if(e.getSource() == this.renameItem) {
         QueryActions.createQueryFromRoot(this.document);
      }

   }

   // Decodes the string table from its encoded chunks.
   static {
      // Thirty slots, one for each index the class reads. When the input has no length, the table
      // is assigned at once with all slots empty.
      String[] decoded = new String[30];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '$';
      int position = -1;

      if (encodedLength == 0) strings = decoded; else
      decode:
      while(true) {
         int seed = 68;
         position++;
         // Each chunk's length comes from the character just before it, so position steps from one
         // length character to the next.
         String chunk = encoded.substring(position, position + chunkLength);
         int mode = -1;

         while(true) {
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            boolean check = charCount > 1;

            while(true) {
               if(check) {
                  if(charCount <= index) {
                     // A chunk is interned and stored in the next slot once all its characters
                     // have been processed.
                     String value = new String(chars).intern();
                     switch(mode) {
                     case 0:
                        decoded[count++] = value;
                        // In mode 0, storing the last chunk assigns the finished table and leaves
                        // the loop. Other modes carry on with the next chunk, or start a second
                        // round with a new seed and mode 0.
                        if((position += chunkLength) < encodedLength) {
                           chunkLength = encoded.charAt(position);
                           break;
                        }
                        strings = decoded;
                        break decode;
                     default:
                        decoded[count++] = value;
                        if((position += chunkLength) < encodedLength) {
                           chunkLength = encoded.charAt(position);
                           continue decode;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '(';
                        position = -1;
                        break;
                     }
                     seed = 11;
                     position++;
                     chunk = encoded.substring(position, position + chunkLength);
                     mode = 0;
                     break;
                  }
                  check = false;
                  continue;
               }

               int target = index;
               while(true) {
                  char current = chars[target];
                  int key;
                  // The key for each character is taken from a cycle of seven values by its index;
                  // it is combined with the round's seed, and the result changes the character in
                  // place.
                  switch(index % 7) {
                  case 0:
                     key = 41;
                     break;
                  case 1:
                     key = 53;
                     break;
                  case 2:
                     key = 47;
                     break;
                  case 3:
                     key = 97;
                     break;
                  case 4:
                     key = 89;
                     break;
                  case 5:
                     key = 73;
                     break;
                  default:
                     key = 10;
                     break;
                  }

                  chars[target] = (char)(current ^ (seed ^ key));
                  index++;
                  // With a non-zero seed, each character is processed once before control goes
                  // back to the length check.
                  if(seed != 0) {
                     check = true;
                     break;
                  }
                  target = seed;
               }
            }
         }
      }
   }
}
