/*
 * Orders keys as strings with LongCompare under a fixed locale. Keys that are not Strings throw
 * ClassCastException, and reversed gives back this same order.
 */
package com.quarelia.util;

@SuppressWarnings({ "unchecked", "rawtypes" })
class LocaleComparator implements Partitioner {
  final String locale;
  LocaleComparator( String locale ) {
    this.locale = locale;
  }
  @Override
  public int compare( Object key1, Object key2 ) {
    return com.quarelia.util.LongCompare.compare( (String)key1, (String)key2, locale );
  }
  @Override
  public Partitioner reversed() {
    return this; // do not attempt any reversal
  }
}
