package com.quarelia.standardviews;

/**
 * The horizontal span that a value label of a {@link TableLayout} is centred in: its offset from the
 * left edge and its width. The chart views' createImage returns it for each item (BarChartView, ColumnLayout).
 */
class SpanRange {

  final double lower;

  final double upper;

  SpanRange(double lower, double upper) {
    this.lower = lower;
    this.upper = upper;
  }
}
