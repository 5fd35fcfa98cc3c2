package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTextPane;

/** Imports the data of a drop into a text pane: the flavors offered are those of the drop. */
class ContextCapture<T extends JTextPane> extends FlavorFilterBase<T> {
   final DropTargetDropEvent dropEvent;
   final TextPaneDropListener owner;

   ContextCapture( final TextPaneDropListener owner, final JTextPane target, final DropTargetDropEvent dtde ) {
      super( target );
      this.owner = owner;
      dropEvent = dtde;
   }

   @Override
   public boolean isFlavorSupported( final DataFlavor flavor ) {
      return dropEvent.isDataFlavorSupported( flavor );
   }

}
