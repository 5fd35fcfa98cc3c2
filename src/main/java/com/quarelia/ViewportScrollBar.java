/*
 * Scroll bar that, unless an increment was set explicitly, asks the view in its JScrollPane
 * viewport for unit and block increments. It falls back to the superclass value, or to a full
 * viewport extent for blocks. Static factories choose between a CompactScrollBar and a
 * ScalingPanel bar based on feature flags.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.plaf.UIResource;

public class ViewportScrollBar extends JScrollBar implements UIResource {

  public ViewportScrollBar(int orientation) {
    super(orientation);
  }

  /**
   * Null when the bar's parent is not a JScrollPane, which makes both increment getters use the
   * stored values.
   */
  JViewport getViewport2() {
    Container p = getParent();
    if (p instanceof JScrollPane) {
      return (((JScrollPane) p).getViewport());
    } else {
      return null;
    }
  }

  public void setUnitIncrement(int unitIncrement) {
    // Once a unit increment has been set, the view is no longer consulted; nothing resets this
    // flag.
    unitIncrementSet = true;
    super.setUnitIncrement(unitIncrement);
  }

  public int getUnitIncrement(int direction) {
    JViewport vp = getViewport2();
    if (unitIncrementSet || vp == null) {
      return super.getUnitIncrement(direction);
    }

    Component comp = vp.getView();
    if (comp instanceof Scrollable) {
      // A Scrollable view decides the step from the visible rectangle, the bar's orientation and
      // the direction.
      int inc = ((Scrollable) comp).getScrollableUnitIncrement(vp.getViewRect(), getOrientation(), direction);
      return inc;
    } else {
      int v = super.getUnitIncrement(direction);
      return v;
    }
  }

  public void setBlockIncrement(int blockIncrement) {
    // Once a block increment has been set, the view and the viewport extent are no longer
    // consulted; nothing resets this flag.
    blockIncrementSet = true;
    super.setBlockIncrement(blockIncrement);
  }

  public int getBlockIncrement(int direction) {
    JViewport vp = getViewport2();
    if (blockIncrementSet || vp == null) {
      return super.getBlockIncrement(direction);
    }
    Component comp = vp.getView();
    if (comp instanceof Scrollable) {
      int inc = ((Scrollable) comp).getScrollableBlockIncrement(vp.getViewRect(), getOrientation(), direction);
      return inc;
    } else if (getOrientation() == VERTICAL) {
      return vp.getExtentSize().height;
    } else {
      return vp.getExtentSize().width;
    }
  }

  private boolean unitIncrementSet;

  private boolean blockIncrementSet;

  public static JScrollBar createBasicScrollBar(boolean vertical) {
    return new ScalingPanel(vertical ? VERTICAL : HORIZONTAL, vertical);
  }

  public static JScrollBar createScrollBar(boolean vertical) {
    // The compact bar is used only when auto-update is on and the proxy is off; any other
    // combination gives the basic bar.
    if (FeatureFlags2.isAutoUpdate() && !FeatureFlags2.isProxyEnabled()) {
      return new CompactScrollBar(vertical ? VERTICAL : HORIZONTAL, vertical);
    } else {
      return createBasicScrollBar(vertical);
    }
  }

}
