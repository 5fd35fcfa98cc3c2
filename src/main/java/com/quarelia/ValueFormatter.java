/*
 * Base for formatters that render a value for a table context under quoting, precision and
 * hidden-value options.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public abstract class ValueFormatter<V, C> {

  /**
   * A shared, mutable registry that class initialization fills with six singleton formatters in
   * the order listed.
   */
  static List<ValueFormatter> formatters = new ArrayList<ValueFormatter>();

  static {
    formatters.add(ValueChecker2.INSTANCE);
    formatters.add(TimestampReporter.INSTANCE);
    formatters.add(RuntimeFormatter.INSTANCE);
    formatters.add(CharsetUtils.INSTANCE);
    formatters.add(ScrollProbe.instance);
    formatters.add(SchemaResolver.INSTANCE);
  }

  protected abstract String format(V value, boolean quoted, long precision, boolean showHidden, C table);

}
