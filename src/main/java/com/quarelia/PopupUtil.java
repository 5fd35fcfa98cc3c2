/*
 * Shows popup menus at a requested point, first moving that point so the whole menu stays on the
 * screen that contains it. Both show methods go through computePopupLocation, which works in
 * screen coordinates and converts back to the invoker's coordinates at the end.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ImageUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Helper class for showing popup menus - keeps the popup within the bounds of the screen at the requested location.
 */
public class PopupUtil {

  public static void showPopup(Component component, int x, int y, JPopupMenu menu) {
    Point point = computePopupLocation(component, x, y, menu);
    menu.show(component, point.x, point.y);
  }

  public static void showPopupAbove(final JPopupMenu menu, final Component invoker) {
    // The menu's top edge goes on the invoker's last pixel row, with its left edge aligned to the
    // invoker's left edge.
    showPopup(invoker, 0, invoker.getHeight() - 1, menu);
  }

  public static Point computePopupLocation(Component component, int x, int y, JPopupMenu menu) {
    int[] state = ComponentUtil.getState();
    
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, component);

    // walk up out of nested popup menus
    boolean continueDrilling;
    do {
      continueDrilling = false;
      if (component instanceof JPopupMenu) {
        component = ((JPopupMenu) component).getParent();
        continueDrilling = true;
      }
    } while (continueDrilling);
    GraphicsConfiguration gc = DelayedRepaintPanel.getGraphicsConfigAt(point);
    if (gc == null) {
      gc = ImageUtilities.defaultConfiguration();
    }

    Rectangle bounds = DelayedRepaintPanel.getScreenBounds(gc);
    Dimension size = menu.getPreferredSize();
    // Clamps so the menu's right and bottom edges stay on screen, e.g. bounds 0..1920 wide, menu
    // 200 wide, x 1800 gives 1720; the max steps then keep the left and top edges on screen.
    point.x = Math.min(bounds.x + bounds.width - size.width, point.x);
    point.y = Math.min(bounds.y + bounds.height - size.height, point.y);
    point.x = Math.max(bounds.x, point.x);
    point.y = Math.max(bounds.y, point.y);
    SwingUtilities.convertPointFromScreen(point, component);
    
    if (Bean.getRegistryInstance() == null) {
      ComponentUtil.setState(new int[2]);
    }
    
    return point;
  }

}
