/*
 * Provides a mode toggle button that resolves a component to the value class of a NameEditor's
 * selected type and accepts every class.
 */
package com.quarelia;

import javax.swing.JComponent;

class ComponentTypeMatcher extends ModeToggleButton
{
  ComponentTypeMatcher(Supernode supernode, WrapperPane positioner, int modeKey)
  {
    super(positioner, modeKey);
    this.owner=supernode;
  }

  @Override
  protected Class resolveClass(JComponent c)
  {
    // Any component that is not a NameEditor makes this cast throw ClassCastException.
    final NameEditor t=(NameEditor)c;
    return t.getSelectedType().getValueClass();
  }

  @Override
  protected boolean accepts(Class c)
  {
    return true;
  }
  
  final Supernode owner;
}
