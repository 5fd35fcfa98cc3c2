/*
 * Reacts to selection changes on an ExpressionEditorPanel. While the constant radio is not
 * selected, the current expression is cached and the value combo and label are disabled; while it
 * is selected, they are enabled and type restrictions are updated.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener4 
implements ItemListener {
  
  /**
   * The control to be modified.
   */
  final ExpressionEditorPanel owner;
  
  SelectionListener4(
    ExpressionEditorPanel owner
  ) {
    
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(
    ItemEvent ev
  ) {
    
    final boolean flag = owner.constantRadio.isSelected();
    
    // The expression is cached before the controls are disabled, so the text typed so far is kept.
    if (!flag) { 
      // cache the current expression
      owner.currentText = owner.getValueExpression();
    }

    // update the UI
    if (null != owner.valueCombo) {
      owner.valueCombo.setEnabled(flag);
    }
    if (null != owner.singleValueLabel) {
      owner.singleValueLabel.setEnabled(flag);
    }
    
    if (flag) {
      owner.updateTypeRestrictions();
    }
  }
}
