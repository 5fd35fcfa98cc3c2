/*
 * Resolves a request to an HTTP response: it rebinds the request to its document path, lets the
 * Swagger docs answer first when debug flags are initialized, then offers the request to the
 * registered REST endpoints in array order, returning the first non-null response or null when
 * none answers.
 */
package com.quarelia.datamodel;

import com.quarelia.RequestContext2;
import com.quarelia.DebugFlags3;
import com.quarelia.util.HttpResponse2;

public class FileResolver {
   public static final String EMPTY_STRING = "";
   private static String tag;

   static {
      if(getTag() != null) {
         setTag("");
      }
   }

   public HttpResponse2 resolve(RequestContext2 op) {
      String str = getTag();
      // Later lookups see the derived context rather than the one passed in.
      op = op.derive(op.document.path);
      if(DebugFlags3.isInitialized()) {
         HttpResponse2 response = SwaggerApiDocs.INSTANCE.load(op.document);
         if(response != null) {
            return response;
         }
      }

      RestEndpoint[] endpoints = RestEndpoint.endpoints;
      int count = endpoints.length;

      for(int i = 0; i < count; ++i) {
         RestEndpoint endpoint = endpoints[i];
         // Each endpoint receives its own visibility setting, so the same request may be refused
         // by one endpoint and served by another.
         HttpResponse2 response = endpoint.handle(op, endpoint.getVisibility());
         if(response != null) {
            return response;
         }

         if(str != null) {
            break;
         }
      }

      return null;
   }

   public static void setTag(String tag) {
      FileResolver.tag = tag;
   }

   public static String getTag() {
      return tag;
   }
}
