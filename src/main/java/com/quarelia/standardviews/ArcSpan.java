package com.quarelia.standardviews;

import java.awt.geom.Arc2D;

/**
 * The angular span of a pie slice's arc, in degrees: its start (brought into 0..360) and its extent,
 * as the pie chart compares two slices for overlap.
 */
class ArcSpan {

  final PieChartView chart;

  /** The start angle; the caller may shift it to compare two spans from a common origin. */
  double start;

  final double extent;

  ArcSpan(PieChartView chart, Arc2D arc) {
    this.chart = chart;
    double angle = arc.getAngleStart() % 360.0D;
    if (angle < 0.0D) {
      angle += 360.0D;
    }
    this.start = angle;
    this.extent = arc.getAngleExtent();
  }

  /** The angle at which the span ends. */
  double end() {
    return start + extent;
  }
}
