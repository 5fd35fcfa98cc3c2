/*
 * Defines a selection task for the chart panel whose name is built once, at class load. The task
 * is disabled while the panel has an overlay. Otherwise it hands the work to the panel's
 * child-item collection and returns that result.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Task2;

import java.util.List;

public class DataSelectionHandler extends AzaleaTask {

  private static final String taskName;

  static {
    // Decodes the task name with key 71 and a seven-entry mask table.
    char[] chars = "".toCharArray();
    int pos = 0;
    // Each character is XORed with 71 ^ the mask picked by its position mod 7; the length check
    // keeps the do-while from indexing into an empty array.
    if (chars.length > 0) do {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 110;
          break;
        case 1:
          mask = 124;
          break;
        case 2:
          mask = 124;
          break;
        case 3:
          mask = 6;
          break;
        case 4:
          mask = 115;
          break;
        case 5:
          mask = 96;
          break;
        default:
          mask = 92;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (71 ^ mask));
      pos++;
    } while (pos < chars.length);
    taskName = new String(chars).intern();
  }

  public DataSelectionHandler(ChartPanel owner) {
    super(owner, taskName);
  }

  @Override
  protected boolean isDisabled() {
    return owner.getOverlay() != null;
  }

  @Override
  protected boolean doWork(List<Task2> childItems, boolean layerSelectionChanged) {
    return owner.collectChildItems(childItems, layerSelectionChanged);
  }
}
