/*
 * Draws a translucent blue box with a grey border over a rectangle that is reported in screen
 * coordinates, and hides the box again when told of a change.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class HighlightOverlay
   extends JComponent
   implements RectangleListener
{

   public HighlightOverlay()
   {
      // Stays hidden until the first rectangle arrives.
      setVisible(false);
   }

   @Override
   public void rectangleChanged(Rectangle r)
   {
      if (!isVisible())
         setVisible(true);
      // Converts the screen rectangle to parent coordinates. This edits the caller's Rectangle in
      // place and needs the parent to be showing on screen.
      Point screenOffset = getParent().getLocationOnScreen();
      r.x -= screenOffset.x;
      r.y -= screenOffset.y;
      setBounds(r);
   }

   @Override
   public void notifyChanged()
   {
      setVisible(false);
   }

   @Override
   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      g.setColor(new Color(120, 120, 255, 40));
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(Color.GRAY);
      // Width and height minus one keep the border inside the component's bounds.
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
   }
}
