/*
 * Holds a fixed, read-only column list and forwards row writes, counts, reads, flushes and rewinds
 * to one backing store chosen by the constructor: a SnapshotCursor for the queue and temp-folder
 * constructors, or a VersionedFileStore over a Resource for the third, with the other field left
 * null. A long position counts rows handed out by loadItems; readRows sets it to a block's start
 * offset and rewind sets it to zero, and hasNext compares it with getCount. Each return of
 * readRows passes through the AccessGuard's verify after enter. A static Bean array and a message
 * string are set up once at class load and shared by all instances.
 */
package com.quarelia.datamodel;

import com.quarelia.CompressionMode;
import com.quarelia.FieldMeta;
import com.quarelia.ItemStore;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DataCursor implements ItemStore, RowProvider {

   /**
    * Builds a file-backed cursor over a TaskQueue; the field list is wrapped read-only so getItems
    * can hand it out without copying, and disableLZ goes straight to SnapshotCursor.
    */
   protected DataCursor(TaskQueue source, String id, List<FieldMeta> fields, boolean disableLZ) throws IOException {
      this.tracker = new AccessGuard();
      this.position = 0L;
      this.columns = Collections.unmodifiableList(fields);
      // The SnapshotCursor is given this cursor itself, after columns and position are already
      // assigned.
      this.fileSource = new SnapshotCursor(this, source, id, disableLZ);
      this.memorySource = null;
   }

   protected DataCursor(java.nio.file.Path tempFolder, String id, List<FieldMeta> fields, boolean disableLZ) throws IOException {
      this.tracker = new AccessGuard();
      this.position = 0L;
      this.columns = Collections.unmodifiableList(fields);
      this.fileSource = new SnapshotCursor(this, tempFolder, id, disableLZ);
      this.memorySource = null;
   }

   /**
    * Builds a store-backed cursor over root with fast compression; overwrite, resetOnError and
    * fnFactory go straight to VersionedFileStore, and since fileSource stays null, methods that
    * check memorySource first take the store path.
    */
   protected DataCursor(Resource root, List<FieldMeta> columns, boolean overwrite, boolean resetOnError, FormatSettings fnFactory) {
      this.tracker = new AccessGuard();
      this.position = 0L;
      this.columns = Collections.unmodifiableList(columns);
      this.memorySource = new VersionedFileStore(root, CompressionMode.FAST_COMPRESSION, overwrite, resetOnError, fnFactory);
      this.fileSource = null;
   }

   @Override
   public List<FieldMeta> getItems() {
      return this.columns;
   }

   /**
    * Only file-backed cursors have a label; store-backed ones return null.
    */
   public String getLabel() {
      try {
         return this.fileSource != null ? this.fileSource.getLabel() : null;
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
   }

   /**
    * The header is offered once up front when the store accepts it, then rows go through setItems,
    * which checks each row's width.
    */
   public void writeAll(List<List> rows) throws IOException {
      Bean[] snapshot = getBindings();

      try {
         if(this.memorySource != null && this.memorySource.isWritable()) {
            this.memorySource.writeHeader(this.columns);
         }
      } catch (IOException e) {
         throw passThrough(e);
      }

      int i = 0;
      while(i < rows.size()) {
         this.setItems(rows.get(i));
         ++i;
         if(snapshot == null) {
            break;
         }
      }
   }

   @Override
   public void setItems(List row) throws IOException {
      Bean[] snapshot = getBindings();

      // A row needs exactly one value per column: with three columns, a two-element row throws
      // IllegalArgumentException before anything is written.
      if(row.size() != this.columns.size()) {
         throw new IllegalArgumentException(mismatchMessage);
      }

      if(this.memorySource != null) {
         try {
            // The header is offered before every row; isWritable decides whether the store still
            // takes it.
            if(this.memorySource.isWritable()) {
               this.memorySource.writeHeader(this.columns);
            }
         } catch (IOException e) {
            throw passThrough(e);
         }

         try {
            this.memorySource.setItems(row);
            if(snapshot != null) {
               return;
            }
         } catch (IOException e) {
            throw passThrough(e);
         }
      }

      try {
         this.fileSource.setItems(row);
      } catch (IOException e) {
         throw passThrough(e);
      }
   }

   public long getCount() {
      try {
         // Store-backed cursors count records in the store; file-backed ones ask the
         // SnapshotCursor.
         return this.memorySource != null ? this.memorySource.getRecordCount() : this.fileSource.getCount();
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
   }

   public void flush() throws IOException {
      try {
         if(this.memorySource != null) {
            this.memorySource.flush();
         }

         if(this.fileSource != null) {
            this.fileSource.flush();
         }
      } catch (IOException e) {
         throw passThrough(e);
      }
   }

   @Override
   public DataTable readRows(Position2 position) throws IOException {
      // For an empty cursor asked for the origin block, an empty table carrying the column list is
      // returned rather than null.
      this.tracker.enter(position);
      if(position.isZero() && this.getCount() == 0L) {
         return this.tracker.verify(position, new DataTable(this.columns, Collections.EMPTY_LIST));
      }

      // position is set before hasNext so the end check uses the requested start: a start of 10 on
      // a 10-row cursor returns null.
      this.position = position.getStartOffset();
      if(!this.hasNext()) {
         return this.tracker.verify(position, null);
      }

      try {
         if(this.memorySource != null) {
            return this.tracker.verify(position, this.memorySource.readRows(position));
         }
      } catch (IOException e) {
         throw passThrough(e);
      }

      return this.tracker.verify(position, this.fileSource.readRows(position));
   }

   @Override
   public List<Object> loadItems() throws IOException {
      // Returns null once position reaches getCount; position is incremented before delegating, so
      // it has already moved on if the read throws.
      if(!this.hasNext()) {
         return null;
      }

      try {
         ++this.position;
         if(this.memorySource != null) {
            return this.memorySource.loadItems();
         }
      } catch (IOException e) {
         throw passThrough(e);
      }

      return this.fileSource.loadItems();
   }

   public long getPosition() {
      return this.position;
   }

   public final long getRemaining() {
      // Rows not yet consumed, read fresh each call: 10 rows with position 4 gives 6.
      return this.getCount() - this.getPosition();
   }

   protected boolean hasNext() {
      try {
         return this.getPosition() < this.getCount();
      } catch (IllegalArgumentException e) {
         throw passThrough(e);
      }
   }

   public void rewind() throws IOException {
      try {
         if(this.memorySource != null) {
            this.memorySource.rewind();
         }

         if(this.fileSource != null) {
            this.fileSource.rewind();
         }

         // Position goes back to zero only after the store has rewound; if the rewind throws,
         // position keeps its old value.
         this.position = 0L;
      } catch (IOException e) {
         throw passThrough(e);
      }
   }

   /**
    * A null policy throws NullPointerException from requireNonNull; the SnapshotCursor takes it as
    * its fetchMode field, the VersionedFileStore through attach.
    */
   public void setListener(ProcessingPolicy l) {
      if(this.fileSource != null) {
         this.fileSource.fetchMode = Objects.requireNonNull(l);
      }

      if(this.memorySource != null) {
         this.memorySource.attach(Objects.requireNonNull(l));
      }
   }

   public final SafeIterable<IOException> openStream() {
      // Iterates from the origin block with the default Grid.
      return this.openStream(Grid.DEFAULT);
   }

   public final SafeIterable<IOException> openStream(Grid cb) {
      // Each step of the iterable calls readRows, so iterating also moves position.
      return new SafeIterable<>(Position2.atOrigin(cb), this::readRows);
   }

   /**
    * Unlike rewind, this leaves position unchanged.
    */
   @Override
   public final void reset() {
      if(this.memorySource != null) {
         this.memorySource.reset();
      }

      if(this.fileSource != null) {
         this.fileSource.reset();
      }
   }

   VersionedFileStore getMemorySource() {
      return this.memorySource;
   }

   /**
    * bindings is static, so setting it affects every DataCursor; writeAll and setItems read it at
    * their start.
    */
   public static void setBindings(Bean[] bindings) {
      DataCursor.bindings = bindings;
   }

   public static Bean[] getBindings() {
      return bindings;
   }

   /**
    * Returns the exception unchanged, so each catch block rethrows the very exception it caught.
    */
   private static <T extends Exception> T passThrough(T e) {
      return e;
   }

   // Initializes the bindings and decodes the row size mismatch message.
   static {
      if(getBindings() == null) {
         // Installs a two-slot array only when nothing has set bindings before class
         // initialization finishes.
         setBindings(new Bean[2]);
      }

      char[] buffer = "".toCharArray();
      int limit = buffer.length;
      int pos = 0;
      int key = 3;
      int phase;
      if(limit <= 1) {
         phase = 0;
      } else {
         phase = 1;
      }
      // Each char is XORed with key and a salt picked by its index mod 7, and the buffer is then
      // interned as mismatchMessage.
      if (buffer.length == 0) mismatchMessage = new String(buffer).intern(); else while(true) {
         if(phase == 0) {
            int mask = key;
            int index = pos;
            while(true) {
               char current = buffer[index];
               int salt;
               switch(pos % 7) {
                  case 0:
                     salt = 33;
                     break;
                  case 1:
                     salt = 82;
                     break;
                  case 2:
                     salt = 46;
                     break;
                  case 3:
                     salt = 4;
                     break;
                  case 4:
                     salt = 42;
                     break;
                  case 5:
                     salt = 27;
                     break;
                  default:
                     salt = 85;
                     break;
               }
               buffer[index] = (char)(current ^ (mask ^ salt));
               pos++;
               if(key != 0) {
                  break;
               }
               mask = key;
               index = key;
            }
            phase = 1;
            continue;
         }
         if(limit <= pos) {
            mismatchMessage = new String(buffer).intern();
            break;
         }
         phase = 0;
      }
   }

   /**
    * Package-visible; readRows calls enter on it before a read and verify on each result.
    */
   final AccessGuard tracker;
   private final SnapshotCursor fileSource;
   private final VersionedFileStore memorySource;
   final List<FieldMeta> columns;
   /**
    * Rows consumed so far, changed only by readRows, loadItems and rewind.
    */
   private long position;
   private static Bean[] bindings;
   private static final String mismatchMessage;
}
