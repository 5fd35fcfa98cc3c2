/*
 * Base for list panels whose items each carry a box with a state. The constructor stores the
 * view's table and builds the items with updateItems. A change on an item's box reaches
 * stateChanged, which calls requestNotify, and the bulk methods that clear states also call
 * requestNotify once at the end. getSelectedItemList reads this panel's device selection from the
 * host's filter, and subclasses supply buildNode and setItemsEnabled.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ListPanel2 extends ItemPanel5 implements ChangeListener {
   /** The table whose values the list shows: the view's table ({@link ItemPanel5#style}), as the list's items read it. */
   public final DataTable2 context;
   /** The report context of the list's view ({@link ItemPanel5#prefs}), whose settings say which of its items are shown. */
   public final ReportContext filterSet = this.prefs;

   public ListPanel2(ViewContext2 host, DeviceRef options) {
      super(host, options);
      // context is set before updateItems runs.
      this.context = this.style;
      this.updateItems();
   }

   /**
    * Reads the current filter each time, so the result follows later filter changes.
    */
   protected final SelectionTreeNode getSelectedItemList() {
      return this.host.filterSource.getFilter().getSelectionForDevice(this.options);
   }

   protected abstract SelectionTreeNode buildNode(AbstractPanelItem item);

   @Override
   public final void paintComponent(Graphics g) {
      // Fills the whole panel with the theme's content paint, using a zero-width rectangle that
      // spans the panel's height as the paint area.
      Appearance style = this.getItemStyle();
      Rectangle bounds = new Rectangle(this.getSize());
      Rectangle gradientBounds = new Rectangle(0, bounds.y, 0, bounds.y + bounds.height);
      DelayedRepaintPanel.fillPaint(g, bounds, style.qdAppearance.contentPaint(gradientBounds));
   }

   /**
    * Clears the box state of items that are not selectable, or of any item visited when force is
    * true, then sends a single notification after the loop.
    */
   @Override
   public final void setAllItems(boolean force) {
      boolean popupEnabled = PopupSettings.isPopupEnabled();
      Iterator items = this.itemIterator();
      boolean stopAfterFirst = popupEnabled;

      while(items.hasNext()) {
         AbstractPanelItem item = (AbstractPanelItem)items.next();
         if (!item.isSelectable2() || force) {
            item.box.setState(null, false);
         }

         if (stopAfterFirst) {
            break;
         }
      }

      this.requestNotify();
   }

   /** Puts the list back to no selection: every item's state is cleared. */
   @Override
   public void setEnabled3(boolean enabled) {
      this.setAllItems(true);
   }

   @Override
   public final void stateChanged(ChangeEvent e) {
      boolean popupDisabled = PopupSettings.isPopupDisabled();
      Iterator items = this.itemIterator();
      boolean keepGoing = popupDisabled;

      while(items.hasNext()) {
         if (((AbstractPanelItem)items.next()).box == e.getSource()) {
            this.requestNotify();
            return;
         }

         if (!keepGoing) {
            break;
         }
      }

   }

   /**
    * Selectable items get the frozen toolbar background from the host theme, and others get null.
    */
   public final void refreshAppearances() {
      PanelTheme theme = this.host.getAppearance().qdAppearance;
      boolean popupEnabled = PopupSettings.isPopupEnabled();
      Iterator items = this.itemIterator();
      boolean stopAfterFirst = popupEnabled;

      while(items.hasNext()) {
         AbstractPanelItem item = (AbstractPanelItem)items.next();
         item.setBackgroundColor(item.isSelectable2() ? theme.getToolbarBgFrozenColour() : null);
         if (stopAfterFirst) {
            break;
         }
      }

   }

   public abstract void setItemsEnabled(boolean enabled);

   public final boolean hasAnyItemSelected() {
      boolean popupEnabled = PopupSettings.isPopupEnabled();
      Iterator items = this.itemIterator();
      boolean stopAfterFirst = popupEnabled;

      while(items.hasNext()) {
         if (((AbstractPanelItem)items.next()).isSelectable2()) {
            return true;
         }

         if (stopAfterFirst) {
            break;
         }
      }

      return false;
   }

   /**
    * An empty list returns false rather than counting as all selected.
    */
   public final boolean areAllItemsSelected() {
      boolean popupEnabled = PopupSettings.isPopupEnabled();
      if (this.itemCount() == 0) {
         return false;
      } else {
         Iterator items = this.itemIterator();

         while(items.hasNext()) {
            if (!((AbstractPanelItem)items.next()).isSelectable2()) {
               return false;
            }

            if (popupEnabled) {
               break;
            }
         }

         return true;
      }
   }

   /** Clears the item states (see clearItemStates) while the list is not showing. */
   public void clearIfHidden() {
      if (!this.isShowing()) {
         this.clearItemStates();
      }
   }

   /**
    * Unlike setAllItems(false), this does not check whether an item is selectable.
    */
   public final void clearItemStates() {
      boolean popupEnabled = PopupSettings.isPopupEnabled();
      Iterator items = this.itemIterator();
      boolean stopAfterFirst = popupEnabled;

      while(items.hasNext()) {
         ((AbstractPanelItem)items.next()).box.setState(null, false);
         if (stopAfterFirst) {
            break;
         }
      }

      this.requestNotify();
   }
}
