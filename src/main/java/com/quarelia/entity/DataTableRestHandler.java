/*
 * Serves REST requests against a data table, retrying when the table's data changes under a
 * request. fetchResponse first makes up to three attempts that compare the dataset and schema
 * captured when the session opened. If none succeeds, it makes one fresh attempt that skips that
 * comparison, and it answers 500 if that fails too. Each attempt opens a session on the event
 * thread through SessionOpenTask, builds a query connection per request via createHandler,
 * executes the request and releases the handler's context in a finally block.
 */
package com.quarelia.entity;

import com.quarelia.AbstractEditor;
import com.quarelia.DataTable2;
import com.quarelia.datamodel.ResultSetUtils;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.MeasureKey;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.TableQuery3;
import com.quarelia.queryapi.rest.RestRequestHandler;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ResourceOpener;
import com.quarelia.util.Task5;
import com.quarelia.DataVersion;

final class DataTableRestHandler {
   private static final int maxAttempts = 3;
   private static final String[] s;

   private DataTableRestHandler() {
   }

   private static HttpResponse2 fetchResponse(DataTable2 dataTable, FormatSettings options, HttpRequest2 request) {
      // A null return means the request is not handled here.
      if (!RestRequestHandler.pathStartsWith(request, s[2])) {
         return null;
      } else {
         // Example: if all three checked attempts see a changed version, the fresh attempt below
         // runs once without the check; if it also returns null, the caller gets a 500.
         HttpResponse2 firstResponse = tryFetch(dataTable, options, request, false, 3);
         if (firstResponse != null) {
            return firstResponse;
         } else {
            HttpResponse2 freshResponse = tryFetch(dataTable, options, request, true, 1);
            return freshResponse != null ? freshResponse : HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, Messages.getMessage(s[0]), false);
         }
      }
   }

   private static HttpResponse2 tryFetch(DataTable2 dataTable, FormatSettings options, HttpRequest2 request, boolean fresh, int maxAttempts) {
      // When these flags are non-null, the loop stops after the first attempt that yields no
      // response, whatever maxAttempts says.
      int[] flags = AbstractEditor.getFlags();
      int att = 0;

      while(att < maxAttempts) {
         ResultHandler handler = openSession(dataTable, fresh, options);

         try {
            // A closed table gives a null handler, which ends all retries at once with 410 rather
            // than looping.
            if (handler == null) {
               return HttpResponse2.textWithFlag(HttpStatus2.CODE_410_GONE, Messages.getMessage(s[3]), false);
            }

            HttpResponse2 response = processRequest(handler, options, request);
            if (response != null) {
               return response;
            }
         } finally {
            // Runs after every attempt that opened a handler, so each retry works on its own newly
            // opened session.
            if (handler != null) {
               handler.context.release();
            }
         }

         ++att;
         if (flags != null) {
            return null;
         }
      }

      return null;
   }

   private static HttpResponse2 processRequest(ResultHandler handler, FormatSettings options, HttpRequest2 request) {
      HttpResponse2 response = handler.execute(request);
      if (response == null) {
         // A null from execute is answered as a bad request and is not retried.
         return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, s[5], false);
      } else if (handler.writer == null) {
         return response;
      } else {
         // Reference comparison: if either the dataset or the schema object differs between the
         // two versions, null tells tryFetch to try again.
         return handler.writer.getDataset() != handler.reader.getDataset() || handler.writer.getSchema() != handler.reader.getSchema() ? null : response;
      }
   }

   private static ResultHandler openSession(DataTable2 dataTable, boolean ensureNotStale, FormatSettings options) {
      return EdtUtil.invokeAndGet(new SessionOpenTask(ensureNotStale, dataTable, options));
   }

   private static RestRequestHandler createHandler(DataTable2 input, HttpRequest2 req, FormatSettings options) {
      // Every column described for the table becomes a field of the query.
      FieldList fields = FieldList.fromSources(ResultSetUtils.describeColumns(input), false);

      Connection2 connection;
      try {
         connection = Connection2.open(QueryContext3.of(ResourceOpener.class, s[1]), TableQuery3.create(input, fields), MeasureKey.DEFAULT);
      } catch (QueryException3 e) {
         throw new IllegalStateException(s[4], e);
      }

      return RestRequestHandler.create(req, connection, options);
   }

   /**
    * Opens a handler on the table on the event thread: null where the table is closed. The versions are the table's
    * as the handler opens it; a fresh session takes its answer without comparing them.
    */
   private static final class SessionOpenTask extends Task5<ResultHandler, RuntimeException> {
      private final boolean ensureNotStale;
      private final DataTable2 dataTable;
      private final FormatSettings options;

      SessionOpenTask(boolean ensureNotStale, DataTable2 dataTable, FormatSettings options) {
         this.ensureNotStale = ensureNotStale;
         this.dataTable = dataTable;
         this.options = options;
      }

      @Override
      public ResultHandler call() {
         if (dataTable.isClosed()) {
            return null;
         }
         // The handler and its per-request connections use this retained table, not the caller's
         // reference.
         final DataTable2 table = dataTable.retain();
         final DataVersion reader = table.getVersion();
         final DataVersion writer = ensureNotStale ? null : table.getVersion();
         // The lambda opens a new query connection for each request on the retained table.
         return new ResultHandler(table, reader, writer, req -> createHandler(table, req, options));
      }
   }

   static {
      // Decodes the string table from two encoded parts, each with its own seed.
      String[] data = new String[6];
      int index = 0;
      String d = "";
      int l = "".length();
      char bound = 45;
      int i = -1;
      int start = 106;
      boolean secondPart = false;

      // Each chunk's length is read from the character right after it, and the first chunk uses
      // the initial bound.
      if (d.length() != 0) while(true) {
         ++i;
         char[] chars = d.substring(i, i + bound).toCharArray();
         int k = 0;

         do {
            int mask;
            switch (k % 7) {
               case 0:
                  mask = 92;
                  break;
               case 1:
                  mask = 78;
                  break;
               case 2:
                  mask = 75;
                  break;
               case 3:
                  mask = 85;
                  break;
               case 4:
                  mask = 82;
                  break;
               case 5:
                  mask = 85;
                  break;
               default:
                  mask = 13;
            }

            // Each character is XORed with the part's seed combined with one of seven masks,
            // chosen by position modulo 7.
            chars[k] = (char)(chars[k] ^ (start ^ mask));
            ++k;
         } while(k < chars.length);

         data[index++] = (new String(chars)).intern();
         i += bound;
         if (i < l) {
            bound = d.charAt(i);
         } else if (!secondPart) {
            d = "";
            l = "".length();
            bound = 38;
            i = -1;
            start = 97;
            secondPart = true;
         } else {
            break;
         }
      }

      s = data;
   }
}
