/*
 * Builds query connections and trace nodes for report requests. createQuery picks a query context
 * from a handle, a numeric id or a table entry. It wraps that context with the item and the data
 * set list in an entry provider, then attaches access settings built from the user's edit and
 * export flags and the request's readiness check. createFilter starts a trace from a table entry,
 * the given name and the request root's end time. Both methods read the string table that the
 * static initializer fills.
 */
package com.quarelia;

import com.quarelia.queryapi.Connection2;

import com.quarelia.datamodel.DataSetRef;
import com.quarelia.entity.EntryProvider;
import com.quarelia.entity.QueryHandle;
import com.quarelia.queryapi.AccessSettings;
import com.quarelia.queryapi.QueryApi;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.HttpRequest2;
import java.util.ArrayList;

public class QueryFactory {
   /**
    * Filled once in the static initializer: index 0 names the id-based context, index 1 the trace
    * and index 2 the default context.
    */
   private static final String[] strings;

   public static Connection2 createQuery(ItemInfo item, ReportUserPermissions permissions, ArrayList<DataSetRef> items, Integer id, QueryHandle handle, HttpRequest2 request) throws QueryException {
      int[] buffer = SharedState.getSharedBuffer();
      QueryContext3 context;
      // With a null shared buffer, the labelled blocks pick one source: a non-null handle comes
      // first, then a non-null id, then the default name from the table.
      resolved: {
         fromHandle: {
            fromName: {
               if(handle != null) {
                  break fromHandle;
               }
               if(id == null) {
                  break fromName;
               }

               context = QueryContext3.createWithId(QueryFactory.class, strings[0], id.intValue());
               if(buffer == null) {
                  break resolved;
               }
            }

            context = QueryContext3.create(QueryFactory.class, strings[2]);
            if(buffer == null) {
               break resolved;
            }
         }

         // This is the path taken when the handle is non-null, since that case breaks straight out
         // of fromName and fromHandle.
         context = handle.resolveDefault();
      }

      EntryProvider provider = new EntryProvider(context, item, items);
      // The permissions object must be non-null, and only its edit and export flags reach the
      // access settings.
      boolean canEditData = permissions.canEditData;
      boolean canExportData = permissions.canExportData;
      return Connection2.create(provider, new AccessSettings(canEditData, canExportData, QueryApi.checkReady(request), null));
   }

   public static TraceNode createFilter(HttpRequest2 request, String name) {
      // The request and its root must be non-null, and the end time is passed to the trace
      // unchanged.
      String endTime = request.getRoot().endTime;
      return TraceNode.startTrace(strings[1], name, endTime);
   }

   // Decodes the string table
   static {
      String[] decoded = new String[3];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0019';
      int pos = -1;

      if (encodedLength == 0) strings = decoded; else outer:
      while(true) {
         pos++;
         // Each chunk is the chunkLength characters after pos, and each later chunk's length is
         // read from the character just before it.
         char[] buffer = encoded.substring(pos, pos + chunkLength).toCharArray();
         int limit = buffer.length;
         int index = 0;
         int key = 48;
         int checkDone;
         if(limit <= 1) {
            checkDone = 0;
         } else {
            checkDone = 1;
         }

         while(true) {
            if(checkDone == 0) {
               int target = index;
               while(true) {
                  int mask;
                  // The mask cycles through seven values by index mod 7 and is combined with the
                  // fixed key 48 before each character is XORed.
                  switch(index % 7) {
                  case 0:
                     mask = 30;
                     break;
                  case 1:
                     mask = 41;
                     break;
                  case 2:
                     mask = 85;
                     break;
                  case 3:
                     mask = 24;
                     break;
                  case 4:
                     mask = 9;
                     break;
                  case 5:
                     mask = 51;
                     break;
                  default:
                     mask = 22;
                  }

                  buffer[target] = (char)(buffer[target] ^ (key ^ mask));
                  index++;
                  // The key is never zero here, so each pass through this loop handles exactly one
                  // character.
                  if(key != 0) {
                     break;
                  }

                  target = key;
               }

               checkDone = 1;
               continue;
            }

            if(limit <= index) {
               // Decoded chunks are interned and stored in order, so each slot's position follows
               // its chunk's order.
               decoded[count++] = new String(buffer).intern();
               if((pos += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }

               // Once pos reaches the end of the encoded text, the table is published and the
               // outer loop ends.
               strings = decoded;
               break outer;
            }

            checkDone = 0;
         }
      }
   }
}
