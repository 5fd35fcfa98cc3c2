/*
 * Accepts only modal windows whose positioner flag is not set.
 */
package com.quarelia;

import com.quarelia.util.ModalWindow;
import java.awt.Component;
import java.awt.Window;

class ModalWindowFilter implements WindowPredicate {

  @Override
  public boolean accepts(Window window) {
    return window instanceof ModalWindow
      && !WindowPositioner.isWindowFlagSet((Component) window);
  }
}
