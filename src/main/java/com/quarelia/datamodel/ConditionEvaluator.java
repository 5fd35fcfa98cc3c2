/*
 * Handles the sort steps of a query: any operation that is a SortQuery is claimed, and applying it
 * sorts the context table's records with SortOperator and returns the sorted table paired with the
 * same field list.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.queryapi.SortOperator;
import com.quarelia.queryapi.SortQuery;
import com.quarelia.util.PairEntry;
import com.quarelia.util.Pair3;

class ConditionEvaluator implements QueryMatcher {
   @Override
   public boolean matches(SingleInputOperation operation, FieldList fields) {
      return operation instanceof SortQuery;
   }

   @Override
   public PairEntry<DataTable2, FieldList> apply(QueryNode node, DataTable2 context, FieldList fields) {
      DataTable2 sorted = SortOperator.sortRecords((SortQuery) node, fields, context);
      return new Pair3<>(sorted, fields);
   }
}
