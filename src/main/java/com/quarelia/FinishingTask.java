package com.quarelia;

class FinishingTask extends ItemSelector {
   final FieldMappingPanel2 panel;

   FinishingTask(FieldMappingPanel2 fieldmappingpanel2) {
      panel = fieldmappingpanel2;
      super();
   }

   @Override
   protected void onItemsChanged() {
      super.onItemsChanged();
      panel.commitFields();
      panel.closeDialog();
   }
}
