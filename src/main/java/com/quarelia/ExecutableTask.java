/*
 * Item selector built over the given items that, after the base change handling runs, tells the
 * page-setup panel to convert its setting.
 */
package com.quarelia;

class ExecutableTask extends ItemSelector {
   final PageSetupDialogPanel panel;

   ExecutableTask(PageSetupDialogPanel pagesetupdialogpanel, Object[] aobj) {
      super(aobj);
      panel = pagesetupdialogpanel;
   }

   @Override
   protected void onChanged() {
      super.onChanged();
      panel.convertSetting();
   }
}
