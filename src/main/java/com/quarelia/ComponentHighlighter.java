/*
 * Contract for marking Swing components visually: showing and hiding hints, marking and clearing
 * errors, highlighting and marking, setters that take an explicit on/off flag, and a call that
 * clears every highlight.
 */
package com.quarelia;

import javax.swing.JComponent;

public interface ComponentHighlighter {

  public void clearHighlights();

  public void showHint(JComponent c);

  public void hideHint(JComponent c);

  public void markError(JComponent c);

  public void clearError(JComponent c);

  public void setErrorFlag(JComponent c, boolean error);

  public void setHintFlag(JComponent c, boolean highlight);

  public void setHighlight(JComponent c, boolean highlight);

  public void setMarked(JComponent c, boolean marked);

}
