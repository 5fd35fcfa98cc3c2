/*
 * Base for factories that turn a wrapped row into a Criterion for one QueryNode subtype. A
 * process-wide string array is kept in a static field with a getter and a setter.
 */
package com.quarelia.queryapi;

import java.util.List;

public abstract class QueryFactory<T extends QueryNode> {

  public abstract Class<T> getEntityClass();

  public abstract Criterion createQuery(QueryDefinition query, NodeWrapper row, RequestOptions requestOptions, List<NamePair> nestedFieldList, ResultRegistry result);

  protected final T convertRow(NodeWrapper row) {
    // checkedCast checks the wrapped node against getEntityClass and returns it typed as T.
    return QueryHelper.checkedCast(row.getNode(), getEntityClass());
  }

  private static String[] stringTable;

  public static void setStringTable(String[] stringTable) {
    QueryFactory.stringTable = stringTable;
  }

  public static String[] getStringTable() {
    return stringTable;
  }

  static {
    // At class initialization, a three-slot array is installed if none has been set yet.
    if (getStringTable() == null)
      QueryFactory.setStringTable(new String[3]);
  }
}
