package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.Analytics.Data.Ga.Get;
import com.google.api.services.analytics.model.GaData;
import com.quarelia.SearchMode;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.GreaterThanOperator;
import com.quarelia.AbstractOperator;
import com.quarelia.LessThanOperator;
import com.quarelia.ContainsOperator;
import com.quarelia.EqualsOperation;
import com.quarelia.NotEqualsOperation;
import com.quarelia.CaseOperations;
import com.quarelia.NotNullOperator;
import com.quarelia.IsNullOperator;
import com.quarelia.FilterCondition;
import com.quarelia.RuleSet;
import com.quarelia.TextSearchFilterBase;
import com.quarelia.ArrayFactory;
import com.quarelia.DataTableBuilder;
import com.quarelia.ColumnFormats;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Messages;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.TypeTokens;
import com.quarelia.ConnectionSettings2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GoogleAnalyticsLoader extends AnalyticsApi {

   public static DataTable loadQuery(TaskNode pb, AnalyticsReport query, FormatSettings localeSettings) throws IOException {
      // Look up the dimension and metrics
      List<ReportItem> dim = ItemRegistry.INSTANCE.getEntriesForKeys(query.dimensionNames, false);
      List<ReportItem> metrics = ItemRegistry.INSTANCE.getEntriesForKeys(query.metricNames, false);

      // Load the data
      long start = query.datePeriod.getStartTime(getTimeZone());
      long end = query.datePeriod.getEndTime();
      return loadProfiles(pb, query.connectionDetails, query.connectionResponse, query.profiles, dim.toArray(new ReportItem[0]), metrics.toArray(new ReportItem[0]), query.filterSet, query.segments, start, end, query.maxRecords, localeSettings);
   }


   public static DataTable loadProfiles(TaskNode pb, ConnectionDetails2 req, PlainCopyable ans, AnalyticsProfile profiles[], ReportItem[] dim, ReportItem[] metrics, RuleSet filterSet, AnalyticsSegment[] segments, long start, long end, int maxRecords, FormatSettings ls) throws IOException {
      // In single profile case, don't bother splitting into profiles ourselves
      // (ie no joining step required)
      if (profiles.length == 1)
         return loadSegments(pb, req, ans, profiles[0], dim, metrics, filterSet, segments, start, end, maxRecords, ls);

      // Build array of progress blocks (one per profile) for profiles
      TaskNode[] ppb = new TaskNode[profiles.length];
      TaskNode bdpb = null;
      if (pb != null) {
         for (int i = 0; i < profiles.length; i++) {
            ppb[i] = (i == 0) ? pb.createChild(profiles[i].profileName) : pb.createChild(profiles[i].profileName);
         }
         bdpb = pb.createChild(Messages.text(strings[13]));
      }

      // Build the dim tables, tagged with profile/account info
      DataTableBuilder join = new DataTableBuilder(false, ls);
      for (int i = 0; i < profiles.length; i++) {
         AnalyticsProfile profile = profiles[i];
         TaskNode ppbi = ppb[i];
         if (ppbi != null) {
            ppbi.start();
            ppbi.setMessage(strings[20] + profile.profileName + "");
         }
         DataTable view = loadSegments(ppbi, req, ans, profile, dim, metrics, filterSet, segments, start, end, maxRecords, ls);
         join.addSource(null, view);
      }
      if (bdpb != null) {
         bdpb.start();
      }
      return join.buildView(null, false);
   }


   public static DataTable loadSegments(TaskNode pb, ConnectionDetails2 req, PlainCopyable ans, AnalyticsProfile profile, ReportItem[] dim, ReportItem[] metrics, RuleSet filterSet, AnalyticsSegment[] segments, long start, long end, int maxRecords, FormatSettings ls) throws IOException {
      // In single segment case, don't bother splitting into segments ourselves
      // (ie no joining step required)
      if (segments != null && segments.length == 1) {
         AnalyticsSegment segment = segments.length == 1 ? segments[0] : null;
         return loadPages(pb, req, ans, profile, dim, metrics, filterSet, segment, start, end, ls, maxRecords);
      }
      if (segments != null && segments.length != 1) {
         // Build array of progress blocks (one per segment) for segments
         TaskNode[] spb = new TaskNode[segments.length];
         TaskNode bdpb = null;
         if (pb != null) {
            for (int i = 0; i < segments.length; i++) {
               spb[i] = (i == 0) ? pb.createChild(segments[i].name) : pb.createChild(segments[i].name);
            }
            bdpb = pb.createChild(Messages.text(strings[9]));
         }

         // Build the dim tables, tagged with segment info
         DataTableBuilder join = new DataTableBuilder(false, ls);
         for (int i = 0; i < segments.length; i++) {
            AnalyticsSegment segment = segments[i];
            TaskNode spbi = spb[i];
            if (spbi != null) {
               spbi.start();
               spbi.setMessage(strings[21] + segment.name + "");
            }

            int remainingRows = maxRecords - join.getRowCount();
            if (remainingRows <= 0)
               break;

            DataTable view = loadPages(spbi, req, ans, profile, dim, metrics, filterSet, segment, start, end, ls, remainingRows);
            join.addSource(null, view);
         }
         if (bdpb != null) {
            bdpb.start();
         }
         return join.buildView(null, false);
      }

      // No segments
      AnalyticsSegment segment = null;
      return loadPages(pb, req, ans, profile, dim, metrics, filterSet, segment, start, end, ls, maxRecords);
   }


   public static DataTable loadPages(TaskNode pb, ConnectionDetails2 req, PlainCopyable ans, AnalyticsProfile profile, ReportItem[] dim, ReportItem[] metrics, RuleSet filterSet, AnalyticsSegment segment, long start, long end, FormatSettings ls, int maxRecords) throws IOException {
      // Read the data, one page at a time (max 1000 rows each)
      DataTableBuilder pages = new DataTableBuilder(false, ls);
      for (int currRow = 1; true; /* see loop exit conditions */) {
         final int pageSize = Math.min(1000, maxRecords - pages.getRowCount());
         if (pageSize <= 0)
            break;

         if (pb != null)
            pb.setMessage(Messages.format(strings[18], currRow, currRow + pageSize - 1));
         com.google.api.services.analytics.model.GaData response = null;
         Get get = buildGaRequest(req, ans, profile, dim, metrics, filterSet, segment, start, end, ls);
         get.setMaxResults(pageSize);
         get.setStartIndex(currRow);
         response = get.execute();

         // Parse the response into a table
         DataTable page = convertResponse(profile, segment, response, ls);
         pages.addSource(null, page);

         if (response.getNextLink() == null) // No more rows!
            break;
         if (page.getRowCount() == 0) {
            break;
         }
         currRow += pageSize;
      }

      return pages.buildView(null, false);
   }


   private static Get buildGaRequest(ConnectionDetails2 req, PlainCopyable ans, AnalyticsProfile profile, ReportItem[] dim, ReportItem[] metrics, RuleSet filterSet, AnalyticsSegment segment, long start, long end, FormatSettings ls) throws IOException {
      Analytics ga = buildService(req, ans);
      final String profileId = profile.profileID;
      String dimStr = joinDimensionNames(dim);
      String metricStr = joinDimensionNames(metrics);
      String filterStr = buildFilterString(filterSet);
      String segmentStr = segment != null ? strings[28] + segment.id : null;

      // Build & send the request
      SimpleDateFormat sdf = DateFormatCache.getZonedDateFormat(getTimeZone());
      String sdfstart = sdf.format(new Date(start));
      String sdfend = sdf.format(new Date(end));
      Get get = ga.data().ga().get(strings[10] + profileId, sdfstart, sdfend, metricStr);
      if (dimStr != null)
         get.setDimensions(dimStr);
      if (filterStr != null)
         get.setFilters(filterStr);
      if (segmentStr != null)
         get.setSegment(segmentStr);
      return get;
   }


   private static String buildFilterString(RuleSet filterSet) {
      List<FilterCondition> fcs = filterSet.getRules();
      if (fcs.size() == 0)
         return null;
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < fcs.size(); i++) {
         // Separator depends on the group's match mode
         if (i != 0)
            sb.append(ValueUtils.equalObjects(filterSet.match, RuleSet.matchKey.getText()) ? "" : "");
         FilterCondition fc = fcs.get(i);
         sb.append(fc.fieldName);
         String op = GoogleAnalyticsLoader.operatorSymbol(fc);
         sb.append(op);
         sb.append(fc.getValue());
      }
      String filterStr = sb.toString();
      return filterStr;
   }


   private static String operatorSymbol(FilterCondition fc) {
      if (fc.operator.getOperation() instanceof AbstractOperator) {
         TextSearchFilterBase filter = (TextSearchFilterBase) fc.operator;
         AbstractOperator operation = filter.getOperation();
         if (operation == EqualsOperation.INSTANCE) {
            return filter.searchMode == SearchMode.REGEX ? strings[24] : strings[14];
         }
         if (operation == NotEqualsOperation.INSTANCE) {
            return filter.searchMode == SearchMode.REGEX ? strings[19] : strings[29];
         }
         if (operation == GreaterThanOperator.INSTANCE) {
            return "";
         }
         if (operation == ContainsOperator.INSTANCE) {
            return strings[23];
         }
         if (operation == LessThanOperator.INSTANCE) {
            return "";
         }
         if (operation == IsNullOperator.INSTANCE) {
            return strings[3];
         }
         if (operation == NotNullOperator.INSTANCE) {
            return strings[26];
         }
         if (operation == CaseOperations.INSTANCE) {
            return strings[12];
         }
      }

      String symbol = fc.operator.getOperator().getSymbol();
      throw new IllegalArgumentException(strings[22] + symbol);
   }


   private static DataTable convertResponse(AnalyticsProfile profile, AnalyticsSegment segment, GaData responseData, FormatSettings ls) throws IOException {
      List<GaData.ColumnHeaders> headers = responseData.getColumnHeaders();
      List<List<String>> rows = responseData.getRows();
      final int rowCount = rows != null ? rows.size() : 0;
      String colNames[] = new String[headers.size()];
      Class colTypes[] = new Class[headers.size()];
      ReportItem dimDefs[] = new ReportItem[headers.size()];
      Object cols[] = new Object[headers.size()];

      // Extract column names, types and create arrays
      for (int i = 0; i < headers.size(); i++) {
         final GaData.ColumnHeaders header = headers.get(i);
         colNames[i] = header.getName();
         ReportItem rdd = ItemRegistry.INSTANCE.findEntry(header.getName());
         if (rdd == null)
            throw new IOException(strings[8] + header.getName());
         dimDefs[i] = rdd;
         colTypes[i] = rdd.type;
         cols[i] = ArrayFactory.create(rdd.type, null, rowCount);
      }

      // Copy all data into arrays
      if (rows != null) {
         ConnectionSettings2 config = new ConnectionSettings2();
         for (int i = 0; i < rowCount; i++) {
            final List<String> row = rows.get(i);
            for (int j = 0; j < row.size(); j++) {
               ReportItem rdd = dimDefs[j];
               String val = row.get(j);
               String normal = rdd.scope.extract(profile, val, ls);
               if (rdd.type == TypeTokens.STRING) {
                  String[] srcData = (String[]) cols[j];
                  srcData[i] = config.intern(normal);
               } else if (rdd.type == TypeTokens.LONG || rdd.type == TypeTokens.INTEGER) {
                  long[] numData = (long[]) cols[j];
                  try {
                     numData[i] = Long.parseLong(normal);
                  } catch (NumberFormatException e) {
                     MessageDialogs.showNotice(Messages.text(strings[1]), Messages.format(strings[6], normal));
                  }
               } else if (rdd.type == TypeTokens.DOUBLE) {
                  double[] numData = (double[]) cols[j];
                  try {
                     numData[i] = Double.parseDouble(normal);
                  } catch (NumberFormatException e) {
                     MessageDialogs.showNotice(Messages.text(strings[7]), Messages.format(strings[4], normal));
                  }
               }
            }
         }
      }

      // Create table from the arrays
      DataTable result = new DataTable(colNames, colTypes, cols, rowCount, ls);

      applyColumnFormats(result, dimDefs);

      // Add profile/segment columns
      if (segment != null) {
         Object col = ArrayFactory.create(TypeTokens.STRING, segment.name, rowCount);
         result.insertColumn(0, strings[30], TypeTokens.STRING, null, col, null, false);
         col = ArrayFactory.create(TypeTokens.STRING, segment.id, rowCount);
         result.insertColumn(0, strings[11], TypeTokens.STRING, null, col, null, false);
      }
      Object col = ArrayFactory.create(TypeTokens.STRING, profile.profileName, rowCount);
      result.insertColumn(0, strings[16], TypeTokens.STRING, null, col, null, false);
      col = ArrayFactory.create(TypeTokens.STRING, profile.profileID, rowCount);
      result.insertColumn(0, strings[25], TypeTokens.STRING, null, col, null, false);
      col = ArrayFactory.create(TypeTokens.STRING, profile.accountName, rowCount);
      result.insertColumn(0, strings[27], TypeTokens.STRING, null, col, null, false);
      col = ArrayFactory.create(TypeTokens.STRING, profile.accountID, rowCount);
      result.insertColumn(0, strings[0], TypeTokens.STRING, null, col, null, false);

      return result;
   }


   private static final void applyColumnFormats(DataTable data, ReportItem[] dim) {
      // Disable the numeric setting of this column
      int col = data.getColumnIndex(strings[5]);
      if (col != -1)
         ColumnFormats.NUMERIC.setEnabled(data.getColumn(col), false);

      // Apply date formats
      col = data.getColumnIndex(strings[17]);
      if (col != -1) {
         String format = DatePatterns.defaultDatePattern();
         ColumnFormats.DATE.apply(data.getColumn(col), format);
      }

      // Remove 0/0 coordinate pairs
      int colLat = data.getColumnIndex(strings[2]);
      int colLong = data.getColumnIndex(strings[15]);
      if (colLat != -1 && colLong != -1 && data.getColumnType(colLat) == TypeTokens.DOUBLE && data.getColumnType(colLong) == TypeTokens.DOUBLE) {
         for (int i = 0; i < data.getRowCount(); i++) {
            double lat = data.getDoubleValue(colLat, i);
            double lng = data.getDoubleValue(colLong, i);
            if (lat == 0.0 && lng == 0.0) {
               data.setDoubleValue(colLat, i, -Double.MAX_VALUE, (DataTable2) null, null);
               data.setDoubleValue(colLong, i, -Double.MAX_VALUE, (DataTable2) null, null);
            }
         }
         ColumnFormats.SECOND_COORDINATE.apply(data, colLong, true);
         ColumnFormats.FIRST_COORDINATE.apply(data, colLat, true);
      }

      // Rename columns to the items' names
      for (int i = 0; i < data.getColumnCount(); i++)
         data.renameColumn(i, dim[i].getName(), null);
   }


   private static String joinDimensionNames(ReportItem[] dim) {
         if (dim == null || dim.length == 0)
            return null;
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < dim.length; i++) {
            if (i != 0)
               sb.append("");
            sb.append(dim[i].key);
         }
         return sb.toString();
   }
   private static final String[] strings;
   static {
      String[] decoded = new String[31];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u000e';
      int pos = -1;
      int key = 124;
      boolean lastBlock = false;
      if (packed.length() > 0) while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 98;
                  break;
               case 1:
                  mask = 17;
                  break;
               case 2:
                  mask = 56;
                  break;
               case 3:
                  mask = 55;
                  break;
               case 4:
                  mask = 61;
                  break;
               case 5:
                  mask = 9;
                  break;
               default:
                  mask = 49;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         if (lastBlock)
            break;
         // Switch to the second packed block
         packed = "";
         packedLength = packed.length();
         chunkLength = '\u0002';
         pos = -1;
         key = 28;
         lastBlock = true;
      }
      strings = decoded;
   }}
