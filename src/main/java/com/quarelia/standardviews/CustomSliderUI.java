/*
 * Draws a slider with two square thumbs: the usual one at the current value, and a second one, the
 * bubble, at the value from the MaxTrackingSlider's getMaxValue. The basic UI computes size before
 * location, so calculateThumbLocation can place the bubble and the fill strip joining the two
 * thumb centres, which paintTrack then draws. paint draws both thumbs itself, in an order chosen
 * by thumbFirst, because paintThumb draws nothing.
 */
package com.quarelia.standardviews;

import com.quarelia.UiScale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

public class CustomSliderUI extends BasicSliderUI {

  Rectangle thumbBounds;
  /**
   * Strip painted by paintTrack, rebuilt on every thumb-location pass, so it is only set once
   * geometry has been computed.
   */
  Rectangle fillRect;

  MaxTrackingSlider sliderModel;

  boolean thumbFirst;
  boolean thumbHot;
  boolean trackActive;
  boolean bubbleActive;

  public CustomSliderUI(MaxTrackingSlider control) {
    super(control);
    this.sliderModel = control;
  }

  @Override
  public void installUI(JComponent c) {
    // Must exist before super.installUI, which computes the geometry and so reaches
    // calculateThumbSize, where thumbBounds is resized.
    thumbBounds = new Rectangle();
    super.installUI(c);
  }

  @Override
  protected BasicSliderUI.TrackListener createTrackListener(JSlider slider) {
    return new SliderTrackListener(this);
  }

  @Override
  protected void calculateThumbSize() {
    super.calculateThumbSize();
    // The bubble copies the thumb's size, so both are the same square from getThumbSize.
    thumbBounds.setSize(thumbRect.width, thumbRect.height);
  }

  @Override
  protected void calculateThumbLocation() {
    super.calculateThumbLocation();

    int bubbleCenter = xPositionForValue(sliderModel.getMaxValue());
    thumbBounds.x = bubbleCenter - thumbBounds.width / 2;
    thumbBounds.y = trackRect.y;

    int x1 = thumbRect.x + thumbRect.width / 2;
    int x2 = thumbBounds.x + thumbBounds.width / 2;
    // Runs from the thumb centre to the bubble centre, half the thumb's height and centred on it;
    // e.g. thumb x 10 and bubble x 50, both 12 wide, give x1 16, x2 56 and width 40. The width
    // goes negative when the max lies left of the value.
    fillRect = new Rectangle(x1, thumbRect.y + thumbRect.height / 4, x2 - x1, thumbRect.height / 2);

  }

  @Override
  protected Dimension getThumbSize() {
    int sz = UiScale.getScaledSecondary();
    return new Dimension(sz, sz);
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    int[] reset = BreakdownType.getDefaults();
    super.paint(g, c);
    Rectangle clip = g.getClipBounds();
    if (thumbFirst) {
      if (clip.intersects(thumbRect))
        drawThumb(g);
      if (!clip.intersects(thumbBounds))
        return;
      drawValueBubble(g);
      if (reset != null)
        return;
    }
    if (clip.intersects(thumbBounds))
      drawValueBubble(g);
    if (clip.intersects(thumbRect))
      drawThumb(g);
  }

  @Override
  public void paintTrack(Graphics g) {
    super.paintTrack(g);
    Graphics2D g2 = (Graphics2D) g;
    g2.setColor(trackActive ? Color.GRAY : Color.LIGHT_GRAY);
    g2.fill(fillRect);
    g2.setColor(Color.GRAY);
    g2.draw(fillRect);
  }

  /**
   * Empty so super.paint draws no standard thumb; paint draws both thumbs through paintThumbAt
   * instead.
   */
  @Override
  public void paintThumb(Graphics g) {
  }

  private void drawThumb(Graphics g) {
    paintThumbAt(g, thumbRect, thumbHot);
  }

  private void drawValueBubble(Graphics g) {
    paintThumbAt(g, thumbBounds, bubbleActive);
  }

  /** Paints a thumb in the bounds, darker while it is being dragged (hot), outlined like the track's fill. */
  private void paintThumbAt(Graphics g, Rectangle bounds, boolean hot) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setColor(hot ? Color.GRAY : Color.LIGHT_GRAY);
    g2.fillRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    g2.setColor(Color.GRAY);
    g2.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
  }

  /** The bounds of the slider's thumb, for the track listener (BasicSliderUI keeps them protected). */
  static Rectangle getThumbRect(CustomSliderUI ui) {
    return ui.thumbRect;
  }

}
