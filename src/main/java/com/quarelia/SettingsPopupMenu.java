/*
 * Popup for the mode configuration panel, assembled from the panel's own buttons and two tab menu
 * items each time the controller asks for one. Publishing and resetting depend on the panel's
 * collected configuration differing from PublishSettings' default; publishing also needs
 * PublishSettings.isPublishable. Loading defaults depends on a separate PublishSettings check. The
 * tab items' texts come from a label table filled by the static initializer.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.pub.PublishSettings;
import com.quarelia.util.Messages;

class SettingsPopupMenu extends PopupController {
   final ModeConfigPanel owner;

   SettingsPopupMenu(ModeConfigPanel owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
      hidePending = true;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      JPopupMenu menu = new SafePopupMenu();

      menu.add(owner.addButton);
      menu.addSeparator();

      // Each tab item's text is a pattern from labels with one argument that is also from labels:
      // entries 0 and 1 for the data manager tabs, entries 2 and 3 for the app tabs.
      menu.add(owner.dataManagerTabs.createMenuItem(Messages.format(labels[0], new Object[] { labels[1] })));
         menu.add(owner.appTabs.createMenuItem(Messages.format(labels[2], new Object[] { labels[3] })));
         menu.addSeparator();
         menu.add(owner.importButton);
      menu.add(owner.exportButton);

      // Show the publish and reset items only when the settings differ from the default configuration.
      if (!owner.collectConfig().equals(PublishSettings.defaultConfig())) {
         menu.addSeparator();
         // Reset is offered whenever the configuration differs, even where publishing is not
         // allowed.
         if (PublishSettings.isPublishable()) {
            menu.add(owner.publishButton);
         }

         menu.add(owner.resetButton);
      }

      // Show the load-defaults item only when it is allowed.
      if (PublishSettings.isLoadDefaultsAllowed()) {
         menu.addSeparator();
         menu.add(owner.loadDefaultsButton);
      }

      return menu;
   }

   /**
    * Four entries, written only by the static initializer below; it runs when the class loads,
    * before any menu is built.
    */
   private static final String[] labels;

   // Builds the label table from the encoded data.
   static {
      String[] table = new String[4];
      int count = 0;
      String path = "";
      int pathLength = path.length();
      char ci = 66;
      int n = -1;
      int t = 101;
      boolean lastPart = false;
      // Reads chunks the same way as ErrorReporter's table: a given first length, each next length
      // taken from the char after a chunk, and each char XORed with t combined with a seven-step
      // cycle. A second part with its own key follows, and the loop ends after it.
      if (path.length() != 0) while (true) {
         n++;
         char[] ce = path.substring(n, n + ci).toCharArray();
         int j = 0;
         do {
            ce[j] = (char) (ce[j] ^ (t ^ (j % 7 == 0 ? 8 : j % 7 == 1 ? 61 : j % 7 == 2 ? 16 : j % 7 == 3 ? 86 : j % 7 == 4 ? 69 : j % 7 == 5 ? 63 : 34)));
            j++;
         } while (j < ce.length);

         table[count++] = new String(ce).intern();

         if ((n += ci) < pathLength) {
            ci = path.charAt(n);
         } else if (lastPart) {
            break;
         } else {
            path = "";
            pathLength = path.length();
            ci = 66;
            n = -1;
            t = 95;
            lastPart = true;
         }
      }
      labels = table;
   }
}
