package com.quarelia.dm._legacy;

import com.quarelia.DocumentState;
import com.quarelia.util.VoidTask;

class ToolType extends VoidTask {
   final TreeFolder input;
   final DocumentState options;
   final ItemTree owner;

   ToolType(ItemTree itemTree, TreeFolder treeFolder, DocumentState documentState) {
      this.owner = itemTree;
      this.input = treeFolder;
      this.options = documentState;
   }

   @Override
   public void run() throws Exception {
      ReportHelper.exportTo(this.input, this.options);
   }
}
