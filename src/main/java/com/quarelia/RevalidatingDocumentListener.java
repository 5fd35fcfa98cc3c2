/*
 * Revalidates a DecimalSliderField's text field and then the field itself on every document
 * change.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RevalidatingDocumentListener implements DocumentListener {

  final DecimalSliderField f;

  RevalidatingDocumentListener(DecimalSliderField instance) {
    f = instance;
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    // The inner text field goes first, then the outer field, so layout can resize both to fit the
    // new text.
    f.textField.revalidate();
    f.revalidate();
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    f.textField.revalidate();
    f.revalidate();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    f.textField.revalidate();
    f.revalidate();
  }

}
