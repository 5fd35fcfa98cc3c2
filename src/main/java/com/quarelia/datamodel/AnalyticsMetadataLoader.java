/*
 * Builds a table description that holds only column metadata for a Google Analytics property. The
 * single collect3 call opens a client from the block's connection options and fetches the
 * property's metadata. It turns the selected dimensions and then metrics into field metadata, and
 * wraps them in a DataTable with no rows, keyed by the block's options through
 * GoogleAnalyticsType. The client is shut down in finally, whether the fetch succeeds or throws.
 */
package com.quarelia.datamodel;

import com.google.analytics.data.v1beta.BetaAnalyticsDataClient;
import com.google.analytics.data.v1beta.DimensionMetadata;
import com.google.analytics.data.v1beta.Metadata;
import com.google.analytics.data.v1beta.MetricMetadata;
import com.quarelia.ItemInfo;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsMetadataLoader implements Controller2<GoogleAnalyticsOptions2> {
   /**
    * Single shared instance; the private constructor prevents other instances.
    */
   public static final AnalyticsMetadataLoader INSTANCE = new AnalyticsMetadataLoader();

   private AnalyticsMetadataLoader() {
   }

   @Override
   public List<TableSpec> collect3(Block<GoogleAnalyticsOptions2> block, PagedQueryHandler progress, Cache2 monitor, ItemInfo itemInfo, ExecutionContext2 settings) throws Exception {
      Bean[] flags = AnalyticsApi.defaultTemplates();
      GoogleAnalyticsOptions2 options = block.getOptions();
      BetaAnalyticsDataClient client = null;

      List<TableSpec> result;
      try {
         client = AnalyticsApi.createClient(options.connectionOptions);

         // Fetch the metadata for this property
         Metadata metadataResult = AnalyticsApi.fetchMetadata(client, options.connectionOptions.propertyID);

         // Dimensions are appended before metrics, so the columns keep that order.
         List metadata = new ArrayList();
         for(DimensionMetadata dim : AnalyticsApi.selectDimensions(metadataResult, options.dimensions)) {
        	 metadata.add(AnalyticsApi.toFieldMeta(dim));
        	 if(flags == null) {
        		 break;
        	 }
         }
         for(MetricMetadata metric : AnalyticsApi.selectMetrics(metadataResult, options.metrics)) {
        	 metadata.add(AnalyticsApi.toFieldMeta(metric));
        	 if(flags == null) {
        		 break;
        	 }
         }

         DataTable rowSet = new DataTable(metadata, Collections.emptyList());
         TableSpec planEntry = new TableSpec(GoogleAnalyticsType.INSTANCE.keyFor(block.getOptions()), rowSet, monitor);
         result = Collections.singletonList(planEntry);
      } finally {
         // client stays null if createClient throws, so only a client that was actually opened
         // gets shut down.
         if(client != null) {
            client.shutdownNow();
         }
      }

      if(Bean.getFlags() == null) {
         AnalyticsApi.setDefaultTemplates(new Bean[1]);
      }

      return result;
   }
}
