/*
 * Provides a mode toggle button that maps a radio button to the class of the table column whose
 * name matches the button's text.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

class RadioButtonClassMatcher extends ModeToggleButton
{
  RadioButtonClassMatcher(OptionPanel owner, WrapperPane optionPanes, DataTable2 classSource)
  {
    super(optionPanes);
    this.owner=owner;
    this.classSource=classSource;
  }

  @Override
  protected Class resolveClass(JComponent c)
  {
    // Components that are not radio buttons, and texts that name no column (index below zero),
    // both resolve to null.
    if (!(c instanceof JRadioButton))
    {
      return null;
    }
    int i=classSource.indexOfName(((JRadioButton)c).getText());
    if (i<0)
    {
      return null;
    }
    return classSource.getColumnClass(i);
  }

  final OptionPanel owner;
  final DataTable2 classSource;
}
