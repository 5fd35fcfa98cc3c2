/*
 * Static front end for an image cache: getView turns any value into an ImageCanvas, passing
 * canvases through and fetching others from a shared cache that is built on first use, and the
 * size, image and scaled-image helpers all work through that canvas. The enabled and debugEnabled
 * flags are read from KeyValueStore when the class loads and are written back only when a setter
 * changes them. The same static initializer derives the cache limit from the JVM's maximum heap,
 * so CACHE_LIMIT and CACHE_PERCENT stay fixed for the life of the class.
 */
package com.quarelia.util;

import com.quarelia.KeyValueStore;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

public class DataView {
   private static final int MEGABYTE = 1024 * 1024;

   /**
    * Bytes the cache may use, computed once by computeCacheLimit from the maximum heap size.
    */
   public static final long CACHE_LIMIT;

   /**
    * CACHE_LIMIT in hundredths of a percent of 32 MB, so a 32 MB limit gives 10000.
    */
   public static final int CACHE_PERCENT;

   public static final int TIMEOUT_MS = 5000;
   /** The initial capacity of the map of softly held images, and the number of them kept at most. */
   public static final int INITIAL_CAPACITY = 64;
   public static final int MAX_SOFT_IMAGES = 500;

   public static boolean enabled;

   public static boolean debugEnabled;

   private static final String ENABLED_KEY, DEBUG_KEY;

   /**
    * Filled by the static initializer; both key fields and the load and save methods index into
    * it, so it must be set before any of them run.
    */
   private static final String[] strings;

   /**
    * Writes to the store only when the value actually changes; setting the current value does
    * nothing.
    */
   public static void setEnabled(boolean x) {
      if (enabled==x)
         return;
      enabled = x;
      saveEnabled(x);
   }

   private static boolean loadEnabled() {
      return KeyValueStore.getBoolean(ENABLED_KEY,false);
   }

   private static void saveEnabled(boolean x) {
      KeyValueStore.setBoolean(strings[0],x);
   }

   public static void setDebug(boolean x) {
      if (debugEnabled==x)
         return;
      debugEnabled = x;
      saveDebug(x);
   }

   private static boolean loadDebug() {
      return KeyValueStore.getBoolean(strings[3],false);
   }

   private static void saveDebug(boolean x) {
      KeyValueStore.setBoolean(DEBUG_KEY,x);
   }

   /**
    * Created by getCache on first use and then shared by every static helper.
    */
   private static ImageCache2 cache = null;

   public static ImageCache2 getCache() {
      if (cache==null)
         cache = new ThemedRenderer();
      return cache;
   }

   public static ImageCanvas getView(Object v) {
      return getView(v,ImageScaler.defaultConfiguration());
   }

   /**
    * Null gives null, an ImageCanvas is returned as it is, and any other value is looked up in the
    * shared cache for this configuration.
    */
   public static ImageCanvas getView(Object v, GraphicsConfiguration gc) { // fetch
      if (v==null)
         return null;
      else if (v instanceof ImageCanvas)
         return (ImageCanvas)v;
      else
         return getCache().fetch(v,gc);
   }

   /**
    * As above but uses a specific data cache
    */
   public static ImageCanvas getView(Object v, GraphicsConfiguration gc, ResourceCache cache) { // fetch
      // The ResourceCache parameter shadows the static field and is passed on to fetch, while
      // getCache() still supplies the shared image cache.
      if (v==null)
         return null;
      else if (v instanceof ImageCanvas)
         return (ImageCanvas)v;
      else
         return getCache().fetch(v,gc,cache);
   }

   public static Dimension getSize(Object v, GraphicsConfiguration gc) throws Exception {
      return getSize(getView(v,gc));
   }

   public static Dimension getSize(Object v, GraphicsConfiguration gc, ResourceCache cache) throws Exception {
      return getSize(getView(v,gc,cache));
   }

   public static Dimension getSize(ImageCanvas v) throws Exception {
      return v.getSize();
   }

   public static Dimension getSizeIfLoaded(Object v, GraphicsConfiguration gc) {
      return getSizeIfLoaded(getView(v,gc));
   }

   public static Dimension getSizeIfLoaded(ImageCanvas v) {
      return v.getSizeIfLoaded();
   }

   public static BufferedImage getImage(Object v, GraphicsConfiguration gc) throws Exception {
      return getImage(getView(v,gc));
   }

   public static BufferedImage getImage(Object v) throws Exception {
      return getImage(getView(v,ImageScaler.defaultConfiguration()));
   }

   public static BufferedImage getImage(ImageCanvas v) throws Exception {
      return v.getImage(true);
   }

   public static boolean hasCachedSize(Object v, GraphicsConfiguration gc, int w, int h) {
      return hasCachedSize(getView(v,gc), w, h);
   }

   public static boolean hasCachedSize(ImageCanvas v, int w, int h) {
      return v.hasCachedSize(w,h);
   }

   public static BufferedImage getScaled(Object v, GraphicsConfiguration gc, int w, int h, boolean smooth) throws Exception {
      return getScaled(getView(v,gc),w,h,smooth);
   }

   public static BufferedImage getScaled(ImageCanvas v, int w, int h, boolean smooth) throws Exception {
      // The image is taken before smooth() runs, so the caller gets whatever getImage(true)
      // returned at that point.
      AbstractImage ai = v.getScaled(w,h);
      BufferedImage i = ai.getImage(true);
      if (smooth)
         ai.smooth();
      return i;
   }

   public static BufferedImage getScaledIfCached(ImageCanvas v, int w, int h) {
      AbstractImage ai = v.getScaledIfCached(w,h);
      // Loads nothing: gives null when no scaled version of that size is cached, otherwise the
      // image the cached version currently holds.
      return ai==null ? null : ai.getCurrentImage();
   }

   /**
    * Queues a ConfiguredCaptureTask only when the canvas was not yet valid and the cache reports
    * it stale; in every other case it returns without adding a task.
    */
   public static void requestImage(Object data, GraphicsConfiguration gc, ObserverList listeners) {
      ImageCache2 cache = getCache();
      ImageCanvas v = cache.fetch(data,gc);
      if (cache.isValid(v))
         return;

      cache.setValid(v,true);

      if (!cache.isStale(v))
         return;

      ConfiguredCaptureTask task = new ConfiguredCaptureTask(cache,data,gc);
      listeners.add(task);
   }

   private static long computeCacheLimit() {
      try { // catches any flaws and applies default limit
         // Works in whole megabytes: a 1024 MB heap gives a limit of 153 (15%), which leaves 871,
         // above the threshold min(32, 921) = 32, so 153 MB is kept; a 16 MB heap gives 8, which
         // leaves 8, below the threshold 14, so the limit drops to 16 - 14 = 2 MB.
         long MB = Runtime.getRuntime().maxMemory() / (long)MEGABYTE;
         long limit;
         if (MB<=16)
            limit = 8;
         else
            limit = (long)(0.15f * MB);
         long available = MB - limit;
         long threshold = Math.min(32,(long)(0.9*MB));
         if (available<threshold)
            limit = MB - threshold;
         return limit * (long)MEGABYTE;
      }
      catch(Throwable T) {
         // ThreadDeath is rethrown so that a stopping thread is not swallowed; any other failure
         // falls back to 32 MB.
         if (T instanceof ThreadDeath)
            throw (ThreadDeath)T;
         return 32 * MEGABYTE;
      }
   }

   static {
      // Decodes the string table, which is stored in two packed blocks with their own keys
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = 27;
      int offset = -1;
      int key = 109;
      boolean lastBlock = false;
      // Each part is XORed with key ^ mask, the mask cycling through seven values by position; the
      // char at the new offset gives the next part's length, and when the first block ends the
      // second one is read with key 102.
      while (!packed.isEmpty()) {
         offset++;
         char[] chars = packed.substring(offset, offset + partLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 71;
                  break;
               case 1:
                  mask = 32;
                  break;
               case 2:
                  mask = 117;
                  break;
               case 3:
                  mask = 50;
                  break;
               case 4:
                  mask = 9;
                  break;
               case 5:
                  mask = 25;
                  break;
               default:
                  mask = 31;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((offset += partLength) < packedLength) {
            partLength = packed.charAt(offset);
            continue;
         }
         if (lastBlock)
            break;
         packed = "";
         packedLength = "".length();
         partLength = 27;
         offset = -1;
         key = 102;
         lastBlock = true;
      }
      // The key fields and the loaders below read strings, and CACHE_PERCENT needs CACHE_LIMIT, so
      // this order must be kept.
      strings = decoded;
      DEBUG_KEY = strings[1];
      ENABLED_KEY = strings[2];
      CACHE_LIMIT = computeCacheLimit();
      // Float arithmetic: a 153 MB limit gives 10000 * 153 / 32 = 47812 after truncation.
      CACHE_PERCENT = (int) (10000 * (float) CACHE_LIMIT / (float) (MEGABYTE * 32));
      enabled = loadEnabled();
      debugEnabled = loadDebug();
   }
}
