/*
 * Reports a running count to a progress node as a label built from the formatted count, a singular
 * or plural label, and a suffix. The first update starts the node, and a null count sets progress
 * to full and finishes it. Once finished, the counter ignores further updates.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

public class ProgressCounter {
  private final TaskNode progressDialog;
  private final FormatSettings context;
  private boolean started = false;
  private boolean finished = false;
  private final String singularLabel;
  private final String pluralLabel;
  private final String suffix;
  private long count;

  /** The shared state value that the collecting writers consult while they write. */
  private static int value;

  public static int getValue() {
    return value;
  }

  public static void setValue(int value) {
    ProgressCounter.value = value;
  }

  public ProgressCounter(TaskNode progressDialog, FormatSettings formatContext, String singularLabel, String pluralLabel, String suffix) {
    this.progressDialog = progressDialog;
    this.context = formatContext;
    this.singularLabel = singularLabel;
    this.pluralLabel = pluralLabel;
    this.suffix = suffix;
  }

  public void setProgress(DataTable data) {
    // A null table ends the progress; otherwise the table's column count is added to the total.
    if (null == data) setCount(null);
    else setCount(Integer.valueOf(data.getColumnCount()));
  }

  public void setCount(Integer increment) {
    // Without a progress node, setCount does nothing.
    if (null == progressDialog) return;
    if (finished) return;
    if (!started) {
      progressDialog.start();
      started = true;
    }
    if (null == increment) {
      progressDialog.setProgress(1.0F);
      progressDialog.finish();
      finished = true;
    } else {
      addCount(increment);
    }
  }

  public void addCount(int increment) {
    count += increment;

    String formattedCount = ValueFormats.formatScaled(count, context);
    String label;
    // The singular label is used only when the total is exactly 1; a total of 0 or 2 uses the
    // plural label.
    if (count == 1) {
      label = formattedCount + " " + singularLabel + " " + suffix;
    } else {
      label = formattedCount + " " + pluralLabel + " " + suffix;
    }

    progressDialog.setIndeterminate(label);
  }
}
