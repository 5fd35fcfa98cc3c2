package com.quarelia.standardviews;

import com.quarelia.TextLabel2;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The label style of a group row renderer: it leaves room at its right for the row's group colour borders (the
 * renderer's groupBorder, a 3-pixel matte border for each further colour of the row) and paints them there.
 */
class GroupRowStyle extends TextLabel2 {

  private final GroupRowRenderer owner;

  GroupRowStyle(final GroupRowRenderer owner) {
    this.owner = owner;
  }

  @Override
  protected int getRightBorderWidth() {
    if (owner.groupBorder == null) {
      return super.getRightBorderWidth();
    }
    return Math.max(super.getRightBorderWidth(), owner.groupBorder.getBorderInsets(owner).right);
  }

  @Override
  public void paint(final Graphics g) {
    super.paint(g);
    if (owner.groupBorder != null) {
      final Dimension size = getSize3();
      owner.groupBorder.paintBorder(owner, g, 0, 0, size.width, size.height);
    }
  }
}
