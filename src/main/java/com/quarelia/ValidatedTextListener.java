/*
 * Revalidates an IValidatedTextField whenever text is inserted or removed; changedUpdate, which
 * Swing fires for attribute changes, does nothing because the text itself is unchanged.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ValidatedTextListener implements DocumentListener {

  final IValidatedTextField field;

  ValidatedTextListener(final IValidatedTextField field) {
    this.field = field;
  }

  @Override
  public void removeUpdate(final DocumentEvent event) {
    field.refreshValidation();
  }

  @Override
  public void insertUpdate(final DocumentEvent event) {
    field.refreshValidation();
  }

  @Override
  public void changedUpdate(final DocumentEvent event) {
  }

}
