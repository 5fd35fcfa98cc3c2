/*
 * Paints a transparent-backed square box with a white fill and a light-gray border. It draws a
 * dark-gray check for SELECTED and a light-gray check for PARTIALLY_SELECTED. The preferred size
 * is a square whose side is UiScale.getScaledSecondary(). setSelection only stores the state, so
 * callers must ask for a repaint to see the change.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class TriStateBox2 extends JComponent {
   private SelectionState selection = SelectionState.UNSELECTED;

   public TriStateBox2() {
      setOpaque(false);
   }

   public void setSelection(SelectionState selection) {
      this.selection = selection;
   }

   public int getBoxSize() {
      return UiScale.getScaledSecondary();
   }

   @Override
   public Dimension getPreferredSize() {
      return new Dimension(getBoxSize(), getBoxSize());
   }

   @Override
   public void paint(Graphics g) {
      // Read before painting; after painting, and only when no registry instance exists, the code
      // plus one is stored back through setFlag.
      int counter = RuntimeState.getCode();

      // Paint background
      Graphics2D g2 = (Graphics2D) g;
      int x = 0, y = 0;
      int w = getWidth();
      int h = getHeight();
      g2.setColor(Color.WHITE);
      g2.fillRect(x, y, w, h);

      // Paint border
      g2.setColor(Color.LIGHT_GRAY);
      // drawRect covers width+1 by height+1 pixels, so w - 1 and h - 1 keep the border inside the
      // component.
      g2.drawRect(0, 0, w - 1, h - 1);

      // UNSELECTED falls through both branches and shows the empty box.
      if (selection == SelectionState.SELECTED) {
         ControlPainter.drawCheckmarkPolyline(g2, x, y, w, h, Color.DARK_GRAY, Color.DARK_GRAY);
      }
      else if (selection == SelectionState.PARTIALLY_SELECTED) {
         ControlPainter.drawCheckmarkPolyline(g2, x, y, w, h, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
      }

      if (Bean.getRegistryInstance() == null) {
         RuntimeState.setFlag(++counter);
      }
   }

   /** The three states the box shows: unchecked, checked, or checked for part of its items. */
   public enum SelectionState {
      UNSELECTED, SELECTED, PARTIALLY_SELECTED
   }
}
