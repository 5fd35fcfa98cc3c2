package com.quarelia.standardviews.common;

import com.quarelia.CaseInsensitiveName;
import com.quarelia.ColumnNameList;
import com.quarelia.DataField;
import com.quarelia.ValueOwner;
import com.quarelia.DefaultValue;
import com.quarelia.Expression;
import com.quarelia.GeometryType;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.TypeRegistry2;
import com.quarelia.pub.Catalog2;

/**
 * Expression that resolves the name of the column containing the features to show on the Map,
 * for tables holding area or line geometries.
 */
class MapFeatureResolver extends Expression<ColumnNameList> {

  private static final String prefix = decode("");

  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 110;
          break;
        case 1:
          mask = 67;
          break;
        case 2:
          mask = 54;
          break;
        case 3:
          mask = 113;
          break;
        case 4:
          mask = 112;
          break;
        case 5:
          mask = 77;
          break;
        default:
          mask = 16;
          break;
      }
      chars[i] = (char) (chars[i] ^ (5 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
  @Override
  public ColumnNameList evaluate(PanelSource panelSource, Key2 key) {
    // When set, only the first field of the table is inspected
    final boolean modern = AbstractGraphRenderer.isModern();
    
    // Only relevant if the current view type is a Map
    if (Catalog2.forName(key.getRoot().typeName) != Catalog2.MAP) {
      return null;
    }

    // Use the first matching column of the table
    ValueOwner table = panelSource.getSecondaryView();
    final GeometryType geometryType = TypeRegistry2.recordType.parseEnum(new DefaultValue(table));
    if (!GeometryType.AREA.equals(geometryType) && !GeometryType.LINE.equals(geometryType))
      return null;
    for (CaseInsensitiveName column : table.getFields()) {
      if (column instanceof CaseInsensitiveName) {
        CaseInsensitiveName csc = column;
        if (com.quarelia.FilterFlags.TableRefresher.matches(csc)) {
          return new ColumnNameList(csc.getName());
        }
      }
      if (modern) {
        break;
      }
    }
    
    // No matching column: fall back to the default name
    return new ColumnNameList(new String[] {prefix + StandardView.resourceKey.getText()});
  }

}
