package com.quarelia;

class ExecutableTask extends ItemSelector {
   final PageSetupDialogPanel panel;

   ExecutableTask(PageSetupDialogPanel pagesetupdialogpanel, Object[] aobj) {
      panel = pagesetupdialogpanel;
      super(aobj);
   }

   @Override
   protected void onItemsChanged() {
      super.onItemsChanged();
      panel.convertSetting();
   }
}
