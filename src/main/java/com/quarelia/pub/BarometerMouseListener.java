/*
 * Mouse listener for the barometer: moving sets the resize cursor near its marker, and dragging
 * moves the highlighted index or resets it when far off.
 */
package com.quarelia.pub;

import com.quarelia.WorkspaceManager;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import javax.swing.event.MouseInputAdapter;

class BarometerMouseListener extends MouseInputAdapter {
  final MainBarometer barometer;
  final WorkspaceManager settings;

  // MouseMotionListener interface

  BarometerMouseListener(MainBarometer barometer, WorkspaceManager settings) {
    this.barometer = barometer;
    this.settings = settings;
  }

  public void mouseMoved(MouseEvent e) {
    Point p = e.getPoint();
    // Shift the event point into the barometer's own coordinates, which cursorShape and
    // cursorIndex use.
    p.x -= barometer.bounds.x;
    p.y -= barometer.bounds.y;

    boolean down = false;
    if (barometer.cursorShape != null) {
      down = barometer.cursorShape.contains(p);
      // Within 3 pixels on either side of cursorIndex also counts as a hit, even outside the
      // shape.
      if (Math.abs(barometer.cursorIndex - p.x) < 4) {
        down = true;
      }
    }
    // A null cursor makes the component use its parent's cursor.
    barometer.setCursor(down ? Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR) : null);

    // Reset the grabbed blob
    if (barometer.lastSeekIndex >= 0) {
      barometer.lastSeekIndex = -1;
      barometer.repaint();
    }
  }

  public void mouseDragged(MouseEvent e) {
    // Drags do nothing unless a seek index is grabbed.
    if (barometer.lastSeekIndex < 0) {
      return;
    }

    int o = e.getX() - barometer.bounds.x;

    // Restore if too far from the barometer bar
    int distance = 50;
    // Up to 50 pixels beyond either end is allowed; with widths 100 and 100, offsets from -49 to
    // 252 stay on the bar.
    if (o < 1 - distance || o > 2 + barometer.leftWidth + barometer.rightWidth + distance) {
      settings.resetIndex();
      return;
    }
    barometer.highlightIndex = barometer.indexAt(o, true);
    // A negative index means no position was found, so the gauge is left unchanged.
    if (barometer.highlightIndex >= 0) {
      barometer.updateGauge();
    }
    barometer.repaint();
  }
}
