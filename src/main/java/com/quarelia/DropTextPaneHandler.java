/*
 * Answers flavour-support checks for a text-pane drop target by asking the drag event it was built
 * with, so each answer follows the data being dragged at that moment.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;

import javax.swing.JTextPane;

class DropTextPaneHandler<T extends JTextPane> extends FlavorFilterBase<T> {
   final DropTargetDragEvent dragEvent;
   final TextPaneDropListener owner;

   DropTextPaneHandler( final TextPaneDropListener owner, final JTextPane target, final DropTargetDragEvent dtde ) {
      super( target );
      this.owner = owner;
      dragEvent = dtde;
   }

   @Override
   public boolean isFlavorSupported( final DataFlavor flavor ) {
      return dragEvent.isDataFlavorSupported( flavor );
   }

}
