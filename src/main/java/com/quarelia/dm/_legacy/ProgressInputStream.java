package com.quarelia.dm._legacy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Input stream wrapper which notifies listeners of the number of bytes read from the underlying stream.
 */
public class ProgressInputStream extends InputStream {

   private final InputStream source;
   private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
   private final long threshold;
   private final long length;
   private volatile long markPosition = 0;
   private volatile long lastNotified = 0;
   private volatile long position = 0;

   /**
    * Create a new {@link ProgressInputStream} which will monitor the read offset of the source stream.
    *
    * @param source the stream to wrap.
    * @param length the number of bytes which can be read from the stream. Must be &gt; 0.
    * @param fraction the fraction of the length that has to be read before listeners are notified again,
    * so an update may not be fired for every single byte.
    */
   public ProgressInputStream(InputStream source, long length, double fraction) {
      if (length <= 0) {
         throw new IllegalArgumentException(messagePrefix + length);
      }
      this.source = source;
      this.length = length;
      this.threshold = (long) (length * fraction);
   }

   public ProgressInputStream(InputStream source, long length, long threshold) {
      this.source = source;
      this.length = length;
      this.threshold = threshold;
   }

   public void addChangeListener(ChangeListener l) {
      if (!listeners.contains(l)) {
         listeners.add(l);
      }
   }

   public void removeChangeListener(ChangeListener l) {
      listeners.remove(l);
   }

   public long getLength() {
      return length;
   }

   public long getPosition() {
      return position;
   }

   protected void fireStateChanged(long positionNow) {
      if (threshold > 0) {
         if (Math.abs(positionNow - lastNotified) < threshold) {
            return;
         }
      }
      lastNotified = positionNow;
      
      if (listeners.isEmpty()) {
         return;
      }
      try {
         ChangeEvent event = new ChangeEvent(this);
         for (Iterator<ChangeListener> it = listeners.iterator(); it.hasNext(); ) {
            ChangeListener changeListener = it.next();
            changeListener.stateChanged(event);
         }
      } catch (ConcurrentModificationException e) {
         // the listener list changed while notifying, so try again
         fireStateChanged(positionNow);
      }
   }

   /**
    * @see InputStream#read()
    */
   @Override
   public int read() throws IOException {
      int read = source.read();
      if (read != -1) {
         fireStateChanged(position++);
      }
      return read;
   }

   /**
    * @see InputStream#read(byte[], int, int)
    */
   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      int read = source.read(b, off, len);
      if (read > 0) {
         position += read;
         fireStateChanged(position);
      }
      return read;
   }

   /**
    * @see InputStream#skip(long)
    */
   @Override
   public long skip(long n) throws IOException {
      long skipped = source.skip(n);
      if (skipped > 0) {
         position += skipped;
         fireStateChanged(position);
      }
      return skipped;
   }

   /**
    * @see InputStream#mark(int)
    */
   @Override
   public void mark(int readlimit) {
      source.mark(readlimit);
      markPosition = position;
   }

   /**
    * @see InputStream#reset()
    */
   @Override
   public void reset() throws IOException {
      source.reset();
      if (position != markPosition) {
         position = markPosition;
         fireStateChanged(position);
      }
   }
   private static final String messagePrefix;

   // Decodes the exception message prefix with a rotating XOR key.
   static {
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 26;
               break;
            case 1:
               mask = 16;
               break;
            case 2:
               mask = 45;
               break;
            case 3:
               mask = 48;
               break;
            case 4:
               mask = 114;
               break;
            case 5:
               mask = 6;
               break;
            default:
               mask = 61;
               break;
         }
         chars[i] = (char) (chars[i] ^ (87 ^ mask));
         i++;
      } while (i < chars.length);
      messagePrefix = new String(chars).intern();
   }
}
