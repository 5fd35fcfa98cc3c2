/*
 * Item selector that, after the base change handling, commits the field-mapping panel's fields and
 * only then closes its editor.
 */
package com.quarelia;

class FinishingTask extends ItemSelector {
   final FieldMappingPanel2 panel;

   FinishingTask(FieldMappingPanel2 fieldmappingpanel2) {
      super();
      panel = fieldmappingpanel2;
   }

   @Override
   protected void onChanged() {
      super.onChanged();
      panel.commitFields();
      panel.closeEditor();
   }
}
