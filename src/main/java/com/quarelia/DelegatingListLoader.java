/*
 * Adapts a SelectionWorkerPanel to DelegatingWorker2 by forwarding selection start, selection end,
 * item conversion and background loading to it; on selection end the base behaviour runs first,
 * then children are notified, then the selection is finished.
 */
package com.quarelia;

import com.quarelia.util.TaskNode;
import java.util.List;

class DelegatingListLoader extends DelegatingWorker2 {

   final SelectionWorkerPanel service;

   DelegatingListLoader(SelectionWorkerPanel service) {
      this.service = service;
   }

   @Override
   public void onSelectionStart() {
      this.service.refresh();
   }

   @Override
   public void onSelectionEnd() {
      super.onSelectionEnd();
      this.service.notifyChildren();
      this.service.finishSelection();
   }

   @Override
   public List convertItems(Object filter) {
      return this.service.toList(filter);
   }

   @Override
   protected Object loadItems(TaskNode taskNode, Object filter) throws Exception {
      return this.service.doWork(taskNode, filter);
   }
}
