package com.quarelia;

import javax.swing.JComponent;

/**
 * Opens the weight selector of a field function row from the row's option button (FieldFunctionPanel): the row's
 * weight popup handler under the name the row gives it.
 */
class OptionButtonHandler extends WeightPopupHandler {

  OptionButtonHandler(FieldFunctionPanel owner, JComponent startButton) {
    super(owner, startButton);
  }
}
