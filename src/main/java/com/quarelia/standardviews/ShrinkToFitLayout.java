package com.quarelia.standardviews;

import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.List;

public class ShrinkToFitLayout extends TagCloudLayout {

  public ShrinkToFitLayout(List<ShapeLayout> tags, VisualisationView control, ItemLayoutView panel, Rectangle bounds, WeightedCache tagCache, Placement placer) {
    super(tags, control, panel, bounds, tagCache);
    this.placer = placer;
  }

  private final Placement placer;

  @Override
  protected void placeTags(List<ShapeLayout> cloud) {
    // create the bitmap we'll use to screen for collisions
    Rectangle aHitRect = new Rectangle(bounds.width, bounds.height);
    ShapeHitTester hitTest = new ShapeHitTester(aHitRect);
    String[] strings = ShapeLayout.getSharedArgs();

    PointSampler ptSrc = createSpaceFinder(getTagOptions());

    final int numItems = cloud.size();
    int itemIndex = 0;
    for (ShapeLayout cloudTag : cloud) {
      placeTag(cloudTag, itemIndex, numItems, hitTest, ptSrc);
      repositionTag(cloudTag);
      itemIndex++;
      if (strings == null)
        break;
    }
  }

  private void placeTag(ShapeLayout cloudtag, int itemIndex, int numItems, ShapeHitTester hitTest, PointSampler ptSrc) {
    // Get the html for this tag and find its dimensions.
    TextFlowLayout painter = createPainter(cloudtag);
    String html = getDisplayText(cloudtag, painter.font);
    String[] strings = ShapeLayout.getSharedArgs();

    int fullLength = html.length();
    if (getTagOptions().styleOptions.limitMaxCharacters)
      fullLength = Math.min(fullLength, getTagOptions().styleOptions.maxCharacters);
    WrappedText label = null;

    int dx = 0;
    int dy = 0;

    Point cellPoint = null;
    final int minLength = getStyle().tagOptions.styleOptions.truncateTagToFit ? Math.min(fullLength, 5) : fullLength;

    for (int i = fullLength; (cellPoint == null) && (i >= minLength); i--) {
      // Create a temp label we shrink to fit.

      label = renderTagLabel(cloudtag, painter, truncateText(html, i));
      if (label != null) {
        final Shape outline = label.getOutline();
        if (outline != null) {
          com.quarelia.util.Errors.enforceNoStall();
          // move the top left corner of the label to the origin.
          AffineTransform labelPos = new AffineTransform();

          dx = -outline.getBounds().x;
          dy = -outline.getBounds().y;

          labelPos.translate(dx, dy);
          Shape labelShape = labelPos.createTransformedShape(outline);

          // generate a hit test bitmap for this label.
          hitTest.setShape(labelShape, (int) getTagOptions().styleOptions.tagMargin);

          // set the starting point for the search according to the current placement strategy
          Point startPos = placer.place(hitTest, cloudtag, itemIndex, numItems, labelShape, random);

          // look for a pixel in the hit target that will not intersect with the label.
          cellPoint = ptSrc.sample(startPos, hitTest, random);
        }
      }
      if (strings == null)
        break;
    }

    // position the hit test bitmap and label where we found a suitable gap
    if (cellPoint != null) {
      hitTest.updatePosition(cellPoint.x, cellPoint.y);
      cloudtag.setTransform(label);

      // move the absolute location down/right to take into account the panel offset and the point we ended up at.
      cloudtag.setOffset(bounds.x + cellPoint.x + dx, bounds.y + cellPoint.y + dy);
    }

  }

}
