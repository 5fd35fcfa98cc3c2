/*
 * Builds a FilteredPageSource over the source of a Reader2 opened at a Grid limit, and picks the
 * class by MissingValueBehaviour. IGNORE gives a plain FilteredPageSource, REMOVE gives a
 * SelectedPageSource, and any other value raises IllegalStateException with key followed by that
 * value. createFromList and createFromInput unpack a ColumnFilter's columns and mode and pass them
 * on to create.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;

import java.util.List;

/**
 * Factory that creates a {@link FilteredPageSource} for the given {@link MissingValueBehaviour}.
 */
public class QueryFactory2 {
  private static final String key;

  static {
    // XOR-decodes the embedded message prefix; the first character is decoded before the length is checked
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 77;
        break;
      case 1:
        mask = 32;
        break;
      case 2:
        mask = 14;
        break;
      case 3:
        mask = 107;
        break;
      case 4:
        mask = 12;
        break;
      case 5:
        mask = 111;
        break;
      default:
        mask = 56;
        break;
      }
      chars[index] = (char) (chars[index] ^ (39 ^ mask));
      index++;
    } while (index < chars.length);
    key = new String(chars).intern();
  }

  public static FilteredPageSource create(ConnectorParameter parameter, List<ConnectorParameter> list, Reader2 cursor,
      Grid limit, List<String> headerRow, MissingValueBehaviour base2Filter, List<String> exclude, DataType2... types) {
    FilteredPageSource result;
    // The reader is opened before the switch, so it is opened even when the behaviour is then
    // rejected.
    SafeIterable source = cursor.open(limit).getSource();
    switch (base2Filter) {
    case IGNORE:
      result = new FilteredPageSource(source, parameter, list, headerRow, exclude, types);
      break;
    case REMOVE:
      result = new SelectedPageSource(source, parameter, list, headerRow, exclude, types);
      if (Bean.getMarkers() == null) {
        Bean.setMarkers(new String[5]);
      }
      break;
    default:
      throw new IllegalStateException(key + base2Filter);
    }
    return result;
  }

  public static FilteredPageSource createFromList(ConnectorParameter parameter, List<ConnectorParameter> list, Reader2 base,
      Grid limit, ColumnFilter values, List<String> headerRow, DataType2... types) {
    // Here values.columns fills create's headerRow slot, and this method's headerRow fills
    // create's exclude slot.
    return create(parameter, list, base, limit, values.columns, values.mode, headerRow, types);
  }

  public static FilteredPageSource createFromInput(ConnectorParameter parameter, List<ConnectorParameter> list, Reader2 base,
      Grid limit, ColumnFilter filter, DataType2... types) {
    // With invert set, the filter's columns serve as both the header row and the exclusion list;
    // otherwise exclude is null.
    return create(parameter, list, base, limit, filter.columns, filter.mode, filter.invert ? filter.columns : null, types);
  }
}
