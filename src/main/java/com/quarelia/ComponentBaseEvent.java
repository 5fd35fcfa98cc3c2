/*
 * Event object whose source is a ComponentBase, as the constructor's parameter type requires.
 */
package com.quarelia;

import java.util.EventObject;

public class ComponentBaseEvent extends EventObject {

  public ComponentBaseEvent(ComponentBase source) {
    super(source);
  }

}
