/*
 * Change listener that passes each changed id to ErrorReporter2.report; the committed flag is not
 * read.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;

class TextSubmitListener implements ChangeListener2 {

  final TextSubmitHost host;

  TextSubmitListener(TextSubmitHost host) {
    super();
    this.host = host;
  }

  @Override
  public void onChanged(String id, boolean committed) {
    ErrorReporter2.report((Object) id);
  }
}
