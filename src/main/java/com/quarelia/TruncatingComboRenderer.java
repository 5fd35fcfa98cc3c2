/*
 * Shows combo box list entries as normalized text, truncated with a limit of 50, before the basic
 * Swing renderer draws them.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import com.quarelia.util.StringUtil;

class TruncatingComboRenderer extends BasicComboBoxRenderer {

  final LookupComboBoxUI owner;

  TruncatingComboRenderer(LookupComboBoxUI owner) {
    this.owner = owner;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // Null values skip the text steps and reach the base renderer unchanged.
    if (value != null) {
      value = StringUtil.normalize(value.toString());
      value = StringUtil.truncate((String)value, 50);
    }
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }



}
