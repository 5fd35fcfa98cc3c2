/*
 * Supplies the default font and font-size helpers from static state. getDefaultFont builds the
 * font once from the family name in ProxyConfig at getBaseSize, falls back to createFallbackFont
 * if that throws, and keeps the result until reset. The derive and scale methods start from that
 * cached font and turn a factor into a point size through scaleSize, which floors sizes at 9; the
 * clamp methods bound plain sizes the same way. A three-entry message table built at class load
 * supplies the prefixes for error output.
 */
package com.quarelia;

import com.quarelia.util.AppResources;
import com.quarelia.util.RuntimeFlags;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Locales;
import com.quarelia.util.ScientificNumber;

import java.awt.Font;

public class FontManager
{
  private static Font cachedFont;
  private static String fontName;
  private static final int DEFAULT_MIN_SIZE = 9;
  
  private static final String[] messages;

  public static void init(DataTable2 settings) {
    ProxyConfig.load(settings);
  }

  public static Font createFont() {
    // Not cached: each call makes a new plain font at getMinimumSize.
    return new Font(ProxyConfig.getLastValue(), Font.PLAIN, getMinimumSize());
  }

  public static Font getDefaultFont() {
    if (cachedFont == null) {
      try {
        cachedFont = new Font(ProxyConfig.getLastValue(), Font.PLAIN, getBaseSize());
      }
      catch (Throwable e) {
        // ThreadDeath is rethrown so a stopped thread still stops; any other failure is printed
        // and replaced by the fallback font.
        if (e instanceof ThreadDeath)
          throw (ThreadDeath) e;
        System.err.println(messages[2] + e.toString());
        e.printStackTrace();
        cachedFont = createFallbackFont();
      }

      try {
       
        // The font name is reported only while RuntimeFlags is off, and a failure in reporting is
        // printed without dropping the cached font.
        if (!RuntimeFlags.isEnabled()) 
          ErrorReporter2.report(messages[1], cachedFont.getFontName(Locales.DEFAULT));
    
      }
      catch (Throwable e) {
        if (e instanceof ThreadDeath)
          throw (ThreadDeath) e;
        System.err.println(messages[0] + e.toString());
        e.printStackTrace();
      }
      
    }
    return cachedFont;
  }

  public static void reset() {
    // The next getDefaultFont call builds the font again.
    cachedFont = null;
  }

  public static String getFontName() {
    return getDefaultFont().getName();
  }

  public static float getFontSizeFloat() {
    // Widens the int from getBaseSize, which is not the fixed 11 of getBaseFontSize.
    return getBaseSize();
  }

  public static int getBaseSize() {
    return Math.max(UiScaling.getScaledBaseSizeDebug(), DEFAULT_MIN_SIZE);
  }
  
  public static int getMinimumSize() {
    return Math.max(UiScaling.getBaseSize(), DEFAULT_MIN_SIZE);
  }

  public static Font deriveStyle(int style) {
    return getDefaultFont().deriveFont(style);
  }

  /** The default font in the given style (see {@link #deriveStyle(int)}). */
  public static Font deriveSize(int style) {
    return deriveStyle(style);
  }

  /** The size of the default font (see {@link #getDefaultSize()}). */
  public static int getDefaultFontSize() {
    return getDefaultSize();
  }

  public static Font deriveSizeScaled(int style, int desiredSize) {
    float currentFontSize = getFontSizeFloat();
    // Example: with a base size of 12 and desiredSize 18 the factor is 1.5, scaleSize gives 18,
    // and the style is applied to that font.
    float factor = desiredSize / currentFontSize;
    Font scaled = getScaledFont(factor);
    scaled = scaled.deriveFont(style);
    return scaled;
  }

  public static Font deriveFontScaled(float desiredSize) {
    float currentFontSize = getBaseFontSize();
    // The factor is taken against the fixed 11, while scaleSize multiplies getFontSizeFloat:
    // desiredSize 22 gives factor 2, so with a base size of 12 the font comes out at 24.
    float factor = desiredSize / currentFontSize;
    return getScaledFont(factor); // use current style
  }

  public static Font deriveStyledFont(int style, float desiredSize) {
    // desiredSize goes to getScaledFont as a multiplier, so 1.5 with a base size of 12 gives 18
    // points.
    Font scaled = getScaledFont(desiredSize);
    scaled = scaled.deriveFont(style);
    return scaled;
  }

  public static Font getScaledFont(float multiplier) {
    // An exact 1 returns the cached font itself, not a derived copy.
    if (multiplier == 1f) {
      return getDefaultFont();
    }
    Font result = getDefaultFont().deriveFont(scaleSize(multiplier));
    return result;
  }

  public static float scaleSize(float multiplier) {
    float baseSize = getFontSizeFloat();
    if (multiplier == 1f)
      return baseSize;
    float scaledSize = baseSize * multiplier;
    // Rounded to two decimals, then raised to at least 9: base 10 with multiplier 0.8 gives 8,
    // which becomes 9.
    scaledSize = (float) ScientificNumber.round(scaledSize, 2);
    scaledSize = Math.max(scaledSize, DEFAULT_MIN_SIZE);
    return scaledSize;
  }

  public static float unscaleSize(float scaledSize) {
    float baseSize = getBaseFontSize();
    // The multiplier is taken against 11 and then applied to getFontSizeFloat, so 22 with a base
    // size of 12 gives 24.
    float multiplier = scaledSize / baseSize;
    scaledSize = scaleSize(multiplier);
    return scaledSize;
  }

  public static int getDefaultSize() {
    return 9;
  }

  public static int getLargeSize() {
    return 22;
  }

  public static int getHeaderSize() {
    return 32;
  }

  public static double clampSize(double size, int max) {
    // The maximum is applied last, so it wins when it is below 9: (5, 20) gives 9, (30, 20) gives
    // 20, (12, 8) gives 8.
    return Math.min(Math.max(9, size), max);
  }

  public static float clampFloatSize(float size, int max) {
    return (float) clampSize((double) size, max);
  }

  public static int clampIntSize(int size, int max) {
    return (int) clampSize((double) size, max);
  }

  public static Font createFallbackFont() {
    return new Font(AppResources.getFontName(), Font.PLAIN, (int) getBaseFontSize());
  }

  public static float getBaseFontSize() {
    return 11f;
  }

  public static Font getFontOfSize(float size1) {
    return getDefaultFont().deriveFont(size1);
  }

  public static void setFontName(final String fontName) {
    FontManager.fontName = fontName;
  }

  public static String getFontNameOverride() {
    return fontName;
  }

  // Decodes the message table.
  static {
    String[] decoded = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    setFontName("");
    char chunkLength = '\u0019';
    int offset = -1;
    // The first chunk has a fixed length of 25. After each chunk, the next character gives the
    // length of the following chunk, and offset++ steps past it. Each character is XORed with key
    // 34 combined with a mask picked from index modulo 7, and the interned results fill the table
    // in order.
    if (encoded.length() == 0) messages = decoded; else outer:
    while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      int limit = chars.length;
      int key = 34;
      boolean decoding = chars.length <= 1;
      while (true) {
        if (decoding) {
          int xorKey = key;
          int position = index;
          while (true) {
            char ch = chars[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 11;
                break;
              case 1:
                mask = 15;
                break;
              case 2:
                mask = 33;
                break;
              case 3:
                mask = 58;
                break;
              case 4:
                mask = 90;
                break;
              case 5:
                mask = 57;
                break;
              default:
                mask = 34;
                break;
            }
            chars[position] = (char) (ch ^ (xorKey ^ mask));
            index++;
            if (key != 0) {
              break;
            }
            xorKey = key;
            position = key;
          }
          decoding = false;
          continue;
        }
        if (limit <= index) {
          decoded[count++] = new String(chars).intern();
          if ((offset += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(offset);
            break;
          }
          messages = decoded;
          break outer;
        }
        decoding = true;
      }
    }
  }

}
