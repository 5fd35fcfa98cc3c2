package com.quarelia.util;

import com.quarelia.WrappedText;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Paints a single image panel's image onto its canvas.
 */
class ImagePanelPainter extends ComponentInputTool
{
  final SingleImagePanel panel;    // panel whose output is to be painted

  ImagePanelPainter(SingleImagePanel panel, JComponent comp, String name)
  {
    super(comp, name);
    this.panel = panel;
    setDelay(100);
  }

  @Override
  public void onImageChanged(Canvas canvas)
  {
    if (panel.imageSource == null)
      return;

    // Draw the image now
    Rectangle imageViewBounds = new Rectangle(0, 0, panel.getWidth() - panel.getRightBorderWidth(), panel.getHeight() - panel.getBottomBorderHeight());
    Rectangle topBounds = new Rectangle(imageViewBounds);
    WrappedText wrappedText = panel.layoutText(topBounds);
    ((DrawRegion) canvas).createItem(panel.imageSource, null, panel.painter, imageViewBounds, topBounds, false, null, null, 0, panel.scale, null, 0, wrappedText).setShadeColors(panel.lightColor, panel.darkColor);
    detach();
  }
}
