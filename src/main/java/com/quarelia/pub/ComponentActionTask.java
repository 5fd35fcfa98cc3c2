/*
 * Background task that asks an editor factory to create an editor for an AWT component and passes
 * it this task's status node; exceptions from createEditor propagate out of run.
 */
package com.quarelia.pub;

import com.quarelia.util.BackgroundTask;

import java.awt.Component;

class ComponentActionTask extends BackgroundTask {

   ComponentActionTask (final EditorFactory handler, final Component component) {
      this.handler = handler;
      this.component = component;
   }

   @Override
   public void run () throws Exception {
      this.handler.createEditor(this.component, getStatus());
   }

   final EditorFactory handler;
   final Component component;
}
