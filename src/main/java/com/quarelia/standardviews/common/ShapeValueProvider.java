/*
 * Returns the name of the first secondary-view field that is a CaseInsensitiveName accepted by
 * FilterFlags.TableUpdater. Without a match it returns the missing value constant. When
 * AbstractLineChart.getGuard() returns non-null, the loop stops after the first field whether or
 * not it matched.
 */
package com.quarelia.standardviews.common;

import com.quarelia.CaseInsensitiveName;
import com.quarelia.Constants;
import com.quarelia.DataField;
import com.quarelia.DataSource;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

class ShapeValueProvider extends Expression<Object> {
  
  @Override
  public Object evaluate(PanelSource source, Key2 context) {
    int[] markerTypes = AbstractLineChart.getGuard();
    com.quarelia.ValueOwner sourceTable = source.getSecondaryView();
                         
    for (final Object e : sourceTable.getFields()) {
      if (e instanceof CaseInsensitiveName) {
        CaseInsensitiveName csc = (CaseInsensitiveName) e;                     
        if (com.quarelia.FilterFlags.TableUpdater.matches(csc)) {                   
          return csc.getName();
        }
      }
      if (markerTypes != null) {
        break;
      }
    }
    return Constants.missingValue.getValue();
  }

}
