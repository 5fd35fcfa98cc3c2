package com.quarelia.pub;

import javax.swing.JSeparator;

/**
 * The line between the buttons of a {@link ToolbarPanel} and its trailing items; the panel sets its colours and
 * places it.
 */
class SeparatorLine extends JSeparator {

   final ToolbarPanel owner;

   SeparatorLine(ToolbarPanel owner, int orientation) {
      super(orientation);
      this.owner = owner;
   }
}
