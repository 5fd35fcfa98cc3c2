package com.quarelia;

class FinishingTask extends ItemSelector {
   final FieldMappingPanel2 panel;

   FinishingTask(FieldMappingPanel2 fieldmappingpanel2) {
      super();
      panel = fieldmappingpanel2;
   }

   @Override
   protected void onItemsChanged() {
      super.onItemsChanged();
      panel.commitFields();
      panel.closeDialog();
   }
}
