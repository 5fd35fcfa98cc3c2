package com.quarelia;

import com.quarelia.util.TaskNode;
import java.util.Locale;

/**
 * The locale selector of a field editor ({@link FieldEditorPanel}): it offers the locales it is given, with
 * the default locale selected until the editor loads the field's own.
 */
class EditorLocaleSelector
   extends LocaleSelector {

   private final Locale[] locales;

   EditorLocaleSelector(FieldEditorPanel owner, Locale[] locales) {
      super(Locale.getDefault());
      this.locales = locales;
   }

   @Override
   protected Locale[] compute(TaskNode taskNode, Object filter) {
      return this.locales;
   }
}
