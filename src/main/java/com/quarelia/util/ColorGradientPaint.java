/*
 * Abstract base for gradient paints. The constructor checks the stop fractions, colors and
 * transform, then pads the stops so they always run from 0 to 1, and records whether the gradient
 * is opaque. Subclasses read the package-visible fields directly, while the public getters hand
 * out copies. Texts for the constructor's exceptions come from a static table filled in the class
 * initializer. A static strings array is shared by every instance through setStrings and
 * getStrings, and the constructor reads it.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;
import java.lang.ref.SoftReference;

public abstract class ColorGradientPaint implements Paint
{
  /**
   * Set once in the constructor to Paint.OPAQUE or Paint.TRANSLUCENT from the alpha of the given
   * colors.
   */
  final int transparency;
  /**
   * The fractions.
   */
  final float[] fractions;
  /**
   * The colors.
   */
  final Color[] colors;
  /**
   * The gradient transform.
   */
  final AffineTransform transform;
  ColorModel colorModel;
  float[] cachedFractions;
  boolean cyclic;
  SoftReference softRaster;
  SoftReference softContext;
  int cacheSize;
  private static String[] strings;
  /**
   * Exception texts used by the constructor: 5 for null fractions, 4 for null colors, 3 for a null
   * transform, 0 for a length mismatch, 2 for fewer than two colors, 6 for a fraction outside 0..1
   * and 1 for a fraction that does not increase.
   */
  private static final String[] messages;
  static
    {
      String[] decoded = new String[7];
      int j = 0;

      String pool = "";
      int poolLength = "".length();
      setStrings(new String[2]);

      // the messages are held in two encoded pools of length-prefixed chunks
      char chunkLength = ')';
      int key = 61;
      boolean lastPool = false;
      int pos = -1;
      while (!pool.isEmpty())
        {
        pos++;
        char[] chars = pool.substring(pos, pos + chunkLength).toCharArray();
        int i = 0;
        do
          {
          int mask;
          switch (i % 7)
            {
            case 0:
              mask = 54;
              break;
            case 1:
              mask = 82;
              break;
            case 2:
              mask = 17;
              break;
            case 3:
              mask = 59;
              break;
            case 4:
              mask = 103;
              break;
            case 5:
              mask = 73;
              break;
            default:
              mask = 20;
              break;
            }
          // Each character is XORed with the pool's key combined with a mask, and the mask cycles
          // through seven values by position within the chunk.
          chars[i] = (char) (chars[i] ^ (key ^ mask));
          i++;
          }
        while (i < chars.length);
        decoded[j++] = new String(chars).intern();
        // The character right after a chunk gives the next chunk's length. When one pool is used
        // up, the second pool starts with its own first length and key, and the loop ends after
        // that pool.
        if ((pos += chunkLength) < poolLength)
          {
          chunkLength = pool.charAt(pos);
          continue;
          }
        if (lastPool)
          {
          break;
          }
        pool = "";
        poolLength = "".length();
        chunkLength = '\u001e';
        key = 7;
        pos = -1;
        lastPool = true;
        }

      messages = decoded;
    }

  /**
   * Preconditions are checked in this order: no null argument, equal lengths, at least two colors,
   * and then each fraction. So a call with null fractions and too few colors reports the null.
   */
  ColorGradientPaint(float[] fractions, Color[] colors, AffineTransform xform)
    {
      String[] strings = getStrings();
      if (fractions == null)
        {
        throw new NullPointerException(messages[5]);
        }
      if (colors == null)
        {
        throw new NullPointerException(messages[4]);
        }
      if (xform == null)
        {
        throw new NullPointerException(messages[3]);
        }
      if (fractions.length != colors.length)
        {
        throw new IllegalArgumentException(messages[0]);
        }
      if (colors.length < 2)
        {
        throw new IllegalArgumentException(messages[2]);
        }
      // Starting at -1 lets a first fraction of 0 pass the strictly-increasing test. For {0, 0.5,
      // 0.5}, the third entry fails with messages[1] followed by 0.5.
      float last = -1f;
      for (int i = 0; i < fractions.length; ++i)
        {
        if ((fractions[i] < 0f) || (fractions[i] > 1f))
          {
          throw new IllegalArgumentException(messages[6] + fractions[i]);
          }
        if (fractions[i] <= last)
          {
          throw new IllegalArgumentException(messages[1] + fractions[i]);
          }
        last = fractions[i];
        // without strings set, only the first entry is looked at
        if (strings == null)
          {
          break;
          }
        }
      boolean addFirst = false;
      boolean addLast = false;
      int datasize = fractions.length;
      int off = 0;

      // Missing end stops are added by repeating the edge colors. For fractions {0.2, 0.8} with
      // colors {red, blue}, datasize becomes 4 and off becomes 1, which gives fractions {0, 0.2,
      // 0.8, 1} and colors {red, red, blue, blue}.
      if (fractions[0] != 0f)
        {
        addFirst = true;
        datasize += 1;
        off += 1;
        }
      if (fractions[fractions.length - 1] != 1f)
        {
        addLast = true;
        datasize += 1;
        }
      this.fractions = new float[datasize];
      // The caller's stops are copied starting at off, so slot 0 stays free for an added 0 stop.
      System.arraycopy(fractions, 0, this.fractions, off, fractions.length);
      this.colors = new Color[datasize];
      System.arraycopy(colors, 0, this.colors, off, colors.length);
      if (addFirst)
        {
        this.fractions[0] = 0f;
        this.colors[0] = colors[0];
        }
      if (addLast)
        {
        this.fractions[datasize - 1] = 1f;
        this.colors[datasize - 1] = colors[colors.length - 1];
        }
      // Copied so that later changes to the caller's transform do not reach this paint.
      this.transform = new AffineTransform(xform);
      boolean opaque = true;
      for (int i = 0; i < colors.length; i++)
        {
        opaque = opaque && colors[i].getAlpha() == 255;
        if (strings == null)
          {
          break;
          }
        }
      // The gradient is reported as OPAQUE only if opaque is still true after the alpha loop.
      this.transparency = opaque ? Paint.OPAQUE : Paint.TRANSLUCENT;
      if (Bean.getRegistryInstance() == null)
        {
        setStrings(new String[3]);
        }
    }

  /**
   * Returns a copy of the fractions being used in conjunction with the
   * colors.
   *
   * @return the fractions
   */
  public final float[] getFractions()
    {
      return fractions.clone();
    }

  /**
   * Returns a copy of the colors being used in the gradient.
   *
   * @return the colors
   */
  public final Color[] getColors()
    {
      return colors.clone();
    }

  /**
   * Returns a copy of the gradient transform.
   *
   * @return A copy of the gradient transform.
   */
  public final AffineTransform getTransform()
    {
      return new AffineTransform(transform);
    }

  /**
   * Returns the transparency of this <code>Paint</code> object.
   *
   * @return the transparency of this <code>Paint</code> object.
   */
  @Override
  public final int getTransparency()
    {
      return transparency;
    }

  /**
   * @param strings The strings to set.
   */
  public static void setStrings(String[] strings)
    {
      // Replaces the one static array that every instance and every later constructor call reads.
      ColorGradientPaint.strings = strings;
    }

  /**
   * @return Returns the strings.
   */
  public static String[] getStrings()
    {
      return ColorGradientPaint.strings;
    }
}
