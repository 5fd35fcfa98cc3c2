/*
 * Gives a LabelBox a name taken from its first child when that child is a visible JLabel with
 * non-blank text, and reports a visible label only when that name or the inherited name exists.
 */
package com.quarelia;

import javax.swing.JLabel;

class LabelledContainer extends LabelBox
  implements Flagged
{
  public LabelledContainer(int hgap, int vgap, int rightGap)
  {
    super(hgap, vgap, rightGap);
  }

  @Override
  public boolean hasVisibleLabel()
  {
    return (getComponentCount() > 0)
      && (getComponent(0).isVisible())
      && ((getComponent(0) instanceof JLabel))
      && (getName() != null);
  }

  @Override
  public String getName()
  {
    if ((getComponentCount() > 0)
      && (getComponent(0).isVisible())
      && ((getComponent(0) instanceof JLabel)))
    {
      String name = ((JLabel)getComponent(0)).getText();
      // Blank or null label text falls through to the inherited name.
      if ((name == null) || (name.trim().length() <= 0)) {
      } else return name.trim(); 
    }return super.getName();
  }
}
