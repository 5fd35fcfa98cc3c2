/*
 * Task that closes the session shown in a main panel and returns the window to an empty state. It
 * can save the session's document first. Unless told to stop after saving, it then closes the
 * session and evicts bounded in-memory cache entries. Last, it resets panels, editor, toolbars,
 * menus and tooltips so nothing from the old session stays on screen. The three flags fixed at
 * construction choose which of these steps run.
 */
package com.quarelia.pub;

import com.quarelia.ComponentRefresher;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.bean.BootItem;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.Bounded;
import com.quarelia.util.CacheState;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.HashedValue;
import com.quarelia.util.Session2;
import com.quarelia.util.SoftRefCache;
import com.quarelia.util.SwingLeakCleaner;

import javax.swing.MenuSelectionManager;

class CloseWindowTask2 extends BaseTask3 {

   CloseWindowTask2 (final MainPanel panel, final boolean saveOnClose, final boolean skipClose, final boolean confirmClose) {
      this.window = panel;
      this.saveOnClose = saveOnClose;
      this.skipClose = skipClose;
      this.confirmClose = confirmClose;
   }

   @Override
   public void run () {
      final BootItem[] bootItems = WorkspacePanel.getBootItems();

      if (this.window.session != null) {
         // Saving needs both the flag and a loaded document; the saver is looked up in the
         // registry for this particular session.
         if (this.saveOnClose && this.window.session.getDocument() != null) {
            SaveHandlers.registry.forSession(this.window.session).save(this.window.frame, this.window.session.getSession(), false);
         }
      }

      // With skipClose the task only saves: the session and window stay as they were.
      if (this.skipClose) {
         return;
      }

      if (this.window.session != null) {
         SoftRefCache.demoteAll();

         this.window.session.close(this.confirmClose, this.window.frame.getRootPane());
         // Cleared right after close so later steps and other code see the window as holding no
         // session.
         this.window.session = null;

         for (final Session2 session1 : CacheSupport.instance.getEntries()) {
            if (session1.getState() == CacheState.CACHED_IN_MEMORY) {
               final HashedValue hashedValue = session1.getHashed();

               // Only entries cached in memory whose hashed value reports itself bounded are
               // evicted; all other entries stay cached.
               if ((hashedValue instanceof Bounded) && ((Bounded) hashedValue).isBounded()) {
                  session1.evict();
               }
            }

            if (bootItems != null) {
               break;
            }
         }
      }

      this.window.resetView();

      SwingLeakCleaner.cleanUp();

      this.window.resetPanels();
      this.window.attachDocument();
      // Drops the editor factory so no editor stays bound to the closed session.
      this.window.frame.setEditorFactory((EditorFactory) null);

      ComponentRefresher.refreshComponentAll(this.window.frame.contentArea.getComponent());
      this.window.refreshAll();
      this.window.applyState((ToolbarSettings) null);

      this.window.frame.clearContent();
      this.window.frame.updateTitle();

      this.window.frame.validate();
      this.window.frame.repaint();

      // Final state: the status bar is idle, the panel is marked empty, the session toolbar and
      // panel are hidden, and actions are updated for a window with no session.
      this.window.frame.statusBar.setIdle(true);
      this.window.setEmpty(true);

      this.window.getSessionToolbar().setVisible(false);
      this.window.getSessionPanel().setVisible(false);

      DelayedRepaintPanel.resetToolTipManager();
      MenuSelectionManager.defaultManager().clearSelectedPath();

      this.window.updateActions(true);
   }

   final MainPanel window;
   final boolean saveOnClose;
   final boolean skipClose;
   final boolean confirmClose;
}
