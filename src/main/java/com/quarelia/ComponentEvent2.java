/*
 * AWT event with id 0 whose source is a ZoomPanModel, which getComponent returns already typed.
 */
package com.quarelia;

import java.awt.AWTEvent;

public class ComponentEvent2 extends AWTEvent {
   ZoomPanModel component;

   public ComponentEvent2(ZoomPanModel component) {
      super(component, 0);
      this.component = component;
   }

   public ZoomPanModel getComponent() {
      return this.component;
   }
}
