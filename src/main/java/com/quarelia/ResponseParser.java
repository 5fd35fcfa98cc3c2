/*
 * Turns a JSON reply into an instance of the configured response class. First it rejects anything
 * that is not a JSON object. Then it rejects the reply when the ResultCheck2 test fails on the
 * field counts from BeanJsonUtil.diffAgainstBean. Deserialization runs inside a freshly pushed
 * ActivityLog scope, and the messages collected there become errorMessages. These are traced and,
 * in strict mode, also logged as errors and reported when the settings allow it. parse uses
 * lenient counting with strictness from ToolCapabilities, while parseChecked uses strict counting
 * with strictness from IntegrationSupport. errorMessages is per-instance state that each call
 * overwrites.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.Counts;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ActivityLogs;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ErrorReporter2;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ResponseParser<INTEGRATION extends AbstractAiIntegration, STRUCTURED_RESPONSE extends ReflectiveBean> {

   private static Bean[] errorHandlers;
   private static final String[] strings;

   static {
      String[] decoded = new String[10];
      int count = 0;
      setErrorHandlers(null);
      // two packed blocks of length-prefixed, XOR-masked chunks
      String[] packed = {"", ""};
      // Each block has its own seed, so index 0 is keyed by 64 ^ 78 = 14 in the first block and 86
      // ^ 78 = 24 in the second. Both blocks write into one ten-slot array, and count carries on
      // between them.
      int[] seeds = {64, 86};
      int[] mask = {78, 87, 74, 53, 76, 105, 21};
      for (int block = 0; block < packed.length; block++) {
         String source = packed[block];
         // The first chunk of each block is 53 chars long, the code of '5'.
         int chunkLength = '5';
         int pos = -1;
         if (source.length() != 0) while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
               chars[index] = (char) (chars[index] ^ (seeds[block] ^ mask[index % 7]));
               index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= source.length()) {
               break;
            }
            chunkLength = source.charAt(pos);
         }
      }
      strings = decoded;
   }

   public ResponseParser(ChatHandler<INTEGRATION, ?, ?, ?> chatHandler, Class<STRUCTURED_RESPONSE> responseClass) {
      Bean[] handlers = getErrorHandlers();
      this.client = chatHandler.getClient();
      this.integration = chatHandler.getIntegration();
      this.settings = ToolCapabilities.of(integration);
      this.responseClass = responseClass;
      // Only this constructor looks at the static handlers.
      if (handlers != null) {
         Bean.setFlags(new String[5]);
      }
   }

   public ResponseParser(ToolCapabilities capabilities, JsonBinder client, Class<STRUCTURED_RESPONSE> responseClass) {
      this.client = client;
      // The cast is unchecked, so a source of another type is not caught at this point.
      this.integration = (IntegrationContext<INTEGRATION>) capabilities.source;
      this.settings = capabilities;
      this.responseClass = responseClass;
   }

   public ResponseParser(IntegrationContext<INTEGRATION> integration, JsonBinder client, Class<STRUCTURED_RESPONSE> responseClass) {
      this.client = client;
      this.settings = ToolCapabilities.of(integration);
      this.integration = integration;
      this.responseClass = responseClass;
   }

   public STRUCTURED_RESPONSE parseChecked(JsonElement raw) throws RestApiException {
      return parseResponse(raw, IntegrationSupport.isStrictFor(integration), ResultCheck2.STRICT);
   }

   public STRUCTURED_RESPONSE parse(JsonElement raw) throws RestApiException {
      return parseResponse(raw, settings.supportsStrictTools, ResultCheck2.LENIENT);
   }

   private final JsonBinder client;
   private final IntegrationContext<INTEGRATION> integration;
   private final ToolCapabilities settings;
   private final Class<STRUCTURED_RESPONSE> responseClass;

   /**
    * Every assignment stores a non-null list, so callers never see null.
    */
   private List<String> errorMessages = Collections.emptyList();

   public List<String> getErrorMessages() {
      return errorMessages;
   }

   private STRUCTURED_RESPONSE parseResponse(JsonElement raw, boolean strict, ResultCheck2 resultCheck) throws RestApiException {
      Bean[] handlers = getErrorHandlers();

      // This also rejects a null raw value, JSON null, arrays and primitives before any diffing.
      if (!(raw instanceof JsonObject)) {
         throw new RestApiException(strings[4]);
      }

      JsonObject jo = raw.getAsJsonObject();

      Counts counts = BeanJsonUtil.diffAgainstBean(jo, responseClass, client);

      // A failed count check throws before deserialization, leaving errorMessages as the previous
      // call set it.
      if (!resultCheck.test(counts)) {
         throw new RestApiException(strings[6]);
      }

      final STRUCTURED_RESPONSE responseObj;

      ActivityLog log = ActivityLogs.pushScope();
      try {

         responseObj = deserialize(jo);

      } catch (Throwable e) {

         // Messages logged during the failed attempt are kept so getErrorMessages can show why
         // deserialization failed.
         List<CacheListener> entries = log.getMessages();
         // with handlers set, the message is built even for an empty log
         if (entries.isEmpty() && handlers == null) {
            errorMessages = Collections.emptyList();
         } else {
            errorMessages = entries.stream().map(CacheListener::toJsonString).collect(Collectors.toList());

            String msg1 = String.join(strings[9], errorMessages);
            String msg2 = settings.isEmpty() ? strings[5] + msg1 :
               strings[8] + settings.grammarStyle + strings[3] + msg1;
            AiLog.logger.trace(msg2);
         }

         // Rethrowing the caught Throwable compiles because of precise rethrow, since only
         // RestApiException or unchecked throwables can arrive here.
         throw e;
      }

      List<CacheListener> entries = log.getMessages();
      String msg2 = null;
      // The same rule as the failure path: with handlers set, an empty log still yields a trace
      // message.
      if (entries.isEmpty() && handlers == null) {
         errorMessages = Collections.emptyList();
      } else {
         errorMessages = entries.stream().map(CacheListener::toJsonString).collect(Collectors.toList());
         String errorInfo = String.join(strings[7], errorMessages);
         msg2 = settings.isEmpty() ? strings[1] + errorInfo :
            strings[0] + settings.grammarStyle + strings[2] + errorInfo;
         AiLog.logger.trace(msg2);
      }

      // msg2 stays null only when nothing was logged and no handlers are set, so a clean parse
      // returns without error logging.
      if (msg2 == null || !strict) {
         return responseObj;
      } else {
         AiLog.logger.error(msg2);
         // The error log always happens in strict mode, but reporting also needs settings.enabled.
         if (settings.enabled) ErrorReporter2.reportAgentLogError(msg2);
         return responseObj;
      }
   }

   private STRUCTURED_RESPONSE deserialize(JsonElement root) throws RestApiException {
      return client.getDeserializer().fromJsonClass(root, responseClass, false);
   }

   /**
    * Shared by all instances: a non-null value forces message building even for empty logs and
    * changes what the first constructor does.
    */
   public static void setErrorHandlers(Bean[] errorHandlers) {
      ResponseParser.errorHandlers = errorHandlers;
   }

   public static Bean[] getErrorHandlers() {
      return errorHandlers;
   }
}
