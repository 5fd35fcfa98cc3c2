/*
 * Builds image records for shapes: create takes the container's last ImageStyle, resolves its
 * resource, loads the image under a time limit and optionally changes its saturation. Failed loads
 * are retried with randomised exponential back-off. fetchImage downloads over HTTP with logging
 * and host statistics. Static helpers read images from bytes, wrap a named file or read a preview,
 * and a text table filled at class load supplies a request header and log texts.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Random;

public final class ImageLoader implements ElementFactory<ImageRecord, ImageStyle> {
   /**
    * Read by create: while it is non-null, failed loads are retried. The static block sets it
    * non-null.
    */
   private static String[] flags;
   /**
    * Filled once in the static block; fetchImage takes a request header name and value, and its
    * log texts, from it.
    */
   private static final String[] strings;

   @Override
   public ImageRecord create(ShapeContainer<ImageRecord, ImageStyle> container) throws Exception {
      // Holds the latest failure, which is thrown once retrying stops.
      Exception rootCause = null;
      int waitTime = 500;
      Random random = null;
      String[] flags = getFlags();

      int retry = 0;

      // Allows at most five attempts; an interrupt or a WrappedException stops at once without a
      // retry.
      while(retry < 5) {
         try {
            return this.loadImage(container);
         } catch (InterruptedException e) {
            throw e;
         } catch (WrappedException e) {
            throw e;
         } catch (Exception e) {
            rootCause = e;
            if (random == null) {
               random = new Random();
            }

            // Randomised exponential back-off before the next attempt
            ThreadUtil.sleepInScope(random.nextInt(2 * waitTime));
            // The base doubles from 500, so waits are drawn below 1000, 2000, 4000, 8000 and 16000
            // in turn; a wait also follows the last failed attempt.
            waitTime *= 2;
            ++retry;
            // With flags cleared, a single failed attempt is final.
            if (flags == null) {
               Bean.setFlags(new String[4]);
               break;
            }
         }
      }

      // Only reached after at least one caught failure, so rootCause is set here.
      throw rootCause;
   }

   private ImageRecord loadImage(ShapeContainer<ImageRecord, ImageStyle> container) throws Exception {
      ImageStyle style = container.getLast();
      Resource res = ResourceLoader2.resolve(style.resourceUrl);
      res.setCacheable(true);
      BufferedImage image = AuthTokens.callWithTimeout(new ImageLoadCall(this, res), Integer.valueOf(2000));
      // A saturation of exactly 1 keeps the image as loaded. Any other value first checks for
      // cancellation and then filters the image through a colour transform.
      if (style.saturation != 1.0F) {
         Errors.checkCancelled();
         ColorTransform colorTransform = ColorTransform.create(style.saturation);
         image = ImageUtilities.filterImage(image, new DelegatingColorFilter(colorTransform), null);
      }

      return new ImageRecord(style, image);
   }

   /**
    * Downloads the resource over HTTP and decodes the bytes into an image.
    */
   private BufferedImage fetchImage(Resource res, BufferedImage ignoreImgType) throws Exception {
      long startTimeMs = System.currentTimeMillis();

      try {
         HttpURLConnection conn = (HttpURLConnection)AuthTokens.openConnection(res.getUrl());
         // Sets a two-second limit on each read from the connection.
         conn.setReadTimeout(2000);
         String[] text = strings;
         conn.setRequestProperty(text[4], text[2]);
         System.err.println(text[3] + res);
         HostStatistics.INSTANCE.wrapConnection(conn);

         byte[] buf;
         try {
            System.err.println(text[0] + res);
            buf = StreamUtil.readFully(conn.getInputStream(), false, -1L);
         } finally {
            // Disconnects and records statistics even when reading fails; failures of these two
            // steps are ignored so they cannot replace the read's outcome.
            try {
               conn.disconnect();
            } catch (Exception e) {
            }

            try {
               HostStatistics.INSTANCE.recordConnection(conn);
            } catch (Exception e) {
            }

         }

         int length = buf.length;
         // The elapsed time covers connecting and reading, measured from the start of the method.
         long elapsedMs = System.currentTimeMillis() - startTimeMs;
         System.err.println(text[6] + length + text[1] + elapsedMs + text[7] + res);
         return ImageUtilities.readCompatibleImage(buf);
      } catch (Exception e) {
         // Unwraps the failure through AuthTokens and rethrows the result after logging the
         // resource.
         Exception cause = (Exception)AuthTokens.unwrap(e);
         System.err.println(strings[5] + res);
         throw cause;
      }
   }

   /**
    * Reads the image of the data, converted to a format compatible with the configuration (the default one when it is
    * null). Answers null where the data hold no image that can be read.
    */
   public static CachedImage load(byte[] data, GraphicsConfiguration gc) {
      try {
         BufferedImage image = ImageUtilities.readImageWithConfig(data, gc);
         // Readable data yields a CachedImage with only the image set.
         return image == null ? null : new CachedImage(image, null, null);
      } catch (IOException e) {
         // An IOException is reported as recoverable and answered with null, the same as
         // unreadable data.
         ErrorReporter2.reportRecoverable(e, null);
         return null;
      }
   }

   /**
    * The file that the object names (a resource, file, path, URL or their text), as an image may be read from it;
    * null where it names none.
    */
   public static ImageInfo load(Object source) {
      Resource res = ResourceLoader2.load(source);
      return res == null ? null : new ImageInfo(res);
   }

   /**
    * Reads the image that the file holds, whatever its type; null where it holds none that can be read.
    */
   public static BufferedImage createPreview(ImageInfo info) throws IOException {
      // The stream is closed whether or not reading succeeds.
      try (java.io.InputStream in = info.getResource().openStream()) {
         return javax.imageio.ImageIO.read(in);
      }
   }

   public static void setFlags(String[] newFlags) {
      flags = newFlags;
   }

   public static String[] getFlags() {
      return flags;
   }

   static {
      // Fills the strings table from packed text: each chunk's length is the char that precedes
      // it, and each char is XOR-ed with a key and a mask chosen by position modulo seven.
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      String[] initialFlags = new String[3];
      char chunkLength = '\f';
      // Sets flags non-null at class load, which is what lets create retry after a failure.
      setFlags(initialFlags);
      int offset = -1;

      if (packed.isEmpty()) strings = decoded; else
      outer:
      while (true) {
         int key = 127;
         ++offset;
         String chunk = packed.substring(offset, offset + chunkLength);
         int pass = -1;

         while(true) {
            int currentPass = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int currentKey = key;
            boolean checkEnd = charCount > 1;

            while(true) {
               if (checkEnd) {
                  if (charCount <= pos) {
                     String value = (new String(chars)).intern();
                     switch(currentPass) {
                        case 0:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }

                           strings = decoded;
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }

                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\f';
                           offset = -1;
                     }

                     key = 44;
                     ++offset;
                     chunk = packed.substring(offset, offset + chunkLength);
                     pass = 0;
                     break;
                  }

                  checkEnd = false;
                  continue;
               }

               int index = pos;

               while(true) {
                  char ch = chars[index];
                  int mask;
                  switch(pos % 7) {
                     case 0:
                        mask = 84;
                        break;
                     case 1:
                        mask = 118;
                        break;
                     case 2:
                        mask = 78;
                        break;
                     case 3:
                        mask = 2;
                        break;
                     case 4:
                        mask = 126;
                        break;
                     case 5:
                        mask = 26;
                        break;
                     default:
                        mask = 86;
                  }

                  chars[index] = (char)(ch ^ (currentKey ^ mask));
                  ++pos;
                  if (currentKey != 0) {
                     checkEnd = true;
                     break;
                  }

                  index = currentKey;
               }
            }
         }
      }
   }
}
