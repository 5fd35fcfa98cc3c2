/*
 * Fixed-size check box with three states: null for indeterminate, TRUE and FALSE. A renderer draws
 * it, and its palette is swapped to match the state. cycleState moves null to TRUE, TRUE to FALSE,
 * and FALSE back to null. setState repaints and, when asked, notifies the registered change
 * listeners, while setValues chooses the palette for each state.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ThemeColor;
import com.quarelia.util.ValueUtils;

public class TriStateBox extends JComponent implements ElementListener, PointResolver, MarathonPreserveName, ValueProvider2 {

  private final ComponentBase renderer;
  /**
   * Starts as null, the indeterminate state.
   */
  Boolean state;
  private ThemeColor checkedValue;
  private ThemeColor uncheckedValue;
  private ThemeColor indeterminateValue;
  boolean animate;

  public TriStateBox() {
    this.state = null;
    this.animate = false;
    // The renderer is sized to the box size here; paint resizes it to the component's bounds
    // before each draw.
    renderer = new TriStateBoxRenderer(this, this, this, this.getBoxSize(), this.getBoxSize());
    this.renderer.setActive(true);
    this.renderer.addListener(this);
    this.renderer.setPaintMode(11);
    // Not opaque, so paint leaves the background unfilled unless this setting is changed.
    this.setOpaque(false);
  }

  @Override
  public Object getValue() {
    return this.state;
  }

  public Boolean getState() {
    return this.state;
  }

  public int getBoxSize() {
    return UiScale.getScaledSecondary();
  }

  @Override
  public Dimension getPreferredSize() {
    // Preferred, minimum and maximum sizes are the same square, so layouts do not stretch the box.
    return new Dimension(this.getBoxSize(), this.getBoxSize());
  }

  @Override
  public Dimension getMinimumSize() {
    return this.getPreferredSize();
  }

  @Override
  public Dimension getMaximumSize() {
    return this.getPreferredSize();
  }

  /**
   * Nothing is repainted when all three palettes and the animate flag are unchanged; equalObjects
   * lets any of the palettes be null.
   */
  public void setValues(ThemeColor checkedValue, ThemeColor uncheckedValue, ThemeColor indeterminateValue, boolean animate) {
    if (ValueUtils.equalObjects(this.checkedValue, checkedValue) && ValueUtils.equalObjects(this.uncheckedValue, uncheckedValue) && ValueUtils.equalObjects(this.indeterminateValue, indeterminateValue) && this.animate == animate) {
      return;
    }

    this.checkedValue = checkedValue;
    this.uncheckedValue = uncheckedValue;
    this.indeterminateValue = indeterminateValue;
    this.animate = animate;

    this.updateIcon();
    this.repaint();
  }

  /**
   * Picks the palette that matches the state: indeterminate for null, checked for TRUE and
   * unchecked for FALSE.
   */
  private void updateIcon() {
    boolean A = PopupState.isPopupEnabled();
    if (this.state == null) {
      this.renderer.setPalette(this.indeterminateValue);
      if (!A) {
        return;
      }
    }
    if (this.state) {
      this.renderer.setPalette(this.checkedValue);
      if (!A) {
        return;
      }
    }

    this.renderer.setPalette(this.uncheckedValue);
  }

  /**
   * The scale is passed to the renderer's setAlpha.
   */
  public void setScale(float scale) {
    this.renderer.setAlpha(scale);
    this.repaint();
  }

  public void resetAnimation() {
    this.renderer.flashPress();
  }

  @Override
  public void paint(Graphics g) {
    this.updateBounds();
    if (this.isOpaque()) {
      g.setColor(this.getBackground());
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
    }
    this.renderer.paint(g);
  }

  @Override
  public Point resolvePoint(ComponentBase component, Point pt, boolean loose) {
    return null;
  }

  /**
   * Each call moves the state one step and reports the call as handled.
   */
  @Override
  public boolean accepts(ComponentBase component) {
    this.cycleState();
    return true;
  }

  @Override
  public void onChange(ElementEvent change) {
  }

  private void updateBounds() {
    this.renderer.setBounds(0, 0, this.getWidth(), this.getHeight());
  }

  /**
   * Each step fires a change event.
   */
  public void cycleState() {
    boolean A = PopupState.isPopupDisabled();
    if (this.state == null) {
      this.setState(Boolean.TRUE, true);
      if (A) {
        return;
      }
    }
    if (this.state) {
      this.setState(Boolean.FALSE, true);
      if (A) {
        return;
      }
    }

    this.setState(null, true);
  }

  public void setState(Boolean state, boolean fireEvent) {
    // Setting the current state again does nothing and fires no event.
    if (ValueUtils.equalObjects(this.state, state)) return;

    this.state = state;
    this.updateIcon();
    this.repaint();
    if (fireEvent) this.fireStateChanged();
  }

  public void addChangeListener(ChangeListener listener) {
    this.listenerList.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    this.listenerList.remove(ChangeListener.class, listener);
  }

  /**
   * The listener list holds pairs of class and listener, so the walk starts at length minus 2 and
   * steps back by 2. The event object is created at the first matching listener and then reused.
   */
  protected void fireStateChanged() {
    boolean A = PopupState.isPopupDisabled();
    Object[] listeners = this.listenerList.getListenerList();
    ChangeEvent event = null;
    int n = listeners.length - 2;

    while (n >= 0) {
      if (listeners[n] == ChangeListener.class) {
        if (event == null) {
          event = new ChangeEvent(this);
        }

        ((ChangeListener) listeners[n + 1]).stateChanged(event);
      }

      n -= 2;
      if (!A) {
        return;
      }
    }

  }
}
