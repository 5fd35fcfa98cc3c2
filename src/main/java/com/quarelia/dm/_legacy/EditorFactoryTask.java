/*
 * Task that, when called, wraps its Resource in a StreamAdapter and passes it with the task's
 * context to EditorFactory.create, returning the factory that call builds.
 */
package com.quarelia.dm._legacy;

import com.quarelia.StreamAdapter;

/** Task that creates an EditorFactory. */
class EditorFactoryTask extends com.quarelia.util.ResultTask<com.quarelia.pub.EditorFactory> {
   final com.quarelia.util.res.Resource source;

   final ChangeType task;

   EditorFactoryTask( ChangeType task, com.quarelia.util.res.Resource source ) {
      this.task = task;
      this.source = source;
   }

   @Override
   public com.quarelia.pub.EditorFactory call() throws Exception {
      return com.quarelia.pub.EditorFactory.create( null, new StreamAdapter( this.source ), getContext(), null, false );

   }
}
