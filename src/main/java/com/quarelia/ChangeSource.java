/*
 * A popup menu that keeps a full-size overlay panel as a child and shows it when
 * updatePopupVisibility finds this popup followed by a TriangleMenuButton in the current menu
 * selection path. The constructor adds the panel hidden and hooks the mouse handler to it.
 * addNotify and removeNotify register and unregister the change binding, and removeNotify also
 * hides the panel. removeAll and doLayout keep the panel present and sized to the popup, and
 * getPreferredSize retries once on a NullPointerException whose stack trace matches messageKey.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class ChangeSource extends SafePopupMenu
{
   /**
    * Built with a reference to this popup, and kept as a child across removeAll.
    */
   public final JComponent popupPanel = new OverlayPanel(this);

   private final ChangeListener changeListener = new OwnerChangeListener(this);
   /**
    * Wraps changeListener and is registered only between addNotify and removeNotify.
    */
   private final ChangeListenerBinding stateHandler = new ChangeListenerBinding(changeListener);
   private final MouseInputAdapter mouseHandler = new OverlayMouseHandler(this);
   private static final String messageKey;

   // Decodes the message key used to recognise a known exception
   static
   {
      char[] chars = "".toCharArray();
      int charCount = chars.length;
      int index = 0;
      int key = 119;
      int checkEnd = charCount <= 1 ? 0 : 1;
      if (charCount == 0) messageKey = new String(chars).intern(); else for (;;)
      {
         if (checkEnd == 0)
         {
            int xorKey = key;
            int charIndex = index;
            for (;;)
            {
               int salt;
               switch (index % 7)
               {
               case 0:
                  salt = 28;
                  break;
               case 1:
                  salt = 83;
                  break;
               case 2:
                  salt = 91;
                  break;
               case 3:
                  salt = 78;
                  break;
               case 4:
                  salt = 104;
                  break;
               case 5:
                  salt = 124;
                  break;
               default:
                  salt = 19;
                  break;
               }
               chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ salt));
               index++;
               if (key != 0)
               {
                  break;
               }
               xorKey = key;
               charIndex = key;
            }
            checkEnd = 1;
            continue;
         }
         if (charCount <= index)
         {
            messageKey = new String(chars).intern();
            break;
         }
         checkEnd = 0;
      }
   }

   public ChangeSource()
   {
      add(popupPanel);
      popupPanel.setVisible(false);
      ComponentUtils.addInputListener((Component) popupPanel, (MouseInputListener) mouseHandler);
   }

   @Override
   public void addNotify()
   {
      super.addNotify();
      stateHandler.register();
   }

   @Override
   public void removeNotify()
   {
      super.removeNotify();
      // Hidden on removal, so the panel starts hidden the next time the popup is shown, until
      // updatePopupVisibility sets it again.
      popupPanel.setVisible(false);
      stateHandler.unregister();
   }

   final void updatePopupVisibility()
   {
      int[] counts = MenuBase.getSharedCounts();
      boolean visible = false;
      MenuSelectionManager mgr = MenuSelectionManager.defaultManager();
      MenuElement[] path = mgr.getSelectedPath();
      int i = 0;
      // Only positions below length minus 2 are checked, so a selection path of two elements or
      // fewer leaves the panel hidden.
      while (i < (path.length - 2)) {
         if (path[i] == this && path[i + 1] instanceof TriangleMenuButton) {
            visible = true;
            if (counts == null) break;
         }
         i++;
         if (counts != null) break;
      }
      popupPanel.setVisible(visible);
   }

   @Override
   public void doLayout()
   {
      super.doLayout();
      // Set after super.doLayout so the layout manager's placement of the panel is overridden and
      // it covers the whole popup.
      popupPanel.setBounds(0, 0, getWidth(), getHeight());
   }

   @Override
   public void removeAll()
   {
      super.removeAll();
      // Re-adds the overlay so that clearing the menu items never removes the panel.
      add(popupPanel);
   }

   @Override
   public MenuElement[] getSubElements()
   {
      ArrayList acc = new ArrayList();
      // Passing false keeps this popup itself out of the result even though it is a MenuElement.
      // On each branch, the first MenuElement found is added and nothing below it is searched.
      collectElements(this, acc, false);
      return (MenuElement[])acc.toArray(new MenuElement[acc.size()]);
   }

   public static void collectElements(Component parent, ArrayList<MenuElement> acc, boolean flag)
   {
      int[] counts = MenuBase.getSharedCounts();
      if (flag && parent instanceof MenuElement) {
         acc.add((MenuElement) parent);
      } else if (parent instanceof Container) {
         int i = 0;
         do
            if (i >= ((Container) parent).getComponentCount())
            {
               return;
            }
            else
            {
               collectElements(((Container) parent).getComponent(i), acc, true);
               i++;
            }
         while (counts == null);
      }
   }

   @Override
   public Dimension getPreferredSize()
   {
      try
      {
         return super.getPreferredSize();
      } catch (final NullPointerException ex)
      {
         // The superclass call is retried once when the stack trace contains messageKey, and a
         // second failure propagates to the caller.
         if (com.quarelia.util.StackTraceDumps.stackTraceContains(ex, messageKey))
         {
            return super.getPreferredSize();
         }
         else
         {
            throw ex;
         }
      }
   }
}
