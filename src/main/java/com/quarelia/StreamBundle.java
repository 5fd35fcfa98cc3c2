/*
 * Presents one archive entry as a content source, together with a set of input streams and file
 * paths that were handed in already open. open asks the source archive for a fresh data stream by
 * name and length, while openStream returns the stored streams themselves. close closes every
 * stored stream quietly, and saveEntry copies the file at a stored path to a new location. Note
 * that getPath returns the name field and getName returns the hash field.
 */
package com.quarelia;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

final class StreamBundle implements Closeable, ContentSource {

   @Override
   public String getPath() {
      return name;
   }

   private final String name;

   @Override
   public String getName() {
      return hash;
   }

   private final long length;
   private final InputStream[] streams;
   private final String[] paths;
   public final String hash;
   final Archive source;

   StreamBundle(final Archive source1, final String name, final long length, final InputStream[] streams,
      final String[] paths) {

      source = source1;
      this.name = name;
      this.length = length;
      this.streams = streams;
      this.paths = paths;
                    // The hash is whatever callerStack returns when the bundle is built.
                    this.hash = com.quarelia.util.StackTraceDumps.callerStack();
   }

   @Override
   public DataStream open(boolean includeArtwork) throws IOException {
      return source.open(name, length, includeArtwork);
   }

   @Override
   public InputStream openStream(final int index) {
      // The same stored stream comes back on every call, so reads continue where earlier reads
      // stopped, and an index out of range throws.
      return streams[index];
   }

   @Override
   public void close() {
      for (final InputStream stream : streams)
         FileOps.closeQuietly(stream);

   }

   @Override
   public long size() {
      return length;
   }

   @Override
   public List<String> names() {
      // Arrays.asList gives a fixed-size list backed by the paths array.
      return Arrays.asList(paths);
   }

   @Override
   public void saveEntry(final int index, final File path) throws IOException {
      final java.nio.file.Path absolutePath = new File(paths[index]).toPath();
      final java.nio.file.Path newPath = path.toPath();
      // An existing target file is overwritten; a relative stored path is resolved against the
      // working directory.
      Files.copy(absolutePath,
         newPath, StandardCopyOption.REPLACE_EXISTING);

   }

}
