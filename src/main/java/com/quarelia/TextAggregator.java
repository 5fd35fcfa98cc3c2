/*
 * Base for aggregators that read text from a column's value store. It keeps the default argument
 * classes and a name whose display form is the title, and offers first and last text lookups.
 * firstTextWhere walks the store's key array from the start and lastTextWhere from the end. Each
 * entry is tested for being non-null and, when rows is given, for its mapped row index being in
 * rows.
 */
package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.SortableName;

public abstract class TextAggregator extends AbstractAttribute {

  protected TextAggregator(SortableName filt, String eqn, SortableName count, Class classes[], SortableName ope, String exps) {
    super(filt, eqn, count, exps);
    argumentClasses = classes;
    resultNames = ope;
  }

  @Override
  public Class[] getDefaultClasses() {
    return argumentClasses;
  }

  @Override
  public String getTitle() {
    return resultNames.display();
  }

  protected final String firstText(DataTable2 c, int i) {
    // A null row set means the row filter is not applied.
    return firstTextWhere(c, i, (IntSet) null);
  }

  protected final String firstTextWhere(DataTable2 c, int i, IntSet rows) {
    String exps = AbstractAttribute.getContextName();
    DataModel dm = c.getData(i).getValueStore();
    String vtkey[] = (String[]) dm.getKey();
    int indexes[] = null;
    if (rows != null) {
      indexes = dm.getIndexes();
    }
    String exps2 = exps;
    for (int j = 0; j < vtkey.length; j++) {
      // indexes[j] maps key position j to a row, and it is fetched only when rows is non-null, so
      // the row check short-circuits before reading it.
      if (vtkey[j] != null && (rows == null || rows.contains(indexes[j]))) {
        return vtkey[j];
      }
      if (exps2 != null) {
        break;
      }
    }

    return null;
  }

  protected final String lastText(DataTable2 c, int i) {
    return lastTextWhere(c, i, (IntSet) null);
  }

  protected final String lastTextWhere(DataTable2 c, int i, IntSet rows) {
    DataModel dm = c.getData(i).getValueStore();
    String exps = AbstractAttribute.getContextName();
    String vtkey[] = (String[]) dm.getKey();
    int indexes[] = null;
    if (rows != null) {
      indexes = dm.getIndexes();
    }
    String exps2 = exps;
    for (int j = vtkey.length - 1; j >= 0; j--) {
      if (vtkey[j] != null && (rows == null || rows.contains(indexes[j]))) {
        return vtkey[j];
      }
      if (exps2 != null) {
        break;
      }
    }

    return null;
  }

  private final Class argumentClasses[];
  private final SortableName resultNames;
}
