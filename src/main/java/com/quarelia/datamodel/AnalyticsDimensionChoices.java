/*
 * Offers the dimensions of a Google Analytics property as choices. fetchChoices opens a client
 * from the connection options, reads the property's metadata and sorts its dimensions with
 * DimensionMetadataComparator. It then maps each dimension to a ChoiceMeta whose id and value are
 * the API name and whose label joins the category and the UI name. The client is always shut down
 * in the finally block, whether the fetch succeeds or fails.
 */
package com.quarelia.datamodel;

import com.google.analytics.data.v1beta.BetaAnalyticsDataClient;
import com.google.analytics.data.v1beta.DimensionMetadata;
import com.google.analytics.data.v1beta.Metadata;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AnalyticsDimensionChoices extends ChoiceProvider<GoogleAnalyticsConnectionOptions> {
  
  private static final String[] STRINGS = decodeAll("", 12);
  
  public static final AnalyticsDimensionChoices INSTANCE = new AnalyticsDimensionChoices();
  
  public static final String EMPTY = "";
  
  private AnalyticsDimensionChoices() {
  }
  
  @Override
  public ArrayCache getCachePolicy() {
    // Reports a daily cache policy while isCacheable returns false.
    return ArrayCache.DAILY;
  }
  
  @Override
  public String getKey() {
    return STRINGS[0];
  }
  
  @Override
  public boolean isCacheable() {
    return false;
  }
  
  @Override
  public List<ChoiceMeta> fetchChoices(final GoogleAnalyticsConnectionOptions params, final String currentProjectName, final Locale locale) throws Exception {
    
    Bean[] beans = AnalyticsApi.defaultTemplates();
    // Stays null if createClient throws, so the finally block knows there is no client to shut
    // down.
    BetaAnalyticsDataClient client = null;
    try {
      
      client = AnalyticsApi.createClient(params);
      // Metadata is read for the property named by propertyID in the options.
      Metadata meta = AnalyticsApi.fetchMetadata(client, params.propertyID);
      
      // Protobuf's getDimensionsList returns an unmodifiable list, so it is copied before the
      // in-place sort.
      List<DimensionMetadata> dimensions = new ArrayList<>(meta.getDimensionsList());
      Collections.sort(dimensions, new DimensionMetadataComparator(this));
      
      List<ChoiceMeta> choices = new ArrayList<>();
      for(DimensionMetadata d: dimensions) {
        String category = d.getCategory();
        String name = d.getUiName();
        // For category "Time" and UI name "Hour", the label is "Time", then the STRINGS[1]
        // separator, then "Hour".
        String displayName = category + STRINGS[1] + name;
        // The API name fills both the id and the value, and the dimension's description is passed
        // on as well. The category is also stored on the choice as a separate field.
        ChoiceMeta choice = ChoiceMeta.of(d.getApiName(), d.getApiName(), displayName, null, d.getDescription());
        choice.setCategory(d.getCategory());
        choices.add(choice);
        if(beans == null) {
          break;
        }
      }
      return choices;
      
    } finally {
      if(client != null) {
        // Runs on both the normal return and an exception. shutdownNow stops the client at once
        // rather than waiting for calls still in flight.
        client.shutdownNow();
      }
    }
    
  }
  
  // the packed text holds length-prefixed encoded strings
  private static String[] decodeAll(String packed, int firstLength) {
    String[] result = new String[2];
    int count = 0;
    int length = firstLength;
    int pos = -1;
    if (packed.isEmpty()) return result;
    while (true) {
      pos++;
      result[count++] = decode(packed.substring(pos, pos + length));
      if ((pos += length) >= packed.length()) {
        return result;
      }
      length = packed.charAt(pos);
    }
  }
  
  /**
   * Each char is XORed with 76 ^ mask, and mask repeats every seven positions. The input must not
   * be empty, because the body runs before the length test.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 121;
          break;
        case 1:
          mask = 5;
          break;
        case 2:
          mask = 96;
          break;
        case 3:
          mask = 79;
          break;
        case 4:
          mask = 3;
          break;
        case 5:
          mask = 121;
          break;
        default:
          mask = 15;
          break;
      }
      chars[i] = (char) (chars[i] ^ (76 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
}
