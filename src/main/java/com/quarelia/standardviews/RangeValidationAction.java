/*
 * Checks the x and y text fields before a point edit proceeds. It first resets both borders and
 * the message label, then stops at the first failure. The failing field gets a red line border,
 * and the label gets a message built from lookupStrings and Messages entries. A field fails when
 * its value is invalid or equals the matching coordinate of bounds, so perform returns true only
 * when both fields pass.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction2;
import com.quarelia.IValidatedTextField;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

class RangeValidationAction extends BaseAction2 {
  private static final String[] lookupStrings;

  // Restores the obfuscated message texts from two packed sources of length-prefixed, XOR-encoded segments.
  static {
    final String[] result = new String[9];
    final int count = unpack("", 45, 47, result, 0);
    // The second call continues filling result from the index where the first stopped.
    unpack("", 6, 124, result, count);
    lookupStrings = result;
  }

  final PointEditDialog owner;

  final IValidatedTextField xField;

  final Point2D.Float bounds;

  final Border normalBorder;

  final IValidatedTextField yField;

  final JLabel messageLabel;

  RangeValidationAction(final PointEditDialog owner, final BaseAction2 parent, final IValidatedTextField alpha, final Border normalBorder, final IValidatedTextField omega, final JLabel messageLabel, final Point2D.Float bounds) {
    super(parent);
    this.owner = owner;
    this.xField = alpha;
    this.normalBorder = normalBorder;
    this.yField = omega;
    this.messageLabel = messageLabel;
    this.bounds = bounds;
  }

  /**
   * Segments follow the same length-prefixed layout as in NumericRange2, decoded here with this
   * class's own keyAt.
   */
  private static int unpack(final String packed, int segmentLength, final int mask, final String[] target, int count) {
    if (packed.isEmpty()) return count;
    int pos = 0;
    while (true) {
      target[count++] = decode(packed.substring(pos, pos + segmentLength), mask);
      pos += segmentLength;
      if (pos >= packed.length()) {
        return count;
      }
      segmentLength = packed.charAt(pos);
      pos++;
    }
  }

  private static String decode(final String text, final int mask) {
    final char[] chars = text.toCharArray();
    int i = 0;
    do {
      chars[i] ^= mask ^ keyAt(i);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static int keyAt(final int index) {
    switch (index % 7) {
      case 0: return 126;
      case 1: return 106;
      case 2: return 88;
      case 3: return 44;
      case 4: return 15;
      case 5: return 30;
      default: return 81;
    }
  }

  @Override public boolean perform(final ActionEvent e) {
    // Borders and the message are reset first, so a mark left by an earlier failed run does not
    // stay once the fields are corrected.
    this.xField.setBorder(this.normalBorder);
    this.yField.setBorder(this.normalBorder);
    final String[] lookup = lookupStrings;
    this.messageLabel.setText(lookup[2]);
    // x is checked before y, and each check returns at once, so at most one field is marked red
    // per run.
    if (!this.xField.isValueValid()) {
      this.xField.setBorder(BorderFactory.createLineBorder(Color.red));
      this.messageLabel.setText(lookup[6] + Messages.getString(lookup[3]) + lookup[8]);
      return false;
    } else if (!this.yField.isValueValid()) {
      this.yField.setBorder(BorderFactory.createLineBorder(Color.red));
      this.messageLabel.setText(lookup[7] + Messages.getString(lookup[0]) + lookup[4]);
      return false;
    }

    // getValue must return a Number here, or the cast throws ClassCastException.
    final float min = ((Number) this.xField.getValue()).floatValue();
    // This is an exact float comparison: with bounds.x at 0.0, an entry of 0 is rejected but
    // 0.0001 passes.
    if (min == this.bounds.x) {
      this.xField.setBorder(BorderFactory.createLineBorder(Color.red));
      this.messageLabel.setText(lookup[7] + Messages.getString(lookup[1]));
      return false;
    }

    final float max = ((Number) this.yField.getValue()).floatValue();
    // y is compared with bounds.y in the same exact way.
    if (max == this.bounds.y) {
      this.yField.setBorder(BorderFactory.createLineBorder(Color.red));
      this.messageLabel.setText(lookup[7] + Messages.getString(lookup[5]));
      return false;
    }

    return true;
  }
}
