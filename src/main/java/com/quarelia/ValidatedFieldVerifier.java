/*
 * Swing input verifier for a validated text field that accepts input outright while the field
 * ignores changes, and otherwise only when parseText succeeds.
 */
package com.quarelia;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class ValidatedFieldVerifier extends InputVerifier {
  final IValidatedTextField validatedField;

  ValidatedFieldVerifier(IValidatedTextField validatedField) {
    this.validatedField = validatedField;
  }
    
  @Override
  public boolean verify(JComponent i) {
    if (validatedField.ignoreChanges)
      return true;
    
    boolean parsed = validatedField.parseText();
    return parsed;
  }
}
