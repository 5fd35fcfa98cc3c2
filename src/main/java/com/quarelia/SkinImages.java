/*
 * Holds the sixteen images of a border skin and the insets they define: the top image's height,
 * the right and left images' widths and the bottom image's height. The path constructor reads each
 * image from a resource named by the path, an entry of the strings table and a shared suffix from
 * that table, and it wraps any IOException in a RuntimeException. scaled builds a copy through the
 * private constructor, resizing each image by the factor and recomputing the insets from the
 * resized images. The strings table is filled by the static initialiser at the end of the class.
 */
package com.quarelia;

import com.quarelia.util.ImageFactory;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;

class SkinImages {
   
   /**
    * Each image is set once in a constructor; in a scaled copy it may be the very same object as
    * the source's image when scaling leaves its size unchanged.
    */
   final BufferedImage backgroundImage;
   final BufferedImage bottomImage;
   final BufferedImage cornerImage;
   final BufferedImage centerImage;
   final BufferedImage frameImage;
   final BufferedImage iconImage;
   final BufferedImage rightImage;
   final BufferedImage rightCornerImage;
   final BufferedImage leftCornerImage;
   final BufferedImage leftImage;
   final BufferedImage shadowImage;
   final BufferedImage overlayImage;
   final BufferedImage topImage;
   final BufferedImage highlightImage;
   final BufferedImage lowerImage;
   final BufferedImage mainImage;
   
   // Insets defined by the images themselves
   final int topInset;
   final int rightInset;
   final int bottomInset;
   final int leftInset;
   

   /**
    * Copies beta with each image resized by scale; the insets are read from the resized images
    * rather than scaled from beta's, so truncation carries through, and a 5-pixel top image at
    * scale 1.5 gives a top inset of 7.
    */
   private SkinImages(
      final SkinImages beta,
      final GraphicsConfiguration configuration,
      final float scale)
   {
      backgroundImage = scaleImage(beta.backgroundImage, configuration, scale);
      bottomImage = scaleImage(beta.bottomImage, configuration, scale);
      cornerImage = scaleImage(beta.cornerImage, configuration, scale);
      centerImage = scaleImage(beta.centerImage, configuration, scale);
      frameImage = scaleImage(beta.frameImage, configuration, scale);
      iconImage = scaleImage(beta.iconImage, configuration, scale);
      rightImage = scaleImage(beta.rightImage, configuration, scale);
      rightCornerImage = scaleImage(beta.rightCornerImage, configuration, scale);
      leftCornerImage = scaleImage(beta.leftCornerImage, configuration, scale);
      leftImage = scaleImage(beta.leftImage, configuration, scale);
      shadowImage = scaleImage(beta.shadowImage, configuration, scale);
      overlayImage = scaleImage(beta.overlayImage, configuration, scale);
      topImage = scaleImage(beta.topImage, configuration, scale);
      highlightImage = scaleImage(beta.highlightImage, configuration, scale);
      lowerImage = scaleImage(beta.lowerImage, configuration, scale);
      mainImage = scaleImage(beta.mainImage, configuration, scale);
      
      topInset = topImage.getHeight();
      rightInset = rightImage.getWidth();
      bottomInset = bottomImage.getHeight();
      leftInset = leftImage.getWidth();
   }
   
   
   private BufferedImage scaleImage(
      final BufferedImage alpha,
      final GraphicsConfiguration configuration,
      final float scale)
   {
      final int iw0 = alpha.getWidth();
      final int ih0 = alpha.getHeight();
      // The int cast truncates toward zero, so 3 pixels at scale 0.5 gives 1, and 1 pixel at 0.4
      // gives 0.
      final int iw = (int) (iw0 * scale);
      final int ih = (int) (ih0 * scale);
      
      // Clamped to at least 1 so a small scale never asks for an empty image; the 0 from the
      // example above becomes 1.
      final int sw = Math.max(iw, 1);
      final int sh = Math.max(ih, 1);
      // An image whose size is unchanged is returned as is, shared with the source rather than
      // copied.
      if (sw != iw0 || sh != ih0)
      {
         return ImageFactory.createScaledImage(alpha, sw, sh, configuration, ImageFactory.DEFAULT_SCALING);
      }
      else
      {
         return alpha;
      }
   }


   SkinImages(final String path)
   {
      try
      {
         backgroundImage = loadImage(path, strings[12]);
         bottomImage = loadImage(path, strings[5]);
         cornerImage = loadImage(path, strings[3]);
         centerImage = loadImage(path, strings[13]);         
         frameImage = loadImage(path, strings[14]);
         iconImage = loadImage(path, strings[11]);
         rightImage = loadImage(path, strings[15]);
         rightCornerImage = loadImage(path, strings[0]);
         leftCornerImage = loadImage(path, strings[6]);
         leftImage = loadImage(path, strings[17]);
         shadowImage = loadImage(path, strings[9]);
         overlayImage = loadImage(path, strings[16]);
         topImage = loadImage(path, strings[7]);
         highlightImage = loadImage(path, strings[1]);
         lowerImage = loadImage(path, strings[2]);
         mainImage = loadImage(path, strings[4]);
      }
      catch (final IOException xx)
      {
         // A failure to read any image aborts construction with an unchecked exception whose
         // message comes from the strings table.
         throw new RuntimeException(strings[10], xx);
      }
      
      // Compute insets based on image dimensions
      topInset = topImage.getHeight();
      rightInset = rightImage.getWidth();
      bottomInset = bottomImage.getHeight();
      leftInset = leftImage.getWidth();
   }


   private BufferedImage loadImage(
      final String path,
      final String name)
      throws IOException
   {
      // The resource name is the path, then the image's name, then the suffix in strings[8]; the
      // loaded resource is opened as a stream and read into a compatible image.
      return ImageUtilities.readCompatibleImage(ResourceLoader2.load(path + name + strings[8]).openStream());
   }


   Insets getInsets()
   {
      // A new Insets is created on each call, so a caller can change it without affecting this
      // object.
      return (new Insets(topInset, rightInset, bottomInset, leftInset));
   }
   
   
   int getPreferredExtent()
   {
      // The larger of the left edge's width and the bottom edge's height, read from the images
      // directly; these equal leftInset and bottomInset.
      return Math.max(
         leftImage.getWidth(),
         bottomImage.getHeight());
   }


   SkinImages scaled(
      final GraphicsConfiguration configuration,
      final float scale)
   {
      // Each call builds a new instance and leaves this one untouched.
      return (new SkinImages(this, configuration, scale));
   }
   
   
   private static final String[] strings;
   
   // Decodes the encoded string table, segment by segment
   static
   {
      // Holds 18 entries, covering indexes 0 to 17 that the constructors read.
      String[] decoded = new String[18];
      int count = 0;
      String s = 
                                                        "";
      int length = 
                                                        "".length();
      // The first segment's length is this char's value; each later segment's length is read from
      // the character just after the previous segment.
      char segmentLength = '\r';
      int position = -1;
      
      if (length == 0) strings = decoded; else B:
      for (;;)
      {            
         // get next fragment
         int key = 12;
         position++;
         // position was moved past the length character, so the segment starts right after it.
         String segment = s.substring(position, position + segmentLength);
         int mode = -1;
         
         for (;;)
         {               
            // assemble string
            int currentMode = mode;
            char[] chars = segment.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int currentKey = key;
            int checkEnd = charCount <= 1 ? 0 : 1;
            
            for (;;)
            {
               if (checkEnd != 0)
               {
                  if (charCount <= index)
                  {
                     // got an actual string!
                     String str = new String(chars).intern();
                     // mode is -1 while reading the first source and 0 after the switch. When the
                     // first source runs out, s is reassigned, key becomes 2 and reading restarts.
                     // When the second source ends, the table is published.
                     switch (currentMode)
                     {
                     case 0:
                        decoded[count++] = str;
                        if ((position += segmentLength) < length)
                        {
                           segmentLength = s.charAt(position);
                           break;
                        }
                        strings = decoded;
                        break B;
                        
                     default:
                        decoded[count++] = str;
                        if ((position += segmentLength) < length)
                        {
                           segmentLength = s.charAt(position);
                           continue B;
                        }
                        s = 
                                                        "";
                        length = 
                                                        "".length();
                        segmentLength = '\r';
                        position = -1;
                        break;
                     }
                     key = 2;
                     position++;
                     segment = s.substring(position, position + segmentLength);
                     mode = 0;
                     break;
                  }
                  checkEnd = 0;
                  continue;
               }
               
               int xorKey = currentKey;
               int charIndex = index;
               for (;;)
               {
                  int salt;
                  switch (index % 7)
                  {
                  case 0:
                     salt = 40;
                     break;
                  case 1:
                     salt = 103;
                     break;
                  case 2:
                     salt = 89;
                     break;
                  case 3:
                     salt = 72;
                     break;
                  case 4:
                     salt = 57;
                     break;
                  case 5:
                     salt = 57;
                     break;
                  default:
                     salt = 113;
                     break;
                  }
                  // Each character is XORed with the current key and a salt chosen by its index
                  // modulo 7.
                  chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ salt));
                  index++;
                  if (currentKey != 0)
                  {
                     checkEnd = 1;
                     break;
                  }
                  xorKey = currentKey;
                  charIndex = currentKey;
               }
            }
         }
      }
   }
   
}
