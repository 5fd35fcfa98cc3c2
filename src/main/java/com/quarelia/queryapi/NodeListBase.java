/*
 * Base query that holds the list of axis results for each node dimension and a static string
 * table. The static initializer gives the table five empty slots when it is unset, and copies
 * share the node list with their source.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;

public class NodeListBase extends BaseQuery {

  protected NodeListBase(NodeListBase scr) {
    super(scr);
    // Copies the reference only, so the source and the copy see the same list and any change to
    // it.
    this.nodes = scr.nodes;
  }

  /** Node dimensions. */
  final protected ArrayList<AxisResult> nodes;

  protected NodeListBase(QueryContext4 context, GridQueryInput query, GridQueryOutput schema, ArrayList<AxisResult> nodes, boolean any) {
    super(context, query, schema, any);
    this.nodes = nodes;
  }
  static {
    if (getStrings() == null) {
      setStrings(new String[5]);
    }
  }
  private static String[] strings;
  public static void setStrings(String[] strings2) {
    strings = strings2;
  }
  public static String[] getStrings() {
    return strings;
  }

  public static String[] getCachedStrings() {
    return strings;
  }
}
