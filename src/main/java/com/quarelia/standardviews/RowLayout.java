package com.quarelia.standardviews;

import com.quarelia.util.BaseTask2;

/**
 * One candidate packing of a {@link RowTileLayout}: the rows that its tiles fall into for an ideal
 * row count, with each row's start, width and weight. {@link #next()} gives the candidate that
 * aims at one tile fewer per row.
 */
class RowLayout {

  final RowTileLayout owner;
  final float idealRowCount;
  final int tileCount;
  final float aspect;

  /** The ideal number of tiles in a row (the ideal row width in average tile sides). */
  final float scale;

  float maxRowWidth;
  float totalWeight;
  float[] rowWeights;
  float[] rowWidths;
  int[] rowStarts;

  RowLayout(RowTileLayout owner, float idealRowCount, int tileCount, float aspect) {
    this.owner = owner;
    this.idealRowCount = idealRowCount;
    this.tileCount = tileCount;
    this.aspect = aspect;
    this.scale = idealRowCount > 0 ? tileCount / idealRowCount : tileCount;
  }

  /**
   * The candidate with one tile fewer per row, its rows filled from the owner's tile weights;
   * null where a row would hold less than one tile.
   */
  RowLayout next() {
    final float nextScale = scale - 1;
    if (nextScale < 1 || owner.tileWeights == null) {
      return null;
    }
    final RowLayout candidate = new RowLayout(owner, tileCount / nextScale, tileCount, aspect);
    candidate.fill(owner.tileWeights);
    return candidate;
  }

  /** Breaks the tiles into rows as near to the ideal row width as their sides allow. */
  void fill(float[] tileWeights) {
    final int n = Math.min(tileCount, tileWeights.length);
    float totalTileWeight = 0;
    for (int i = 0; i < n; i++) {
      totalTileWeight += tileWeights[i];
    }
    final float averageTileWeight = n == 0 ? 1 : totalTileWeight / n;
    final float idealRowWeight = (float) Math.sqrt(averageTileWeight) * scale;

    final int[] starts = new int[Math.max(n, 1)];
    final float[] widths = new float[Math.max(n, 1)];
    final float[] weights = new float[Math.max(n, 1)];
    int rows = 0;
    float totalWeightThisRow = 0;
    int startNdx = 0;
    for (int i = 0; i < n; i++) {
      BaseTask2.checkCancelled();
      final float w = (float) Math.sqrt(tileWeights[i]);
      final float ainv = 1.0f / w;
      if (i > 0) {
        final boolean shouldStartNewRow = Math.abs(totalWeightThisRow + w - idealRowWeight) > Math.abs(totalWeightThisRow - idealRowWeight);
        if (shouldStartNewRow) {
          starts[rows] = startNdx;
          widths[rows] = totalWeightThisRow;
          maxRowWidth = Math.max(maxRowWidth, totalWeightThisRow);
          rows++;
          startNdx = i;
          totalWeight += ainv;
          weights[rows] = ainv;
          totalWeightThisRow = 0;
        }
      } else {
        totalWeight += ainv;
        weights[0] = ainv;
      }
      totalWeightThisRow += w;
    }
    starts[rows] = startNdx;
    widths[rows] = totalWeightThisRow;
    rows++;
    maxRowWidth = Math.max(maxRowWidth, totalWeightThisRow);

    this.rowStarts = new int[rows];
    this.rowWidths = new float[rows];
    this.rowWeights = new float[rows];
    System.arraycopy(starts, 0, rowStarts, 0, rows);
    System.arraycopy(widths, 0, rowWidths, 0, rows);
    System.arraycopy(weights, 0, rowWeights, 0, rows);
  }
}
