/*
 * A Grid of IntRange cells over a ValueGrid2 of the given size. computeDistances scans every cell
 * row by row and keeps, for each cell's range, the smallest integer part of its stored distance in
 * a PairCountMap.
 */
package com.quarelia.datamodel;

import java.util.concurrent.atomic.AtomicInteger;

public class RouteFinder extends Grid<IntRange> {

  public RouteFinder(int x, int y, CostFunction function) {
    // Ranges with the same first and second values give true. Otherwise the result is true when b
    // costs more: with cost(v)=v, a=(1,2) and b=(2,2), 3 against 4 gives true.
    super(new ValueGrid2(x, y), (a, b) -> {
      int x1 = a.getRange().getFirst(), y1 = a.getRange().getSecond();
      int x2 = b.getRange().getFirst(), y2 = b.getRange().getSecond();
      if((x1==x2) && (y1==y2)) return true;
      double r1 = function.cost(x1) + function.cost(y1);
      double r2 = function.cost(x2) + function.cost(y2);
      return r2 > r1;
    });
  }

  public PairCountMap computeDistances() {
    int[] flags = ScanState.flags();
    PairCountMap result = new PairCountMap();
    for(int y = 0; y < height; y++) {
      for(int x = 0; x < width; x++) {
        Double valueD = get(x, y);
        // Do nothing if there is no valid distance.
        if (valueD != null) {
          // Keep the smallest value seen for each range.
          AtomicInteger valueA = result.get(cell(x, y).getRange());
          if (valueA == null) {
            // The value is truncated by intValue, so 2.7 is stored and compared as 2.
            result.setCount(cell(x, y).getRange(), valueD.intValue());
          } else {
            int value = valueA.intValue();
            if (value > valueD.intValue()) result.setCount(cell(x, y).getRange(), valueD.intValue());
          }
        }
        if (flags == null) break;
      }
      if (flags == null) return result;
    }
    return result;
  }
}
