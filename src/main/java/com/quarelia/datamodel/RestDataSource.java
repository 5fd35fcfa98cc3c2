/*
 * Adapts a StreamParser to the RestApiService interface; the service takes the parser's name and
 * reports itself as supported. parseDocuments runs the work through CallWithTimeout, driven by the
 * first bean, and returns the parsed records. The private readers each resolve a
 * FileLocationOptions2 from their kind of options (a file source, an archive search, a file list
 * or a file field) and pass it to readStream. readStream connects to the target, checks that a
 * file exists, opens a stream and lets the parser turn it into ChoiceMeta records. readInput
 * parses text from a workflow field with XmlResponseParser instead.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.ConnectionInfo;
import com.quarelia.FileConnectionInfo;
import com.quarelia.Handler;
import com.quarelia.InputConnection;
import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.util.AppException;
import com.quarelia.util.CallTimeoutException;
import com.quarelia.util.StateException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class RestDataSource implements RestApiService {
   /**
    * Turns each opened stream into ChoiceMeta records; its name is also the service name.
    */
   private final StreamParser parser;
   /**
    * Message and lookup texts used by index, filled once by the static block when the class loads.
    */
   private static final String[] strings;

   RestDataSource(StreamParser parser) {
      this.parser = parser;
   }

   @Override
   public String getName2() {
      return this.parser.getName();
   }

   @Override
   public final boolean isSupported() {
      return true;
   }

   @Override
   public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> beans, String name, Locale locale, String context) throws Exception {
      // Only the first bean drives the call; an empty list makes get(0) throw
      // IndexOutOfBoundsException.
      ReflectiveBean first = beans.get(0);
      // A FileSourceOptions bean read by the XML parser gets a longer timeout and a fallback
      // result on timeout.
      boolean xmlConfig = first instanceof FileSourceOptions && this.parser instanceof XmlResponseParser;
      try {
         // The timeout value given to execute is 15000 for the XML configuration and 5000
         // otherwise.
         int timeout = xmlConfig ? 15000 : 5000;
         return (List) new CallWithTimeout(this, strings[1], name, first, locale, beans, context).execute(timeout);
      } catch (CallTimeoutException e) {
         // An XML configuration still yields a default record when the call times out.
         if (xmlConfig) {
            // The record is wrapped in an ArrayList because List.of returns an immutable list.
            return new ArrayList<>(List.of(XmlResponseParser.INSTANCE.getDefaultRecord()));
         }
         // For other sources a timeout becomes a StateException, and the CallTimeoutException is
         // not attached as its cause.
         throw new StateException(strings[4]);
      }
   }

   @Override
   public ArrayCache getDescriptor() {
      return ArrayCache.NONE;
   }

   private ArrayList<ChoiceMeta> readLocation(FileSourceOptions options, Locale locale, Handler handler) throws Exception {
      // locale is not used; the archive options are passed on so readStream can apply them when
      // DataSetLoader2 loads the data.
      return readStream(options.locationOptions, options.readerOptions, options.archiveOptions, handler);
   }

   private ArrayList<ChoiceMeta> readFromArchive(ArchiveSearch search, BatchAppendFileOptions options, Handler handler) throws IOException, AppException, Exception {
      // ArchiveReader resolves the search to a location before reading; no archive options follow
      // it into readStream.
      FileLocationOptions2 location = new ArchiveReader(search, options, null, handler).openLocation();
      return readStream(location, options.readerOptions, null, handler);
   }

   private ArrayList<ChoiceMeta> readFiles(SourceOptions options, String fieldName, Handler handler) throws IOException, AppException, Exception {
      // With useFileField, the location comes from the named field via FileFieldResolver; the
      // handler must be a BlockEntry or the cast throws ClassCastException.
      if (options.useFileField) {
         FileLocationOptions2 location = new FileFieldResolver((BlockEntry) handler, fieldName, options).evaluate();
         return readStream(location, options.readerOptions, null, handler);
      }
      // Otherwise only the first configured file is read, and an empty file list is an error.
      if (options.files.isEmpty()) {
         throw new StateException(strings[0]);
      }
      return readStream(options.files.get(0).locationOptions, options.readerOptions, null, handler);
   }

   private ArrayList<ChoiceMeta> readStream(FileLocationOptions2 location, FileReaderOptions readerOptions, ArchiveOptions archiveOptions, Handler handler) throws IOException, AppException, Exception {
      FileLocationOptionsGroup target = location.getTarget();
      // Without a target there is nothing to connect to, so the method fails before opening
      // anything.
      if (target == null) {
         throw new IllegalStateException(strings[2]);
      }
      ConnectionInfo connection = target.connect(handler);
      // Only file connections are checked for existence, with a wait value of 5000; other
      // connection types go straight to reading.
      if (connection instanceof FileConnectionInfo) {
         FileConnectionInfo fileConnection = (FileConnectionInfo) connection;
         if (!fileConnection.exists(location, 5000)) {
            throw new StateException(strings[5]);
         }
      }

      Resource resource = null;
      InputStream stream = null;
      InputConnection input = null;
      try {
         // Types known to DataSetLoader2 are loaded as a Resource with the archive options; any
         // other type is read through the input of a second connect call on the target.
         if (DataSetLoader2.hasType(target.getType(location))) {
            resource = DataSetLoader2.loadData(location, archiveOptions);
            stream = resource.openStream((TaskNode) null);
         } else {
            input = target.connect(handler).openInput(location);
            stream = input.open();
         }
         // The parse result is computed before the finally block closes anything, so the parser
         // reads a stream that is still open.
         return this.parser.parse(readerOptions, stream, location);
      } finally {
         // Closing runs stream, then input connection, then resource; IOExceptions from the first
         // two are ignored, so the later ones still close and the parse result or the original
         // exception is kept.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
            }
         }
         if (input != null) {
            try {
               input.close();
            } catch (IOException e) {
            }
         }
         if (resource != null) {
            resource.close();
         }
      }
   }

   private ArrayList<ChoiceMeta> readInput(ParseTextOptions options, String sourceName, Handler handler) throws AppException, IOException {
      // Only JSON and XML reader options are accepted; anything else fails, with the options' text
      // appended to the message.
      if (!(options.readerOptions instanceof JsonReaderOptions) && !(options.readerOptions instanceof XmlReaderOptions)) {
         FileReaderOptions readerOptions = options.readerOptions;
         throw new IllegalStateException(strings[3] + readerOptions);
      }

      // The source is built over options.inputField for sourceName in ParseMode.STRICT.
      WorkflowBlockSource source = WorkflowBlockSource.create(handler, sourceName, options.inputField, true, ParseMode.STRICT);
      try (InputStream stream = source.openStream()) {
         // XmlResponseParser.INSTANCE is used for both JSON and XML options, with the source's
         // metadata and charset name.
         return XmlResponseParser.INSTANCE.parse(options.readerOptions, stream, source.getMetadata(), source.getCharsetName());
      }
   }

   // Decodes the packed string table.
   static {
      String[] decoded = new String[6];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char segmentLength = '\u0010';
      int position = -1;
      int key = 22;
      boolean secondPart = false;

      // Each pass reads the text in segments, with each segment's length taken from the character
      // after the previous segment, and maps every character with the key combined with one of
      // seven values chosen by index modulo 7; the second pass runs once after the first and then
      // stops.
      if (packed.length() > 0) while (true) {
         position++;
         String segment = packed.substring(position, position + segmentLength);
         char[] chars = segment.toCharArray();
         int i = 0;
         do {
            int mask;
            switch (i % 7) {
            case 0:
               mask = 81;
               break;
            case 1:
               mask = 102;
               break;
            case 2:
               mask = 120;
               break;
            case 3:
               mask = 53;
               break;
            case 4:
               mask = 57;
               break;
            case 5:
               mask = 3;
               break;
            default:
               mask = 59;
               break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
         } while (i < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue;
         }
         if (secondPart) {
            break;
         }
         packed = "";
         packedLength = "".length();
         segmentLength = ',';
         position = -1;
         key = 96;
         secondPart = true;
      }

      // The table is assigned once, after all passes, so the final field is set a single time.
      strings = decoded;
   }
}
