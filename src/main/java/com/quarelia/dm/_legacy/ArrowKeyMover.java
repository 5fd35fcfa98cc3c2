/*
 * Moves the selected connector nodes of the overlay's panel when an arrow key is pressed.
 * keyPressed acts only on one of the four arrow keys with a non-empty selection, and moveSelected
 * shifts node locations by a step and consumes the event.
 */
package com.quarelia.dm._legacy;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyMover
    extends KeyAdapter {
  final DragOverlaySupport panel;

  ArrowKeyMover(DragOverlaySupport panel) {
    this.panel = panel;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    boolean move = (e.getKeyCode() == KeyEvent.VK_LEFT) ||
        (e.getKeyCode() == KeyEvent.VK_RIGHT) ||
        (e.getKeyCode() == KeyEvent.VK_UP) ||
        (e.getKeyCode() == KeyEvent.VK_DOWN);
    if (move && panel.panel.getBlocks().hasSelectedNodes()) {
      moveSelected(e);
    }
    super.keyPressed(e);
  }

  private void moveSelected(KeyEvent e) {
    String state = DragTool.getState();
    int incr;
    // The step is the grid size when the grid is on and 5 otherwise; a null DragTool state forces
    // 5 and moves only the first selected node. Example: grid on, size 10, LEFT moves each node 10
    // to the left.
    if (panel.panel.getConfig().getDelegate().gridEnabled.getValue().booleanValue()) {
      incr = panel.panel.getConfig().getDelegate().gridSize.getValue().intValue();
      if (state == null) {
        incr = 5;
      }
    } else {
      incr = 5;
    }

    for (ConnectorNode next : panel.panel.getBlocks().getSelectedNodes()) {
      Point currLoc = next.getLocation();

      if (e.getKeyCode() == KeyEvent.VK_LEFT) {
        currLoc.x -= incr;
      } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
        currLoc.x += incr;
      } else if (e.getKeyCode() == KeyEvent.VK_UP) {
        currLoc.y -= incr;
      } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
        currLoc.y += incr;
      }
      next.setLocation(currLoc);
      if (state == null) {
        break;
      }
    }
    e.consume();
  }

}
