/*
 * Reports whether something is enabled and whether its label is visible.
 */
package com.quarelia;

public interface Flagged {

  boolean isEnabled();

  boolean hasVisibleLabel();

}
