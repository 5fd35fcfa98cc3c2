/*
 * Check box group of locale options whose every change is reported to the owning editor as an
 * edit; the chooser is only stored.
 */
package com.quarelia;

class ObjectOptionGroup extends CheckableOptionGroup<com.quarelia.util.LocaleOption> {
   final AbstractItemEditor owner;
   final LanguageChooser chooser;

   ObjectOptionGroup(LanguageChooser chooser, boolean editable, AbstractItemEditor owner) {
      super(editable);
      this.chooser = chooser;
      this.owner = owner;
   }

   @Override
   public void onChanged() {
      this.owner.notifyEdited();
   }
}
