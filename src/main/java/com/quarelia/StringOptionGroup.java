/*
 * Check box group of strings whose every change is reported to its ChoiceEditor as an edit.
 */
package com.quarelia;

class StringOptionGroup extends CheckableOptionGroup<String> {
   StringOptionGroup(ChoiceEditor cb, boolean editable) {
      super(editable);
      this.owner = cb;
   }

   @Override
   public void onChanged() {
      this.owner.notifyEdited();
   }

   final ChoiceEditor owner;
}
