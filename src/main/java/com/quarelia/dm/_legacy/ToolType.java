/*
 * VoidTask that exports a TreeElement with the given FormatEditor settings through
 * ReportHelper.exportTo. Any exception from the export propagates out of run().
 */
package com.quarelia.dm._legacy;

import com.quarelia.FormatEditor;
import com.quarelia.util.VoidTask;

class ToolType extends VoidTask {
   final TreeElement input;
   final FormatEditor options;
   final ItemTree owner;

   ToolType(ItemTree itemTree, TreeElement treeFolder, FormatEditor documentState) {
      this.owner = itemTree;
      this.input = treeFolder;
      this.options = documentState;
   }

   @Override
   public void run() throws Exception {
      ReportHelper.exportTo(this.input, this.options);
   }
}
