/*
 * Cell editor whose value lives in the given JTextArea. setValue writes String.valueOf(value), so
 * null shows as "null", and the editor value is the area's text.
 */
package com.quarelia.standardviews;

import javax.swing.JComponent;
import javax.swing.JTextArea;

class TextAreaCellEditor
    extends NavigableCellEditor
{

  private final JTextArea textArea;
  
  public TextAreaCellEditor(ActionTarget table, JComponent parentPanel, JTextArea textArea)
  {
    super(table, parentPanel);
    this.textArea = textArea;
  }

  public void setValue(Object value)
  {
    textArea.setText(String.valueOf(value));
  }

  @Override
  public Object getCellEditorValue()
  {
    return textArea.getText();
  }
  

}
