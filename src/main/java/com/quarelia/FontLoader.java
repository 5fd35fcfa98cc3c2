/*
 * Supplies the font family names the program offers. loadFonts registers each TrueType font found
 * under the resource named by a property, or takes the system families when no resource is named
 * or none loads. getFamilyNames starts the low-priority loader thread if it is new and joins it
 * before returning the names.
 */
package com.quarelia;

import com.quarelia.util.ErrorLogger;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

public class FontLoader {

  /**
   * Declared first so it is filled before resourceName and loadThread, whose initializers index
   * into it.
   */
  private static final String[] STRINGS = unpackStrings();

  private static boolean loaded;
  private static String[] familyNames;
  private static final String resourceName = RuntimeEnv.getProperty(STRINGS[3], null);
  private static final Thread loadThread = new LowPriorityThread(ThreadUtil.getMainGroup(), STRINGS[6]);

  /**
   * Splits the packed tables into length-prefixed segments and decodes each one.
   */
  private static String[] unpackStrings() {
    String[] strings = new String[8];
    int count = unpack(strings, 0, "", 12, 117);
    unpack(strings, count, "", 19, 90);
    return strings;
  }

  /**
   * The first segment has firstLength chars, and each later one is preceded by a single char whose
   * code is its length. Each segment is decoded into the next slot, and the method returns the
   * count after the last slot filled.
   */
  private static int unpack(String[] strings, int count, String packed, int firstLength, int key) {
    int length = firstLength;
    int pos = 0;
    if (packed.length() != 0) while (true) {
      strings[count++] = decode(packed.substring(pos, pos + length), key);
      pos += length;
      if (pos >= packed.length()) {
        return count;
      }
      length = packed.charAt(pos);
      pos++;
    }
    return count;
  }

  /**
   * Each char is XORed with the key and a value that repeats every seven positions, so index 8
   * uses the same value as index 1; the result is interned.
   */
  private static String decode(String text, int key) {
    char[] chars = text.toCharArray();
    int i = 0;
    do {
      chars[i] ^= key ^ tableValue(i % 7);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private static int tableValue(int index) {
    switch (index) {
      case 0:
        return 51;
      case 1:
        return 19;
      case 2:
        return 15;
      case 3:
        return 61;
      case 4:
        return 69;
      case 5:
        return 37;
      default:
        return 78;
    }
  }

  /**
   * Makes the fonts ready for a document that opens (MainPanel.openSession): the fonts are the program's own (those
   * the resource property names, else the system's), the same for every document, so this starts their loading.
   */
  public static void init(final PanelSource settings) {
    startLoading();
  }

  public static void startLoading() {
    // Only a NEW thread may be started, since a second start throws, so callers can invoke this
    // repeatedly.
    if (loadThread.getState() == Thread.State.NEW) {
      loadThread.start();
    }
  }

  private static void awaitLoading() {
    startLoading();
    try {
      // Blocks until the loader ends, or returns at once if it already has; an interrupt is
      // rethrown unchecked.
      loadThread.join();
    }
    catch (InterruptedException e) {
      throw Errors.toUnchecked(e);
    }
  }

  static void loadFonts() {
    if (loaded) {
      return;
    }
    loaded = true;
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    if (resourceName != null) {
      System.out.println(STRINGS[7] + resourceName);
      List<String> names = new ArrayList<String>();
      Resource resourceParent = ResourceLoader2.find(resourceName);
      if (resourceParent != null) {
        for (Resource resourceChild : resourceParent.getResources(STRINGS[1])) {
          if (resourceChild != null && !resourceChild.isUnavailable()) {
            try {
              Font font = Font.createFont(Font.TRUETYPE_FONT, resourceChild.openStream((TaskNode) null));
              try {
                // The font is passed to an environment method looked up by name. A failure there
                // is only logged, so the font's name is still kept.
                env.getClass().getMethod(STRINGS[4], Font.class).invoke(env, font);
                System.out.println(STRINGS[2] + font.getName());
              }
              catch (Exception e) {
                ErrorLogger.log(e, STRINGS[0]);
              }
              names.add(font.getName());
            }
            catch (Exception e) {
              System.err.println(STRINGS[5] + resourceChild.getDescription());
              e.printStackTrace();
            }
          }
        }
      }
      // Falls back to the system families when no resource font could be created.
      if (names.isEmpty()) {
        familyNames = env.getAvailableFontFamilyNames();
      }
      else {
        familyNames = names.toArray(new String[names.size()]);
      }
    }
    else {
      familyNames = env.getAvailableFontFamilyNames();
    }
  }

  public static String[] getFamilyNames() {
    awaitLoading();
    return familyNames;
  }
}
