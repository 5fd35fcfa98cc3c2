/*
 * Task that, when run, applies a source data definition to a target definition on a table through
 * SchemaLoader.apply, reporting progress to this task's status node.
 */
package com.quarelia.pub;

import com.quarelia.DataTable;
import com.quarelia.DefinitionHandler;
import com.quarelia.SchemaLoader;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.DataDefinition;

class ApplyDefinitionTask extends BaseTask3 {

   ApplyDefinitionTask (final DataTable dataTable, final DataDefinition sourceData, final DataDefinition targetData, final DefinitionHandler[] handlerArray) {
      this.table = dataTable;
      this.sourceData = sourceData;
      this.targetData = targetData;
      this.handlers = handlerArray;
   }

   @Override
   public void run () {
      // Only the first handler in the array is passed, so an empty array throws
      // ArrayIndexOutOfBoundsException here; the trailing true is a fixed argument to apply.
      SchemaLoader.apply(this.table, this.sourceData, this.targetData, this.handlers[0], getStatus(), true);
   }

   final DataDefinition sourceData;
   final DataTable table;
   final DataDefinition targetData;
   final DefinitionHandler[] handlers;
}
