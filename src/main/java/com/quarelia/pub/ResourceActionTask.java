/*
 * Background task that asks an editor factory to create an editor for a resource and passes it
 * this task's status node for progress; exceptions from createResourceEditor propagate out of run.
 */
package com.quarelia.pub;

import com.quarelia.util.BackgroundTask;
import com.quarelia.util.res.Resource;

class ResourceActionTask extends BackgroundTask {

   ResourceActionTask (final ResourceBrowser owner, final EditorFactory handler, final Resource resource) {
      this.owner = owner;
      this.handler = handler;
      this.resource = resource;
   }

   @Override
   public void run () throws Exception {
      this.handler.createResourceEditor(this.resource, getStatus());
   }

   final EditorFactory handler;
   final Resource resource;
   final ResourceBrowser owner;
}
