/*
 * Lists the available locales as sorted LocaleItem entries and preselects the one whose string
 * form matches a current name. That name is the override set through setOverrideName, or else the
 * string form of the locale given to the constructor. compute fetches the locales and convertItems
 * rebuilds localeItems, the same list that pickDefault later scans. Setting a name also calls
 * setInput with an empty string.
 */
package com.quarelia;

import com.quarelia.util.LocaleNames;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class LocaleSelector
   extends ListSelectorBase<Object, Locale[], LocaleItem> {

   private final ArrayList<LocaleItem> localeItems;
   private final Locale locale;
   private String overrideName;

   LocaleSelector(Locale locale) {
      this.overrideName = null;
      this.localeItems = new ArrayList();
      this.locale = locale;
   }

   void setOverrideName(String name) {
      this.overrideName = name;
      this.setInput("");
   }

   String currentName() {
      return this.overrideName != null ? this.overrideName : this.locale.toString();
   }

   /**
    * With no items loaded this gives the configured name. Once items exist, it gives the string of
    * the single selected locale, or null when nothing is selected.
    */
   public String selectedName() {
      if (this.getCount() == 0) {
         return this.currentName();
      } else {
         String selectedName = null;
         List selected = this.getSelected();
         if (selected.size() == 1) {
            selectedName = ((LocaleItem)selected.get(0)).locale.toString();
         }

         return selectedName;
      }
   }

   /** Selects the locale of the given name: the name that {@link #setOverrideName} sets. */
   public void setSelectedLocale(String name) {
      this.setOverrideName(name);
   }

   /** The name of the selected locale: {@link #selectedName()}. */
   public String getSelectedLocale() {
      return this.selectedName();
   }

   /**
    * Ignores the list passed in and scans localeItems for the current name; it returns null when
    * no entry matches, and then assignItems selects nothing.
    */
   @Override
   protected LocaleItem pickDefault(List<LocaleItem> items) {
      LocaleItem match = null;

      for(LocaleItem li : this.localeItems) {
         if (ValueUtils.equalObjects(this.currentName(), li.locale.toString())) {
            match = li;
            break;
         }
      }

      return match;
   }

   @Override
   protected Locale[] compute(TaskNode taskNode, Object filter) {
      return LocaleNames.getAvailableLocales();
   }

   /**
    * Clears and refills the one shared list and returns it, so callers hold the same instance on
    * each call. When FieldEditorPanel reports a non-null current name, the loop stops after the
    * first locale, leaving at most one item. Sorting requires LocaleItem to be comparable.
    */
   @Override
   public List<LocaleItem> convertItems(Locale[] locales) {
      String currentName = FieldEditorPanel.getCurrentName();
      this.localeItems.clear();
      Locale[] localeArray = locales;
      int count = locales.length;
      int index = 0;

      while(index < count) {
         Locale loc = localeArray[index];
         LocaleItem li = new LocaleItem(loc);
         this.localeItems.add(li);
         ++index;
         if (currentName != null) {
            break;
         }
      }

      Collections.sort(this.localeItems);
      return this.localeItems;
   }
}
