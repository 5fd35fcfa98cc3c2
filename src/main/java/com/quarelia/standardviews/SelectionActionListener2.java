/*
 * Opens a value editor on the owner, its context and the context's block source. It edits the
 * index fixed at construction and passes the first selected index as the primary selection.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentValueEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Listener for selection actions
* 
*/
class SelectionActionListener2 implements ActionListener {

  final ActionTarget owner;
  final int[] indices;
  final int index;

  SelectionActionListener2(ActionTarget owner, int[] indices, int index) {
    this.owner = owner;
    this.indices = indices;
    this.index = index;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

      // An empty indices array gives -1 for no selection; indices of {4, 7} give 4.
      int primarySelection = -1;
      if (indices.length>0) primarySelection = indices[0];

      ComponentValueEditor.editValue(owner, owner.context.getBlockSource(), owner.context, index, primarySelection);
  }
}
