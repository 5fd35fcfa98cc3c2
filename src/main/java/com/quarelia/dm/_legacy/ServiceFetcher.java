/*
 * Static HTTP helpers that list the layers of a feature or map service and download their features
 * into tables. loadServices lists a service's layers, making one extra request per layer to decide
 * which to keep. downloadAll passes each chosen layer to downloadService and merges the results
 * into one view. downloadService first fetches the layer's key field name, its id list and its
 * page size. It then requests the features either in a single call or in id-range tiles, and feeds
 * every response into one OverlayJsonParser that builds the table. Several methods read a shared
 * value from OverlayJsonParser on entry and cut their loops short when it is zero.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DataTableBuilder;
import com.quarelia.GeometryType;
import com.quarelia.OverlayDefinition;
import com.quarelia.OverlayIdAction;
import com.quarelia.OverlayParseOptions;
import com.quarelia.OverlayRecordBuilder;
import com.quarelia.PositionLookup;
import com.quarelia.TypeRegistry2;
import com.quarelia.bean.Bean;
import com.quarelia.util.IntArrayList;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ParamException;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and builds its own parameter and header lists, so calls share only the
 * string table and the depth value kept by OverlayJsonParser.
 */
public class ServiceFetcher extends HttpHelper {
   
   /**
    * Returns an empty list if the service reports no layers; a missing layer array makes
    * getJSONArray throw JSONException.
    */
   public static List<EsriLayerResult> loadServices(QueryParameter clientParams, ResourceLink resource) throws IOException, JSONException {
      int guard = OverlayJsonParser.getDepth();
      // The resource type must match the feature-service item type or the feature-server or
      // map-server name; anything else falls through to the IllegalStateException at the end.
      if(ValueUtils.equalObjects(resource.type, ItemType.FEATURE_SERVICE.getValue()) || ValueUtils.equalObjects(resource.type, ServerType.FEATURE_SERVER.getName()) || ValueUtils.equalObjects(resource.type, ServerType.MAP_SERVER.getName()))  {
         List<NameValuePair> params = new ArrayList<NameValuePair>();
         // The client's own parameters go into each request first, and the fixed query options are
         // appended after them.
         clientParams.addParameter(params);
         params.add(new NameValuePair("", strings[14]));
         List<NameValuePair> headers = new ArrayList<NameValuePair>();
         headers.add(new NameValuePair(strings[27], strings[10]));
         JSONObject json = executeRequest(HttpVerb.GET, resource.url, params, headers);
         List<EsriLayerResult> layers = new ArrayList<EsriLayerResult>();

         JSONArray arr = json.getJSONArray(strings[19]);

         // Each layer costs one more request through fetchServiceKey, so a service with N layers
         // makes N+1 requests in total.
         for(int i=0; i<arr.length(); i++) {
            JSONObject layerEl = arr.getJSONObject(i);
            EsriLayerResult layer = new EsriLayerResult();
            layer.service = resource;
            layer.id = JsonFields.optInteger(layerEl, strings[20]);
            layer.name = JsonFields.optString(layerEl, strings[8]);

            String serviceName = fetchServiceKey(clientParams, resource, layer.id);
            // A layer is kept only when its per-layer lookup returns exactly strings[2]; a missing
            // value gives null, which fails this test.
            if(ValueUtils.equalObjects(strings[2], serviceName)) {
               layers.add(layer);
            }
            // When the depth read on entry is 0, Bean.start is called and the loop stops after the
            // first layer.
            if(guard==0) {
               Bean.start(new String[1]);
               break;
            }
         }
         return layers;

      }
      throw new IllegalStateException(strings[29]);
   }

   /**
    * Requests one layer's description from a URL built from the service URL and the layer id, and
    * returns a single string field from it, or null if that field is absent.
    */
   private static String fetchServiceKey(QueryParameter clientParams, ResourceLink resource, int id) throws IOException, JSONException {

      String url = resource.url + "" + id;

      List<NameValuePair> params = new ArrayList<NameValuePair>();
      clientParams.addParameter(params);
      params.add(new NameValuePair("", strings[31]));
      params.add(new NameValuePair(strings[12], strings[22]));

      List<NameValuePair> headers = new ArrayList<NameValuePair>();
      headers.add(new NameValuePair(strings[15], strings[0]));

      JSONObject json = executeRequest(HttpVerb.GET, url, params, headers);

      return JsonFields.optString(json, strings[30]);
   }

   /**
    * Progress is reported before each layer as i out of services.length, so the last report is
    * (n-1)/n and no 100% report is made here.
    */
   public static DataTable downloadAll(TaskNode task, QueryParameter clientParams, EsriLayerResult[] services, FormatSettings formatOptions) throws JSONException, IOException, ProcessingException {

      int guard = OverlayJsonParser.getDepth();
      DataTableBuilder tableBuilder = new DataTableBuilder(true, formatOptions);
      Set<GeometryType> detectedTypes = new HashSet<GeometryType>();
      for(int i=0; i<services.length; i++) {
         EsriLayerResult server = services[i];
         if(task!=null) {
            task.setProgressRatio(i, services.length, server.name);
         }
         // Only ProcessingException is caught here: a failing layer shows a notice and the loop
         // moves on, while IOException and JSONException abort the whole download.
         try {
            DataTable2 table = downloadService(clientParams, server, formatOptions);
            GeometryType type = PositionLookup.getPosition(table);
            if(type!=null) detectedTypes.add(type);
            // Each source is labelled with the service name joined to the layer name, so layers of
            // the same name in different services stay apart.
            tableBuilder.addSource(server.service.getName() + "" + server.name, table);

         } catch(ProcessingException ex) {
            MessageDialogs.showNotice(Messages.get(strings[24]), ex.getMessage());
         }
         if(guard==0) break;
      }
      // Layers that failed are missing from this view, and if every layer failed it is built from
      // no sources.
      DataTable tmpCombined = tableBuilder.buildView(null, true);

      // Set the type when the sub-tables share a single type
      if(detectedTypes.size()==1) {
         // Layers whose type is null are left out of the set, so two point layers plus one untyped
         // layer still give a set of size 1 and the view is tagged as points.
         GeometryType onlyType = detectedTypes.iterator().next();
         TypeRegistry2.recordType.writeEnum(tmpCombined, onlyType);
      }

      return tmpCombined;
   }

   /**
    * Every page response goes into the same parser, so the returned table holds the features of
    * all tiles.
    */
   public static DataTable2 downloadService(QueryParameter clientParams, EsriLayerResult layer, FormatSettings formatOptions) throws JSONException, IOException, ProcessingException {

      int guard = OverlayJsonParser.getDepth();
      String getUrl = layer.service.url + "" + layer.id + strings[23];

      PageInfo pageInfo = fetchPageInfo(clientParams, layer);

      String rowIndex = pageInfo.name;

      OverlayDefinition overlayOptions = new OverlayDefinition();
      overlayOptions.includeAllMetaFields = true;
      // With a reported key field, the parser keeps the field's existing values as ids, after
      // sanitizeKey; without one, or when the depth is 0, it creates new ids.
      if(rowIndex!=null) {
         rowIndex = OverlayRecordBuilder.sanitizeKey(rowIndex);
         overlayOptions.overlayIdAction = OverlayIdAction.USE_EXISTING;
         overlayOptions.overlayIdField = rowIndex;
         if(guard==0) overlayOptions.overlayIdAction = OverlayIdAction.CREATE_NEW;
      } else {
         overlayOptions.overlayIdAction = OverlayIdAction.CREATE_NEW;
      }

      OverlayJsonParser parser = new OverlayJsonParser(formatOptions, overlayOptions);

      int expectedFeatures = pageInfo.values.length;
      // A layer whose id list is missing or empty has nothing to page over and is rejected with
      // ParamException.
      if(expectedFeatures==0) throw new ParamException(strings[32]);

      // If all ids fit in one page, a single request with no range filter fetches everything.
      if(expectedFeatures<=pageInfo.count) {

         fetchTilePage(parser, clientParams, getUrl, null);

      }
      // When the depth is 0, this branch runs as well but fetches only its first tile.
      if(expectedFeatures>pageInfo.count || guard==0) {
         // Tiles slice the sorted id array, for example 1200 ids with a page size of 500 give 3
         // tiles over positions 0–499, 500–999 and 1000–1199.
         int tileCount = (int)Math.ceil(expectedFeatures/(double)pageInfo.count);
         for(int t=0; t<tileCount; t++) {

            int startIndex = t*pageInfo.count;
            int endIndex = Math.min(expectedFeatures, (t+1)*pageInfo.count) - 1;

            ColumnSpec colSpec = new ColumnSpec();
            colSpec.name = pageInfo.name;
            // Despite their names, index and count hold the first and last id values of the tile,
            // not positions, and they become the bounds of the range filter.
            colSpec.index = pageInfo.values[startIndex];
            colSpec.count = pageInfo.values[endIndex];

            fetchTilePage(parser, clientParams, getUrl, colSpec);
            if(guard==0) break;
         }
      }

      // The table is created only after every page has been parsed.
      DataTable result = parser.createRecord(null);

      if(Bean.getRegistryInstance() == null) OverlayJsonParser.setDepth(1+guard);
      return result;
   }


   /**
    * colSpec null means the default filter in strings[1]; otherwise the filter combines the key
    * field name with the tile's lowest and highest ids.
    */
   private static void fetchTilePage(OverlayJsonParser reader, QueryParameter clientParams, String getUrl, ColumnSpec colSpec)
      throws IOException, JSONException, ProcessingException {

      List<NameValuePair> getParams = new ArrayList<NameValuePair>();
      int guard = OverlayJsonParser.getDepth();
      clientParams.addParameter(getParams);
      getParams.add(new NameValuePair("", strings[31]));
      getParams.add(new NameValuePair(strings[5], strings[11]));
      getParams.add(new NameValuePair(strings[6], strings[28]));
      getParams.add(new NameValuePair(strings[21], ""));

      String whereClause = strings[1];
      if(colSpec!=null) {
         whereClause = colSpec.name + strings[4] + colSpec.index + strings[7] + colSpec.name + strings[18] + colSpec.count;
         // When the depth is 0, the range filter is replaced by the default filter even though a
         // tile was given.
         if(guard==0) whereClause = strings[1];
      }
      getParams.add(new NameValuePair(strings[33], whereClause));

      List<NameValuePair> otherHeaders = new ArrayList<NameValuePair>();
      otherHeaders.add(new NameValuePair(strings[15], strings[0]));

      JSONObject json = executeRequest(HttpVerb.GET, getUrl, getParams, otherHeaders);

      // parse adds to the reader's state rather than replacing it, which is what lets the tile
      // loop build one combined table.
      reader.parse(json);
   }

   /**
    * Two requests are made: one here for the key field name and the id list, and one in
    * fetchPageCount for the page size.
    */
   private static PageInfo fetchPageInfo(QueryParameter clientParams, EsriLayerResult layer) throws IOException, JSONException {

      String url = layer.service.url + "" + layer.id + strings[9];

      List<NameValuePair> getParams = new ArrayList<NameValuePair>();
      clientParams.addParameter(getParams);
      getParams.add(new NameValuePair("", strings[31]));
      getParams.add(new NameValuePair(strings[3], strings[28]));
      getParams.add(new NameValuePair(strings[13], strings[16]));

      int guard = OverlayJsonParser.getGuardOffset();

      List<NameValuePair> otherHeaders = new ArrayList<NameValuePair>();
      otherHeaders.add(new NameValuePair(strings[15], strings[0]));

      JSONObject json = executeRequest(HttpVerb.GET, url, getParams, otherHeaders);

      IntArrayList values = new IntArrayList();
      String name = JsonFields.optString(json, strings[25]);
      JSONArray pArr = JsonFields.optJSONArray(json, strings[17]);
      if(pArr!=null) {
         for(int i=0; i<pArr.length(); i++) {
            values.add(pArr.getInt(i));
            // A nonzero guard offset stops the copy after the first id.
            if(guard!=0) break;
         }
      }
      int[] arr = values.getArray();
      // The ids must be sorted so that the first and last entries of each contiguous tile slice
      // bound that tile's id range.
      Arrays.sort(arr);

      PageInfo info = new PageInfo();
      info.name = name;
      info.values = arr;
      info.count = fetchPageCount(clientParams, layer);
      return info;
   }

   /**
    * Reads the page size from the layer's description; downloadService divides by it, so a
    * reported value of 0 would make the tile count meaningless.
    */
   private static int fetchPageCount(QueryParameter clientParams, EsriLayerResult layer) throws IOException, JSONException {

      String url = layer.service.url + "" + layer.id;

      List<NameValuePair> getParams = new ArrayList<NameValuePair>();
      clientParams.addParameter(getParams);
      getParams.add(new NameValuePair("", strings[31]));

      List<NameValuePair> otherHeaders = new ArrayList<NameValuePair>();
      otherHeaders.add(new NameValuePair(strings[15], strings[0]));

      JSONObject json = executeRequest(HttpVerb.GET, url, getParams, otherHeaders);
      Integer count = JsonFields.optInteger(json, strings[26]);
      return count!=null ? count : 500; // fallback when the service reports no count
   }




   /**
    * Shared by every method in this class; each request parameter, header and JSON key above is
    * looked up in it by index.
    */
   private static final String[] strings;
   static {
      // unpack the encoded string table, stored as two length-prefixed parts
      String[] decoded = new String[34];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\023';
      int key = 114;
      boolean secondPart = false;
      int index = -1;
      // Each part is preceded by one char giving its length; its chars are XORed with the key
      // combined with a mask that cycles every 7 positions.
      if (packed.length() > 0) while(true) {
         index++;
         char[] chars = packed.substring(index, index + partLength).toCharArray();
         int pos = 0;
         do {
            int mask;
            switch(pos % 7) {
               case 0: mask = 126; break;
               case 1: mask = 86; break;
               case 2: mask = 20; break;
               case 3: mask = 104; break;
               case 4: mask = 55; break;
               case 5: mask = 10; break;
               default: mask = 71; break;
            }
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            pos++;
         } while(pos < chars.length);
         decoded[count++] = new String(chars).intern();
         // After each part, the char at the new index gives the next part's length, until the
         // current packed string is used up.
         if((index += partLength) < packedLength) {
            partLength = packed.charAt(index);
            continue;
         }
         // Once the first packed string is used up, decoding switches to the second string with a
         // new starting length and key; the loop ends after that one.
         if(secondPart) break;
         packed = "";
         packedLength = "".length();
         partLength = '\022';
         key = 60;
         secondPart = true;
         index = -1;
      }
      strings = decoded;
   }
}
