/*
 * Floating toolbar overlay that sits at the top-right corner of its parent and fades in and out.
 * The main constructor builds a SyncedPanel toolbar and an OverlayControllerImpl. updateVisibility
 * gives the animator a target state, and setAlpha shows the panel for any nonzero alpha and hides
 * it at zero. Each change of visibility re-runs updateBounds. A one-shot timer drives
 * HideTimerListener, and a static offset is shared by all instances.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Transparent panel holding a floating toolbar, positioned at the top right of its parent.
 */
public class OverlayPanel extends JPanel implements ViewRefresh {
  
  /**
   * At class load this is 0, so defaultOffsetFlag returns 64 and the static block sets it to 94.
   */
  private static int offset;
  static {
    if(defaultOffsetFlag() != 0){
      setOffset(94);
    }
  }
  
  ToolbarComponent content;
  private OverlayController controller;
  boolean hidden = false;
  private float alpha = 0.f;

  private final AnimatedToggle animator;
  boolean ready;
  final Timer timer;

  public OverlayPanel(ActionContext context, DataTable2 manager) {
    // Read before construction, so when no registry instance exists the offset ends one above its
    // value at entry; for example, 94 becomes 95.
    int initialOffset = getOffset();
    animator = new SmoothAnimator(this, 280);
    ready = false;
    // Non-repeating, so each start fires HideTimerListener once after 1000 ms.
    timer = new Timer(1000, new HideTimerListener(this));
    timer.setRepeats(false);
    setOpaque(false);

    content = new SyncedPanel(this, context, manager, ToolbarPlacement.FLOATING);
    content.setFocusable(false);
    content.setAutoHide(false);
    content.setFillColor(ColorUtil.scaleAlpha(Color.WHITE, 0.9f));

    add(content);

    controller = new OverlayControllerImpl(this, context);

    
    timer.setRepeats(false);
    if(Bean.getRegistryInstance() == null){
      setOffset(initialOffset + 1);
    }
  }

  /** The bare overlay of a popup menu (ChangeSource): no toolbar, it covers the menu and takes the pointer's moves. */
  public OverlayPanel(ChangeSource menu) {
    // content and controller stay null here, so updateBounds returns at once; the menu argument is
    // not kept.
    animator = new SmoothAnimator(this, 280);
    ready = false;
    timer = new Timer(1000, new HideTimerListener(this));
    timer.setRepeats(false);
    setOpaque(false);
  }

  private void setHidden(boolean hide) {
    // An unchanged value returns early, so the animator is not restarted.
    if(hidden == hide) return;
    hidden = hide;
    updateVisibility();
  }

  @Override
  public void setVisible(boolean saver) {
    super.setVisible(saver);
    updateBounds();
  }

  @Override
  public void refreshView() {
    updateBounds();
  }

  public void updateBounds() {
    if(content == null) return;
    Dimension preferred = getPreferredSize();
    int parentWidth = getParent().getWidth();
    int scale = UiScale.getCompactSizeLevel();
    // x is parentWidth - width + scale and y is -scale: with a parent of 800, a width of 200 and a
    // scale of 2, the panel sits at (602, -2), pushed past the top-right edge by scale.
    setBounds(parentWidth - preferred.width + scale, -scale, preferred.width, preferred.height);
  }

  @Override
  public Component getView2() {
    return null;
  }

  final void updateVisibility() {
    // The target is true only when hidden is set, ready is true and the toolbar reports floating
    // visible; if any of these is false, the target is false.
    boolean saver = hidden && ready && content.isFloatingVisible();
    animator.animateTo(saver);
  }

  void setAlpha(float value) {
    // An unchanged alpha skips setVisible, which would otherwise recompute the bounds on every
    // call.
    if(value == alpha) return;
    alpha = value;
    if(alpha == 0) {
      setVisible(false);
    }else {
      setVisible(true);
    }
  }

  public void reset() {
    content.dispose();
    controller.dispose();
  }

  public static void setOffset(int offset) {
    OverlayPanel.offset = offset;
  }

  public static int getOffset() {
    return offset;
  }

  public static int defaultOffsetFlag()
  {
    // Returns 64 while the offset is still 0 and 0 otherwise.
    return getOffset() == 0 ? 0 | 64 : 0;
  }

}
