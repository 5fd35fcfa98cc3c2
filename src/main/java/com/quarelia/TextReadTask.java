/*
 * Reads a panel's text field as a result task, returning the text that getText gives at the moment
 * call runs.
 */
package com.quarelia;

import com.quarelia.util.ResultTask2;

  class TextReadTask extends ResultTask2<String> {

          final TextInputPanel field;

          TextReadTask(TextInputPanel field) {
            super();
            this.field = field;

          }

             @Override
             public String call() {
                return field.textField.getText();
              }

}
