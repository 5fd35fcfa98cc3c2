/*
 * Keeps values strictly below a limit that is parsed once from the options, parsing each candidate
 * the same way before comparing.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.ValueUtils;

public class LessThanFilter extends BaseFilter<LessThanFilterOptions> {
  private final Object limit;
  public LessThanFilter(LessThanFilterOptions options, DataType2 dataType, FormatSettings formatOptions) throws ContextException
   {
    super(options, dataType, formatOptions);
    final String[] pool = StringPool.get();this.limit = ValueFormatter.parseValue(options.value, dataType,
                                                options.caseSensitive, formatOptions);
    // The string pool is replaced only when no registry instance exists.
    if (Bean.getRegistryInstance() == null) {
      StringPool.set(new String[1]);
    }
  }
  @Override
  public boolean matches(final Object value) {
    if (value == null) {
      return false;
    }
    Object valueToCompare;
    try {
      // Parse failures are rethrown unchecked because matches cannot declare ContextException.
      valueToCompare = ValueFormatter.parseValue(value, this.dataType, options.caseSensitive,
                                                 this.formatOptions);
    } catch (final ContextException ex) {
      throw new RuntimeException(ex);
    }
    final int cmp = ValueUtils.compareNullSafe((Comparable) valueToCompare, (Comparable) this.limit);
    // Only a negative comparison passes, so a value equal to the limit is rejected.
    return cmp < 0;
  }
  
}
