package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks a ChoiceFieldPanel dirty when its output text is edited, so that the
 * panel's refresh keeps the edited text instead of regenerating it.
 */
class DirtyFlagListener implements DocumentListener {

  final ChoiceFieldPanel panel;

  DirtyFlagListener(ChoiceFieldPanel panel) {
    this.panel = panel;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    panel.dirty = true;
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    panel.dirty = true;
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
  }
}
