package com.quarelia.entity;

import com.quarelia.AiApiResponse;
import com.quarelia.util.HttpRequest2;

public abstract class RequestHandlerBase {

      private static String[] strings = null;
      
      public abstract boolean acceptsRequest(HttpRequest2 req, String remainingPath);

      public abstract AiApiResponse handle(ItemSync sess, HttpRequest2 req);

      static {
            if (RequestHandlerBase.getStrings() == null) {
                  RequestHandlerBase.setStrings(new String[3]);
            }
      }

      public static void setStrings(String[] strings) {
            RequestHandlerBase.strings = strings;
      }

      public static String[] getStrings() {
            return strings;
      }
      
}
