/*
 * Binds a dataset's table info to one data source, either a query or a result view, and names the
 * binding by the dataset id. Each public constructor rejects a null source of its own kind.
 */
package com.quarelia;

import java.util.Objects;

class DatasetBinding extends NamedHolder {
   final TableInfo dataset;

   // One of these two fields must be non-null
   final com.quarelia.queryapi.QueryNode query;

   QueryResult2 view;

   com.quarelia.queryapi.SchemaFieldsQueryOutput filter;

   DatasetBinding(final TableInfo dataset, final com.quarelia.queryapi.QueryNode query1) {
      this(dataset, Objects.requireNonNull(query1), null);
   }

   DatasetBinding(TableInfo dataset, QueryResult2 view1) {
      this(dataset, null, Objects.requireNonNull(view1));
   }

   private DatasetBinding(TableInfo dataset2, com.quarelia.queryapi.QueryNode query1, QueryResult2 view1) {
      // The dataset id is read before the null check below, so a null dataset fails on this field
      // access.
      super(dataset2.dataset_id);
      dataset = Objects.requireNonNull(dataset2);
      query = query1;
      view = view1;
   }
}
