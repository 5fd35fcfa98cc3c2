/*
 * Writes pages of a DataTable into a file resource through a RowWriter3 and later exposes the same
 * resource for reading. importAll creates a builder over the resource loaded from path, writes the
 * pages the cursor yields, and calls perform on the writer even when a write fails. needsRebuild
 * is decided by the written flag and by the file's presence and size, and createTransactionInput
 * hands its negation to the lazily built readers. commit flushes the storage, and commitSafely
 * reports a failure instead of throwing it.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FileOutputSink;
import com.quarelia.ResourceDataSource;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.IOException;

public class TransactionBuilder {
   private Resource storage;
   private RowWriter3 processor;
   private LazyDelegateHolder pipeline;
   /**
    * Set by the first write; a builder that never wrote always counts as needing a rebuild.
    */
   private boolean written = false;
   /**
    * Passed unchanged to each reader that createTransactionInput builds.
    */
   private final int mode;
   private static final String path;

   // Decodes the obfuscated constant.
   static {
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
         case 0:
            mask = 38;
            break;
         case 1:
            mask = 34;
            break;
         case 2:
            mask = 7;
            break;
         case 3:
            mask = 74;
            break;
         case 4:
            mask = 24;
            break;
         case 5:
            mask = 115;
            break;
         default:
            mask = 12;
            break;
         }
         chars[i] = (char) (chars[i] ^ (93 ^ mask));
         i++;
      } while (i < chars.length);
      // The interned location string that create loads the storage resource from.
      path = new String(chars).intern();
   }

   private TransactionBuilder(Resource storage, RowWriter3 processor, LazyDelegateHolder pipeline, int mode) {
      this.storage = storage;
      this.processor = processor;
      this.pipeline = pipeline;
      this.mode = mode;
   }

   public void commitSafely() {
      try {
         this.commit();
      } catch (Exception e) {
         // The exception is printed and reported but not rethrown, so callers continue after a
         // failed flush.
         e.printStackTrace();
         ErrorReporter3.reportCaught(e);
      }

   }

   public void commit() throws IOException {
      this.storage.flush();
   }

   public LazyDelegateHolder getPipeline() {
      return this.pipeline;
   }

   public SessionSource createTransactionInput(Runnable first, Runnable second) {
      // Both readers are built only on demand through LazyDelegate; needsRebuild is evaluated when
      // a reader is built, so it reflects the file at that moment and not at this call.
      return new LazyDelegate(() -> new PrimaryTransactionInput(getPipeline(), first, second, !needsRebuild(), mode),
            () -> new CursorWrapper(getPipeline(), first, second, !needsRebuild(), mode));
   }

   public ProcessLifecycle createTransaction(Runnable first, Runnable second) {
      // Reuses the builder's own writer together with the default Grid value.
      return new BatchWriter3(this.processor, first, second, Grid.DEFAULT.getValue());
   }

   private static TransactionBuilder create(int mode) throws IOException {
      DataFileWriterOptions descriptor = new DataFileWriterOptions();
      // The writer and the reader holder share this one resource, so the holder reads what the
      // writer produced.
      Resource resource = ResourceLoader2.load(path);
      FileOutputSink sink = new FileOutputSink(resource, false);
      RowWriter3 writer = new RowWriter3<>(descriptor, sink, FormatSettings.DEFAULT);
      LazyDelegateHolder holder = new LazyDelegateHolder(new DelimitedReaderOptions(), new ResourceDataSource(resource, ExtendedMetaUtils.PREFIX), FormatSettings.DEFAULT);
      return new TransactionBuilder(resource, writer, holder, mode);
   }

   public static TransactionBuilder importAll(PageCursor cursor, int mode) throws Exception {
      Bean[] beans = LazyDelegateHolder.getSharedBeans();
      TransactionBuilder builder = create(mode);

      try {
         // Pages are written in cursor order until nextPage returns null; advance moves the cursor
         // past the page just written.
         DataTable page = cursor.nextPage();

         while(page != null) {
            builder.write(page);
            cursor.advance();
            page = cursor.nextPage();
            if (beans != null) {
               break;
            }
         }
      } finally {
         // perform is called on the writer even when a write throws, before the exception leaves
         // importAll.
         builder.processor.perform();
      }

      return builder;
   }

   private void write(DataTable table) throws IOException, AppException {
      this.written = true;
      this.processor.execute(table);
   }

   public boolean needsRebuild() {
      File file = this.storage.getFile();
      // Example: after a write, a file of 0 bytes still needs a rebuild, and so does a missing
      // file; only a written, non-empty, existing file returns false.
      return !this.written || !file.exists() || file.length() == 0L;
   }
}
