/*
 * Serves requests for stored resources through one shared handler. FeatureGate may answer first;
 * otherwise resolveFile handles POST requests by checking excluded paths, an optional content-type
 * test and the current IndexEntry, then falls back to notFoundResponse and finally the resource
 * itself. Paths and messages come from the static strings table, which the static initializer
 * fills before creating INSTANCE, and the path getters build on INSTANCE's relative path.
 */
package com.quarelia.entity;

import com.quarelia.AbstractEditor;
import com.quarelia.ActivationState;
import com.quarelia.ResourceHub;
import com.quarelia.util.ActionHelper;
import com.quarelia.util.BuildInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StaticFileHandler extends PrefixedDocument{
   /**
    * Table of 30 path and message texts, indexed by position throughout and filled once by the
    * static initializer.
    */
   private static final String[] strings;
   /**
    * The path getters read this instance's relative path, so it must exist before they run.
    */
   public static final StaticFileHandler INSTANCE;

   private StaticFileHandler() {
      // Reads strings[9], so the table must be assigned before this constructor runs.
      super(strings[9]);
   }

   @Override
   protected HttpResponse2 buildResponse(HttpRequest2 request) {
      return resolveResponse(request);
   }

   private static HttpResponse2 resolveResponse(HttpRequest2 request) {
      // Requests FeatureGate claims are answered by it directly and skip file resolution.
      if(FeatureGate.isApplicable(request)) {
         return FeatureGate.parseRequest(request);
      }

      HttpResponse2 response = resolveFile(request);
      // Null means this handler produced nothing; only a real response goes through
      // applyIfEnabled.
      if(response != null) {
         response = FeatureGate.applyIfEnabled(response);
      }

      return response;
   }

   private static HttpResponse2 resolveFile(HttpRequest2 request) {
      // Only POST requests are handled here; any other method yields null.
      if(!request.isPost()) {
         return null;
      }

      String path = request.path;
      if(isExcludedPath(path)) {
         return null;
      }

      // The current index is read once and reused for the header check and the first lookup.
      IndexEntry index = IndexEntry.current();
      if(index != null) {
         if(path.startsWith(strings[0]) && !index.isDisabled() && request.contentTypeHeader != null) {
            // rejected unless one of the three patterns matches with a high enough number
            Matcher matcher = Pattern.compile(strings[14]).matcher(request.contentTypeHeader);
            // Each pattern's first group must parse as an int, or parseInt throws; a match below
            // its threshold counts as no match, so 44 falls through to the next pattern while 45
            // passes the first. The third pattern needs at least 605.
            if(!matcher.matches() || Integer.parseInt(matcher.group(1)) < 45) {
               Matcher secondMatcher = Pattern.compile(strings[17]).matcher(request.contentTypeHeader);
               if(!secondMatcher.matches() || Integer.parseInt(secondMatcher.group(1)) < 45) {
                  Matcher thirdMatcher = Pattern.compile(strings[25]).matcher(request.contentTypeHeader);
                  if(!thirdMatcher.matches() || Integer.parseInt(thirdMatcher.group(1)) < 605) {
                     // The header text is echoed into a CSV text response instead of serving the
                     // file.
                     String text = TextUtil.asString((Object)request.contentTypeHeader);
                     return HttpResponse2.csvText(strings[1] + text + "");
                  }
               }
            }
         }
      }

      // The index gets the first chance to answer with the resolved resource, which may be null.
      Resource resource = resolveSource(path);
      if(index != null) {
         HttpResponse2 indexResponse = index.lookup(request, resource);
         if(indexResponse != null) {
            return indexResponse;
         }
      }

      // Non-null here means the resource was judged missing; null lets the resource itself be
      // served after validation.
      HttpResponse2 response = notFoundResponse(request, resource);
      if(response != null) {
         return response;
      }

      return ActionHelper.validateResult(request, HttpResponse2.fromResource(resource));
   }

   private static boolean isExcludedPath(String path) {
      // These two exact paths are never served by this handler.
      if(path.equals(strings[24])) {
         return true;
      }
      if(path.equals(strings[18])) {
         return true;
      }
      return false;
   }

   public static HttpResponse2 notFoundResponse(HttpRequest2 request, Resource resource) {
      // Read up front; used only inside the check block below.
      int[] flags = AbstractEditor.getFlags();
      if(IndexEntry.current() != null) {
         String path = request.path;
         // The index is asked again with strings[21] prefixed to the path, before any not-found
         // handling.
         HttpRequest2 indexRequest = request.withPathSuffix(strings[21] + path);
         HttpResponse2 response = IndexEntry.current().lookup(indexRequest, resource);
         if(response != null) {
            return response;
         }
      }

      boolean found = true;
      // Net result of the block: while activation is active, found holds only if the resource
      // exists; otherwise it holds whenever the resource is non-null. For example, a non-null
      // resource that does not exist counts as found only when inactive.
      check: {
         if(ActivationState.getInstance().isActive()) {
            if(resource != null && resource.exists()) {
               break check;
            }
            found = false;
            if(flags == null) {
               break check;
            }
         }

         if(resource == null) {
            found = false;
         }
      }

      if(!found) {
         // Once the hub is initialized, paths under either prefix are redirected; others get a 404
         // when they contain strings[5] or end with strings[3], and a reported 500 otherwise.
         if(ResourceHub.isInitialized()) {
            String path = request.path;
            if(!path.startsWith(strings[8]) && !request.getRoot().path.startsWith(strings[19])) {
               if(request.path.indexOf(strings[5]) >= 0) {
                  System.err.println(strings[26] + request.path);
                  HttpStatus2 status = HttpStatus2.CODE_404_NOT_FOUND;
                  // The root path is HTML-escaped before it goes into the response body.
                  String escaped = TextUtil.escapeHtml(request.getRoot().path);
                  return HttpResponse2.textWithFlag(status, strings[4] + escaped, false);
               }

               if(request.path.endsWith(strings[3])) {
                  HttpStatus2 status = HttpStatus2.CODE_404_NOT_FOUND;
                  String escaped = TextUtil.escapeHtml(request.getRoot().path);
                  return HttpResponse2.textWithFlag(status, strings[10] + escaped, false);
               }

               String rootPath = request.getRoot().path;
               ErrorReporter2.report((Object)(strings[27] + rootPath + strings[6] + resource));
               HttpStatus2 status = HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR;
               String escaped = TextUtil.escapeHtml(request.getRoot().path);
               // Unlike the 404 bodies, this one also includes the resource, escaped with
               // TextUtil.escape.
               return HttpResponse2.textWithFlag(status, strings[10] + escaped + strings[6] + TextUtil.escape(resource), false);
            }

            System.err.println(strings[28] + request.getRoot().path + strings[23] + resource);
            // Requests under either prefix are logged and redirected instead of failed.
            return request.redirectToCurrent();
         }

         String rootPath = request.getRoot().path;
         // Before the hub is initialized, every miss is reported and answered with a plain 404.
         ErrorReporter2.reportMessage(strings[29] + rootPath + strings[6] + resource);
         HttpStatus2 status = HttpStatus2.CODE_404_NOT_FOUND;
         String escaped = TextUtil.escapeHtml(request.getRoot().path);
         return HttpResponse2.textWithFlag(status, strings[10] + escaped, false);
      }

      return null;
   }

   public static Resource resolveSource(String path) {
      // Always passes true as the flag to loadSource.
      return loadSource(path, true);
   }

   public static Resource loadSource(String path, boolean flag) {
      String normalized = UrlUtil.normalize(path);
      // In dev mode a normalized path ending in strings[22] is reported and resolves to null,
      // which notFoundResponse then treats as missing.
      if(BuildInfo.isDevMode() && normalized.endsWith(strings[22])) {
         ErrorReporter2.report((Object)(strings[13] + normalized));
         return null;
      } else {
         return ActivationState.getInstance().resolveResource(normalized, flag);
      }
   }

   private static String wrapPath(String name) {
      // The empty-string concatenations add nothing; the result is the handler's relative path,
      // then the name, then ActionHelper.formatDefault().
      return INSTANCE.getRelativePath() + "" + name + "" + ActionHelper.formatDefault();
   }

   public static String getRootPath() {
      // Each getter below differs only in the table entry it passes to wrapPath.
      return wrapPath(strings[11]);
   }

   public static String getCachePath() {
      return wrapPath(strings[7]);
   }

   public static String getIndexPath() {
      return wrapPath(strings[20]);
   }

   public static String getTempPath() {
      return wrapPath(strings[12]);
   }

   public static String getStylePath() {
      return wrapPath(strings[2]);
   }

   public static String getScriptPath() {
      return wrapPath(strings[16]);
   }

   public static String getDataPath() {
      return wrapPath(strings[15]);
   }

   static {
      // Either exit assigns strings before constructing INSTANCE, since the constructor reads
      // strings[9].
      String[] decoded = new String[30];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = 17;
      int position = -1;

      if (dataLength == 0) {
         strings = decoded;
         INSTANCE = new StaticFileHandler();
      } else
      outer:
      while(true) {
         int key = 89;
         position++;
         // Each chunk starts just after a length character, and the character following a chunk
         // gives the next chunk's length.
         String chunk = data.substring(position, position + chunkLength);
         int pass = -1;

         while(true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
               int mask;
               // The mask cycles through seven values by character index and is combined with key
               // for each character.
               switch(index % 7) {
               case 0:
                  mask = 78;
                  break;
               case 1:
                  mask = 26;
                  break;
               case 2:
                  mask = 110;
                  break;
               case 3:
                  mask = 37;
                  break;
               case 4:
                  mask = 124;
                  break;
               case 5:
                  mask = 103;
                  break;
               default:
                  mask = 44;
                  break;
               }

               chars[index] = (char)(chars[index] ^ (key ^ mask));
               index++;
            } while(index < chars.length);

            String value = (new String(chars)).intern();
            // Pass -1 stores the value and starts the next outer round; once data runs out it
            // resets data, length and position and continues with key 123 and pass 0, where the
            // last value triggers table assignment and INSTANCE creation.
            switch(pass) {
            case 0:
               decoded[count++] = value;
               if((position += chunkLength) < dataLength) {
                  chunkLength = data.charAt(position);
                  break;
               }
               strings = decoded;
               INSTANCE = new StaticFileHandler();
               break outer;
            default:
               decoded[count++] = value;
               if((position += chunkLength) < dataLength) {
                  chunkLength = data.charAt(position);
                  continue outer;
               }
               data = "";
               dataLength = "".length();
               chunkLength = ',';
               position = -1;
               break;
            }

            key = 123;
            position++;
            chunk = data.substring(position, position + chunkLength);
            pass = 0;
         }
      }
   }
}
