package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class RecordStore {

   @Override
   public String toString() {
      return dataFile + RecordStore.strings[2] + count();
   }

   private final File dataFile;

   private final File indexFile;

   private final RandomAccessFile dataStream;

   private final RandomAccessFile indexStream;

   private final ArrayList entries = new ArrayList();

   private boolean closed;

   public RecordStore(File dataFile, File indexFile) throws IOException {
      this.dataFile = dataFile;
      this.indexFile = indexFile;
      try {
         if (indexFile.exists() && dataFile.exists()) {
            dataStream = new RandomAccessFile(dataFile, RecordStore.strings[6]);
            indexStream = new RandomAccessFile(indexFile, RecordStore.strings[1]);
            indexStream.seek(0L);
            int indexLength = (int)indexStream.length();
            int dataLength = (int)dataStream.length();
            int partial = indexLength % 8;
            if (partial != 0) {
               indexLength -= partial;
               indexStream.setLength(indexLength);
            }
            int entryOffset = 0;
            int indexPos = 0;
            while (indexPos < indexLength) {
               int offset = indexStream.readInt();
               int length = indexStream.readInt();
               if (offset + length > dataLength) {
                  dataStream.setLength(entryOffset);
                  break;
               }
               entryOffset += length;
               entries.add(new Integer(offset));
               entries.add(new Integer(length));
               indexPos += 8;
            }
         }
         else {
            dataStream = new RandomAccessFile(dataFile, RecordStore.strings[3]);
            indexStream = new RandomAccessFile(indexFile, RecordStore.strings[0]);
            dataStream.setLength(0L);
            indexStream.setLength(0L);
         }
         if(Bean.getRegistryInstance() == null)
            ThemedRenderer.setThemeBundles(new Bean[3]);
      }
      catch (IOException e) {
         System.err.println(RecordStore.strings[5] + indexFile);
         e.printStackTrace();
         close();
         throw e;
      }
   }

   public void close() {
      System.err.println(RecordStore.strings[7] + indexFile);
      closed = true;
      try {
         dataStream.close();
      }
      catch (final Throwable e) {
         if (e instanceof ThreadDeath) {
            throw (ThreadDeath)e;
         }
      }
      try {
         indexStream.close();
      }
      catch (final Throwable e) {
         if (e instanceof ThreadDeath) {
            throw (ThreadDeath)e;
         }
      }
   }

   public boolean isClosed() {
      return closed;
   }

   public int append(byte[] data) throws IOException {
      try {
         int entryCount = entries.size();
         int expectedIndexLength = entryCount * 4;
         int result = entryCount / 2;
         int descriptorOffset = 0;
         int descriptorLength = data.length;
         if (2 <= entryCount) {
            final int previousDescriptor = entryCount - 2;
            final int currentDescriptor = entryCount - 1;
            descriptorOffset = ((Integer)entries.get(previousDescriptor)).intValue() + ((Integer)entries.get(currentDescriptor)).intValue();
         }
         entries.add(new Integer(descriptorOffset));
         entries.add(new Integer(descriptorLength));
         if (indexStream.length() != expectedIndexLength) {
            throw new IOException(RecordStore.strings[4]);
         }
         if (dataStream.length() != descriptorOffset) {
            throw new IOException(RecordStore.strings[9]);
         }
         indexStream.seek(expectedIndexLength);
         indexStream.writeInt(descriptorOffset);
         indexStream.writeInt(descriptorLength);
         dataStream.seek(descriptorOffset);
         dataStream.write(data);
         return result;
      }
      catch (IOException e) {
         System.err.println(RecordStore.strings[8] + indexFile);
         e.printStackTrace();
         close();
         throw e;
      }
   }

   public int count() {
      return entries.size() / 2;
   }

   public int recordLength(int index) {
      return ((Integer)entries.get(index * 2 + 1)).intValue();
   }

   public byte[] read(int index) throws IOException {
      int entryIndex = index * 2;
      int descriptorOffset = ((Integer)entries.get(entryIndex)).intValue();
      int descriptorLength = ((Integer)entries.get(entryIndex + 1)).intValue();
      byte[] buffer = new byte[descriptorLength];
      dataStream.seek(descriptorOffset);
      dataStream.readFully(buffer);
      return buffer;
   }

   private static final String[] strings;

   // Decodes the string table: each buffer holds chunks, every chunk followed by the length of the next one
   static {
      String[] decoded = new String[10];
      int stringIndex = 0;
      String buffer = "";
      int bufferLength = buffer.length();
      char chunkLength = '\u0002';
      int pos = -1;
      int key = 106;
      boolean lastBuffer = false;
      while (!buffer.isEmpty()) {
         pos++;
         char[] array = buffer.substring(pos, pos + chunkLength).toCharArray();
         int i = 0;
         do {
            int mask;
            switch (i % 7) {
            case 0:
               mask = 114;
               break;
            case 1:
               mask = 18;
               break;
            case 2:
               mask = 56;
               break;
            case 3:
               mask = 71;
               break;
            case 4:
               mask = 81;
               break;
            case 5:
               mask = 22;
               break;
            default:
               mask = 117;
            }
            array[i] = ((char)(array[i] ^ (key ^ mask)));
            i++;
         } while (i < array.length);
         decoded[(stringIndex++)] = new String(array).intern();
         if ((pos += chunkLength) < bufferLength) {
            chunkLength = buffer.charAt(pos);
            continue;
         }
         if (lastBuffer) {
            break;
         }
         buffer = "";
         bufferLength = buffer.length();
         chunkLength = '\u0006';
         pos = -1;
         key = 33;
         lastBuffer = true;
      }
      strings = decoded;
   }
}
