/*
 * Holds, in final fields, search result lists grouped by model item and a flag telling whether the
 * grouping is complete.
 */
package com.quarelia.entity;

import java.util.ArrayList;
import java.util.Map;

public class GroupedResult {
   public final Map<ModelItem, ArrayList<SearchResultBase>> groups;
   public final boolean complete;

   public GroupedResult(Map<ModelItem, ArrayList<SearchResultBase>> groups, boolean isComplete) {
      this.groups = groups;
      this.complete = isComplete;
   }
}
