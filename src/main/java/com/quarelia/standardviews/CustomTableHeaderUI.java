/*
 * Swaps the basic table-header look and feel's mouse handling for a HeaderMouseHandler tied to an
 * ActionTarget. It also exposes the inherited protected header to other classes in the package.
 * BasicTableHeaderUI assigns header while installing the UI and only then asks
 * createMouseInputListener for its listener, so the handler receives a non-null header. The owner
 * passed to the constructor is handed to that handler unchanged, and package code reaches the
 * header through the static accessors, each of which takes the UI instance.
 */
package com.quarelia.standardviews;

import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class CustomTableHeaderUI extends BasicTableHeaderUI {
   /**
    * Action target handed to every mouse handler this UI creates; it is final, so one UI instance
    * always forwards to the same target.
    */
   final ActionTarget owner;

   CustomTableHeaderUI(ActionTarget owner) {
      this.owner = owner;
   }

   private int findColumnIndex(TableColumn column) {
      TableColumnModel columnModel = this.header.getColumnModel();
      int level = ActionTarget.getLevel();

      for(int index = 0; index < columnModel.getColumnCount(); ++index) {
         if(columnModel.getColumn(index) == column) {
            return index;
         }

         if(level != 0) {
            break;
         }
      }

      return -1;
   }

   @Override
   protected MouseInputListener createMouseInputListener() {
      return new HeaderMouseHandler(owner, header);
   }

   // static accessors for the protected header field
   static JTableHeader headerOnPress(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnPressColumn(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnPressResize(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnPressCursor(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnPressRepaint(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnDrag(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnDragColumn(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnDragResize(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnDragWidth(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnDragDistance(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnDragRepaint(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnDragCursor(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnRelease(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnReleaseColumn(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnReleaseResize(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnReleaseRepaint(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnReleaseCursor(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnClick(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnClickColumn(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnClickSort(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnClickRepaint(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnMove(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnMoveColumn(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnMoveCursor(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnEnter(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnEnterCursor(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnExit(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnExitCursor(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnExitRepaint(CustomTableHeaderUI ui) {
      return ui.header;
   }

   static JTableHeader headerOnCancel(CustomTableHeaderUI ui) {
      return ui.header;
   }
}
