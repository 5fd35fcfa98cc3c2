/*
 * Builds and navigates a nested grid of cells on the schema: one ArrayList level per axis, sized
 * by that axis's header count, with a HashMap per cell created on first access. initCells lays out
 * the grid, and cellFor then finds or creates the map for one index path.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Project extends NodeListBase {

  public Project(CellsQuery q) {
    super(q);
  }

  public void initCells() {
    schema.cells = buildCells(0);
  }

  /**
   * Recurses once per axis and returns null at depth axisCount, leaving leaf slots empty until
   * cellFor fills them. With the string table set and two axes of 3 and 2 headers, it returns a
   * list of 3 lists, each holding 2 nulls.
   */
  private Object buildCells(int depth) {
    String[] strings = NodeListBase.getStrings();
    if (depth==axisCount)
      return null;
    int n = nodes.get(depth).source.headers.size();
    ArrayList<Object> result = new ArrayList<>(n);
    for (int i=0;i<n;i++) {
      result.add(buildCells(depth+1));
      if (strings==null)
        break;
    }
    return result;
  }

  /**
   * index holds one header position per axis. With no axes the whole cells object is a single
   * lazily created map; otherwise initCells must have run first, since each level is cast to
   * ArrayList and indexed.
   */
  public HashMap<String,Object> cellFor(List<Integer> index) {
    assert index.size()==axisCount;
    // no dimensions
    if (axisCount==0) {
      if (schema.cells==null)
        schema.cells = new HashMap<>();
      return (HashMap<String,Object>)schema.cells;
    }
    // follow index path up to last axis
    Object results = schema.cells;
    assert results!=null;
    for (int depth=0;;depth++) {
      int i = index.get(depth);
      Object result = ((ArrayList<Object>)results).get(i);
      // last axis contains cell result
      if (depth==axisCount-1) {
        // A null leaf means the cell has not been requested yet, so a new map is stored there and
        // later calls return that same map.
        if (result==null) {
          result = new HashMap<String,Object>();
          ((ArrayList<Object>)results).set(i,result);
        }
        return (HashMap<String,Object>)result;
      }
      results = result;
    }
  }

}
