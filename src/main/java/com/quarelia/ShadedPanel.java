/*
 * Toolbar panel whose background comes from its owner's appearance, which fitToSpace also
 * summarizes as one color; with no appearance, painting draws fade edges and returns early only in
 * compact mode.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

class ShadedPanel extends com.quarelia.pub.ToolbarPanel
{
  final PanelOwner owner;

  ShadedPanel (final PanelOwner owner, String titleText, String helpHeading, String helpText, String helpURL)
  {
    super(titleText, helpHeading, helpText, helpURL);
    this.owner = owner;
  }
  
  @Override
  protected void maxWidth ()
  {
    super.maxWidth();
    // After the superclass step, pushes the control's current value to the owner so the owner
    // follows the control.
    owner.applyValue(control.getValue());
  }
  
  @Override @SuppressWarnings("unqualified-field-access")
  public void paintComponent (Graphics g)
  {
    // Read before painting; it decides whether a missing appearance ends painting after the fade
    // edges.
    boolean pass = DebugFlags.isCompactMode();
    super.paintComponent(g);
    final Appearance appr = owner.getAppearance();
    if (appr==null) {
      ScrollPaneBase2.drawFadeEdges(g, new Rectangle(getSize()));
      if (pass) return;
    }
    final Rectangle r = new Rectangle(getSize());
    // The size-only rectangle starts at y 0, so a 40-pixel-high panel gives (0,0,0,40): zero
    // width, with only the vertical extent carrying information.
    final Rectangle ref = new Rectangle(0, r.y, 0, r.y+r.height);
    ScrollPaneBase2.fillPaint(g, r, owner.createPaint(appr, ref));
  }

  @Override @SuppressWarnings("unqualified-field-access")
  public Color fitToSpace ()
  {
    final Appearance appr = owner.getAppearance();
    // Returns null with no appearance, whereas painting falls back to fade edges.
    if (appr==null) return null;
    final Rectangle r = new Rectangle(getSize());
    final Rectangle ref = new Rectangle(0, r.y, 0, r.y+r.height);
    return com.quarelia.util.ColorUtil.representativeColor(owner.createPaint(appr, ref));
  }

}
