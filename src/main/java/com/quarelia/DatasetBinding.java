package com.quarelia;

import com.quarelia.dm._legacy.DatasetView;

import java.util.Objects;

class DatasetBinding extends NamedHolder {
   final Dataset dataset;

   // One of these two fields must be non-null
   final com.quarelia.queryapi.Query query;

   DatasetView view;

   com.quarelia.queryapi.QueryFilter filter;

   DatasetBinding(final Dataset dataset, final com.quarelia.queryapi.Query query1) {
      this(dataset, Objects.requireNonNull(query1), null);
   }

   DatasetBinding(Dataset dataset, DatasetView view1) {
      this(dataset, null, Objects.requireNonNull(view1));
   }

   private DatasetBinding(Dataset dataset2, com.quarelia.queryapi.Query query1, DatasetView view1) {
      super(dataset2.dataset_id);
      dataset = Objects.requireNonNull(dataset2);
      query = query1;
      view = view1;
   }
}
