/*
 * Filter that revalidates any Swing component passed to it and accepts every component, Swing or
 * not.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;

class ComponentRevalidator implements ComponentFilter
{
  @Override
  public boolean accepts (Component comp)
  {
    if (comp instanceof JComponent)
      ((JComponent)comp).revalidate();
      
    return true;
  }

}
