/*
 * Holds one child and positions it only through applyBounds; doLayout is empty, so validation
 * leaves the child where applyBounds put it.
 */
package com.quarelia;

import java.awt.Rectangle;

import javax.swing.JComponent;

import com.quarelia.util.ValueUtils;

public class SyncedComponent extends JComponent
{
  public SyncedComponent(JComponent child)
  {
    wrapped = child;
    add(child);
  }

  void applyBounds(Rectangle r)
  {
    // Bounds equal to the last ones are skipped, so setBounds runs only on a change.
    if(ValueUtils.equalObjects(r, bounds))
      return;
    bounds = r;
    wrapped.setBounds(r);
  }
  
  @Override
  public void doLayout()
  {
  }

  final JComponent wrapped;
  private Rectangle bounds;
}
