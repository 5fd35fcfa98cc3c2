/*
 * Wraps a Locale for lists: it shows the locale's name in the display locale and sorts
 * alphabetically by that shown text, not by locale code.
 */
package com.quarelia;

import java.util.Locale;

class LocaleItem implements Comparable<LocaleItem> {

  Locale locale;

  LocaleItem(Locale locale) {
    this.locale = locale;
  }

  @Override
  public String toString() {
    return locale.getDisplayName(com.quarelia.util.Locales.displayLocale());
  }

  @Override
  public int hashCode() {
    return locale.hashCode();
  }

  @Override
  public int compareTo(LocaleItem o) {
    return toString().compareTo(o.toString());
  }

}
