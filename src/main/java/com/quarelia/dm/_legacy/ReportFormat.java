/*
 * Singleton display item whose label doubles as its name and which sits in FormatRegistry's report
 * category. Asking for its parent gives a new EmailPublishTask, and its editor is an
 * EmailPublishPanel built from the caller's arguments.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractDisplayItem;
import com.quarelia.FormatRegistry;
import com.quarelia.NameFilter3;
import com.quarelia.Callback4;
import com.quarelia.Owner2;
import com.quarelia.pub.EditorFactory;

public class ReportFormat extends AbstractDisplayItem<ReportFormat, EmailPublishTask, EmailPublishPanel> {
  private static int state;

  static {
    if (getState() == 0) {
      setState(23);
    }
  }

  private static final String label = "".intern();
  public static final ReportFormat INSTANCE = new ReportFormat();

  private ReportFormat() {

  }

  public String getCategory() {
    return FormatRegistry.REPORT_CATEGORY;
  }

  @Override
  public String getLabel() {
    return label;
  }

  /** The name of the format: its label. */
  @Override
  public String getName() {
    return label;
  }

  /** The format names no icon of its own (a blank one shows). */
  @Override
  public String getIconKey() {
    return null;
  }

  @Override
  public EmailPublishTask getParentItem() {
    // A new task is made on every call, so two callers never share one.
    return new EmailPublishTask();
  }

  @Override
  public EmailPublishPanel createComponent(Owner2 nameChangeOwner, EditorFactory editorFactory, NameFilter3[] autolockedNames, NameFilter3 containerName, boolean unlocked, boolean expression) {
    // nameChangeOwner must be a Callback4, or the cast throws ClassCastException; the expression
    // flag is not passed on.
    return new EmailPublishPanel((Callback4) nameChangeOwner, editorFactory, autolockedNames, containerName, unlocked);
  }

  public static void setState(int state) {
    ReportFormat.state = state;
  }

  public static int getState() {
    return state;
  }

  public static int getStateCode() {
    if (getState() == 0) {
      return 33;
    }
    return 0;
  }
}
