/*
 * Binds a node to a non-null action context: it registers with the context while attached to a
 * host, takes acceptance and validity from the context, and on close may print a message and reset
 * the context's state.
 */
package com.quarelia;

import java.util.Objects;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.Filterable;

/**
 * Node bound to an action context, which registers itself with the context while attached.
 */
public class ConsoleReportingNode extends ModalWindowGuard implements Filterable {

  public final ActionContext source;

  public ConsoleReportingNode(final ActionContext source) {
    // A null context fails here, so later methods use source unchecked.
    super(Objects.requireNonNull(source));
    this.source = source;
  }

  @Override
  public boolean canClose() {
    // Short-circuits: printAndReset runs only if closeModalWindows returns false, and
    // super.canClose only if both do.
    return closeModalWindows() || printAndReset() || super.canClose();
  }

  private boolean printAndReset() {
    final String friendlyUnderslashAlert = logMessage;
    // Prints and resets only while the context has a modal.
    if (source.getModal() != null) {
      System.out.println(friendlyUnderslashAlert);
      source.state.reset();
      return true;
    }
    return false;
  }

  // Destination management

  @Override
  protected void onAdded(final NodeHost info) {
    super.onAdded(info);
    // Paired with onRemoved, so the context drops nodes once removed.
    source.addNode(this);
  }

  @Override
  protected void onRemoved(final NodeHost info) {
    super.onRemoved(info);
    source.removeNode(this);
  }

  // Action handling

  @Override
  public boolean accepts(final ActionContext context) {
    // The given context is ignored; the bound source decides.
    return source.isEnabled();
  }

  @Override
  public boolean isValid() {
    return source.isVisible();
  }

  private static final String logMessage;

  // Decodes the message
  static {
    final char[] chars = "".toCharArray();
    for (int j = 0; j < chars.length; j++) {
      // Each char is XORed with 43 and a mask that repeats every seven positions.
      chars[j] = (char) (chars[j] ^ (43 ^ mask(j)));
    }
    logMessage = new String(chars).intern();
  }

  private static int mask(final int index) {
    switch (index % 7) {
      case 0:
        return 81;
      case 1:
        return 41;
      case 2:
        return 76;
      case 3:
        return 38;
      case 4:
        return 19;
      case 5:
        return 24;
      default:
        return 31;
    }
  }
}
