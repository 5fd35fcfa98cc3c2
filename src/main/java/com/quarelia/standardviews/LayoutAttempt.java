package com.quarelia.standardviews;

import java.awt.geom.Point2D;

/**
 * One try at laying out the value ticks of a {@link RadarPainter}: the ticks that the scale gives when each
 * takes the font height times the adjustment along a spoke, how many of them fall inside the value range and
 * the height between two of them. {@link #apply()} makes the painter's tick outlines, points and labels.
 */
class LayoutAttempt {
  final RadarPainter painter;
  final AxisScale scale;
  final double min;
  final double max;
  /** The ticks inside the value range. */
  final int count;
  /** The distance between two ticks along a spoke. */
  final float height;

  LayoutAttempt(final RadarPainter painter, final float adjustment, final int fontHeight, final AxisScale scale) {
    this.painter = painter;
    this.scale = scale;
    this.min = painter.radar.minValue;
    this.max = painter.radar.maxValue;

    final double range = max - min;
    if (!(range > 0) || fontHeight <= 0 || painter.spokeLength <= 0) {
      this.count = 0;
      this.height = 0;
      return;
    }

    scale.setTickCount(Math.max(2.0, Math.floor(painter.spokeLength / (fontHeight * adjustment))));
    final double step = scale.getStep();
    int ticks = 0;
    for (double tick = scale.getFirstTick(); tick <= scale.getLastTick() + step / 2; tick += step) {
      if (tick >= min - step / 1000 && tick <= max + step / 1000)
        ticks++;
    }
    this.count = ticks;
    this.height = (float) (painter.spokeLength * step / range);
  }

  /** Puts the tick outlines, the tick points and their labels into the painter. */
  void apply() {
    painter.labelHeight = (int) height;
    painter.spokePaths.clear();
    painter.tickPoints.clear();
    painter.shapes.clear();
    if (count == 0)
      return;

    final double step = scale.getStep();
    for (double tick = scale.getFirstTick(); tick <= scale.getLastTick() + step / 2; tick += step) {
      if (tick < min - step / 1000 || tick > max + step / 1000)
        continue;
      final float fraction = (float) ((tick - min) / (max - min));
      painter.spokePaths.add(painter.buildSpokePath(fraction));
      final Point2D.Float point = painter.radar.spokePoint(0, fraction, true);
      painter.tickPoints.add(point);
      final String text = painter.radar.format != null ? painter.radar.format.format(Double.valueOf(tick)) : String.valueOf(tick);
      painter.shapes.add(painter.createLabel(point, text));
    }
  }
}
