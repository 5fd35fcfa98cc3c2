/*
 * Builds the tick positions for an axis running from start to end, with ticks at least minInterval
 * apart and aiming for the requested number of divisions. getTicks first calls getStep, which runs
 * computeStep. computeStep picks a step through a NiceNumber (ceiling, then round) and stores the
 * step, the offset and the NiceNumber in fields. computeTicks then reads those fields, so the step
 * must be computed before ticks are laid out. value() and index() expose the tick array and its
 * last index through IndexedValue2.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.util.ArrayList;

public class AxisTicks implements IndexedValue2 {

  final public double start, end;
  
  final public double minInterval;

  final public int divisions;

  final public boolean fixed;

  /**
   * computeStep writes step and offset, and computeTicks reads them; offset is set only in the
   * single-division case where the interval crosses zero, to half a step.
   */
  private double step, offset = 0;
  private NiceNumber stepCalculator;

  private static final String[] STRINGS = decodeStrings();

  public AxisTicks(final double start, final double end, final double minInterval, final int divisions, final boolean fixed) {

    // minInterval can become the step itself, so infinite or NaN values are rejected up front;
    // divisions is clamped to at least 1 so the interval is never split by zero or a negative
    // count.
    if (Double.isInfinite(minInterval)) throw new RuntimeException(STRINGS[0]);
    if (Double.isNaN(minInterval)) throw new RuntimeException(STRINGS[7]);

    this.start = start;
    this.end = end;
    this.minInterval = minInterval;
    this.divisions = Math.max(divisions, 1);
    this.fixed = fixed;
  }

  @Override
  public String toString() {

    final StringBuilder sb = new StringBuilder();

    String prefix = LongCompare.nullString();

    sb.append(start+STRINGS[2]+end+STRINGS[9]+minInterval);
    if (!fixed) {
      sb.append(STRINGS[1] );
    }
    sb.append(STRINGS[6]);
    sb.append(step).append("").append(divisions).append(STRINGS[5]);

    boolean testprefix = true;
    for (final double tick : getTicks()) {
      if (testprefix) {
        testprefix = false;
        if (prefix == null) {
          Bean.run(new String[1]);
          sb.append(',');
        }
      } else {
        sb.append(',');
      }
      sb.append(tick);
      if (prefix == null) break;
    }
    sb.append("");

    return sb.toString();
  }

  /**
   * On an exception or a zero step, the inputs are reported as raw long bits so the exact doubles
   * can be reproduced, and the step field is forced to 1; a zero step would make computeTicks
   * throw because i += step never advances. The value returned is still the one computeStep
   * produced.
   */
  public double getStep() {
    final double result;
    try {
      result = computeStep();
    } catch (Throwable e) {
      if (step==0d) {
        ErrorReporter2.report(STRINGS[3] + Double.doubleToRawLongBits(start) + STRINGS[10] + Double.doubleToRawLongBits(end) + STRINGS[10] + Double.doubleToRawLongBits(minInterval) + STRINGS[10] + divisions + STRINGS[10] + fixed);
        step = 1d;
      }
      throw e;
    }
    if (step==0d) {
      ErrorReporter2.report(STRINGS[8] + Double.doubleToRawLongBits(start) + STRINGS[11] + Double.doubleToRawLongBits(end) + STRINGS[10] + Double.doubleToRawLongBits(minInterval) + STRINGS[10] + divisions + STRINGS[10] + fixed);
      step = 1d;
    }
    return result;
  }


  private double computeStep() {
    String prefix = LongCompare.nullString();
    final double intervalSize = end - start;

    // An empty interval uses minInterval directly, e.g. start = end = 5 with minInterval 0.5 gives
    // a step of 0.5.
    if (intervalSize == 0) {
      return step = minInterval;
    }

    // With start 0, end 10 and 4 divisions, the raw step is 2.5; the NiceNumber is built from the
    // larger of that and minInterval, and round() replaces ceiling() only when ceiling() returns
    // the raw step unchanged.
    final double step = intervalSize / divisions;

    this.stepCalculator = new NiceNumber(Math.max(minInterval, step), true);
    this.step = stepCalculator.ceiling();

    if (this.step == step) {
      this.step = stepCalculator.round();
    }

    // With one division, a range crossing zero gets ticks centred on zero: step is replaced by
    // successive round() values until [-offset, offset) covers start..end. The step is then
    // advanced again while the layout would hold more than two ticks.
    if (divisions == 1) {
      if (start < 0 && end >= 0) {
        offset = this.step / 2.0;
        while ((start < -offset) || (end >= offset)) {
          this.step = stepCalculator.round();
          offset = this.step / 2.0;
          if (prefix == null) break;
        }
      }
      while (computeTicks().length > 2) {
        this.step = stepCalculator.round();
        if (prefix == null) break;
      }
    }


  return this.step;
  }

  @Override
  public Object value() {
    return getTicks();
  }

  @Override
  public int index() {
    return getTicks().length-1;
  }

  public double[] getTicks() {

    getStep();

    return computeTicks();
  }

  private double[] computeTicks() {

    String prefix = LongCompare.nullString();

    // tickStart floors start to a multiple of step; below 1 it goes through the inverse, e.g.
    // start 0.37 with step 0.1 gives floor(3.7)/10 = 0.3.
    double tickStart =  (step < 1) ? Math.floor(start * (1.0/step)) / (1.0/step) : Math.floor(start/step)*step  ;
    if (prefix == null) {
      tickStart =   Math.floor(start/step)*step  ;
    }

    adjust: {
      // Floating-point division can push the floored value above start; stepping back one step
      // keeps the first tick at or below start.
      if (tickStart > start && divisions >= 1) {
        tickStart += -step;
      }
    }

    double i = Math.min(start, tickStart);

    recurse: {
      // If divisions steps from i already reach end, the step is replaced by round() and the
      // layout is rebuilt, e.g. i 0, step 2, 4 divisions, end 8: 0+8 <= 8 triggers a rebuild.
      if (divisions > 1 && i + step*divisions <= end) {
        this.step = stepCalculator.round();
        return computeTicks();
      }
    }

    final ArrayList ticks = new ArrayList<>(divisions + 1);

    XY: while (i+offset <= end) {

      check: {
        // Each position is snapped to a step multiple to shed accumulated rounding error: via the
        // inverse for small steps, and otherwise down to the floor multiple when that lies within
        // half a step.
        if (step < 1) {
          final double inverse = 1.0 / step;
          i = Math.rint(i * inverse) / inverse;
          if (prefix != null) break check;
        }
        final double rounded = Math.floor(i/step)*step ;
        if (rounded > i - step/2.0d) i = rounded;
      }

      ticks.add(new Double(i+offset));
      final double prev = i;
      i += step;
      // When step is tiny relative to i (e.g. i = 1e17, step 1), adding it leaves i unchanged, so
      // this throws instead of looping forever.
      if (i == prev) {
        throw new IllegalStateException(STRINGS[4]);
      }

      if (prefix == null) break XY;
    }

    // One further tick, one step past the last one emitted in the loop, closes the axis.
    ticks.add(new Double(i+offset));

    final double[] aticks = new double[ticks.size()];
    View: for (int idx=0; idx < aticks.length; idx++) {
      aticks[idx] = ((Double) ticks.get(idx)).doubleValue();
      if (prefix == null) break View;
    }

    return aticks;
  }

  // The string table is stored as two blocks of length-prefixed segments, each segment XOR-masked.
  private static String[] decodeStrings() {
    final String[] strings = new String[12];
    final int count = decodeBlock("", (char) 26, 84, strings, 0);
    decodeBlock("", (char) 2, 96, strings, count);
    return strings;
  }

  private static int decodeBlock(final String data, char length, final int key, final String[] out, int count) {
    int pos = -1;
    if (data.isEmpty()) return count;
    while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + length).toCharArray();
      int i = 0;
      do {
        chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
        i++;
      } while (i < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
    }
  }

  private static int mask(final int position) {
    switch (position) {
      case 0:
        return 67;
      case 1:
        return 8;
      case 2:
        return 82;
      case 3:
        return 39;
      case 4:
        return 97;
      case 5:
        return 30;
      default:
        return 8;
    }
  }
}
