/*
 * Handles selection of a locale menu item by comparing the item's locale with the default or
 * current locale, chosen by the useDefaultLocale flag.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JCheckBoxMenuItem;

class LocaleMenuListener implements ActionListener {
   final MenuBase owner;
   final boolean useDefaultLocale;
   final Locale locale;
   final JCheckBoxMenuItem menuItem;
   LocaleMenuListener(final MenuBase owner, final boolean useDefaultLocale, final Locale locale, final JCheckBoxMenuItem menuItem) {
      this.owner = owner;
      this.useDefaultLocale = useDefaultLocale;
      this.locale = locale;
      this.menuItem = menuItem;
   }
   @Override
   public void actionPerformed(final ActionEvent ae) {
      final Locale currentLocale = useDefaultLocale ? com.quarelia.util.Locales.getDefaultLocale() : com.quarelia.util.Locales.getCurrentLocale();
      // If language and country match after trimming, the item is only re-selected and the owner
      // is not asked to switch locale.
      if (currentLocale.getLanguage().trim().equals(locale.getLanguage().trim()) && currentLocale.getCountry().trim().equals(locale.getCountry().trim())) {
         menuItem.setSelected(true);
         return;
      }
      owner.setLocale(locale);
   }
}
