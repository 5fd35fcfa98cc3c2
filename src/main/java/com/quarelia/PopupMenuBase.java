/*
 * Menu base that swaps JMenu's built-in popup for one the subclass produces and routes all font
 * changes through a lazily created FontSettings2 holder. Both constructors install the popup by
 * reflection. updateUI reapplies the configured menu font and bold state, and the setFont
 * overrides delegate to the holder. A static shared-labels array is kept alongside and is read and
 * written only through its own accessors.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.Field;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ValueUtils;

public abstract class PopupMenuBase extends JMenu implements FontHolder {

  public PopupMenuBase() {
    installPopup();
  }

  public PopupMenuBase(String name) {
    super(name);
    installPopup();
  }

  // Replaces JMenu's private popup with the one supplied by the subclass
  private void installPopup() {
    try {
      Field sourcePopup = JMenu.class.getDeclaredField(strings[0]);
      sourcePopup.setAccessible(true);
      JPopupMenu popupMenu = createPopupMenu();
      popupMenu.setInvoker(this);
      popupListener = createWinListener(popupMenu);
      sourcePopup.set(this, popupMenu);
    } catch (Exception e) {
      ErrorLogger.log(e, strings[1]);
    }
  }

  protected abstract JPopupMenu createPopupMenu();

  @Override
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    InputModeManager.INSTANCE.ensureSize(this, d);
    return d;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    reset11();
    setBold(InputDevice.MOUSE.getSettings().isEnabled());
  }

  @Override
  public void setBold(boolean isBold) {
  }

  @Override
  public void reset11() {
    // Returning early when the font already matches avoids a redundant call to the superclass
    // setter.
    Font menuFont = getFontSettings().getFont3();
    if (ValueUtils.equalObjects(menuFont, getFont())) {
      return;
    }

    setFontDirect(menuFont);
  }

  /**
   * This field has no initializer. A holder created while the superclass constructor runs is
   * therefore not reset to null when this class's field initialisers run.
   */
  private FontSettings2 fontHolder;

  @Override
  public FontSettings2 getFontSettings() {
    if (fontHolder == null) {
      fontHolder = new FontSettings2(this);
    }
    return fontHolder;
  }

  /**
   * Declared final, so every font change, including one from a subclass, goes through the holder.
   */
  @Override
  public final void setFont(Font f) {
    getFontSettings().setFont(f);
  }

  @Override
  public final void applyFont(Font f) {
    getFontSettings().applyFont(f);
  }

  @Override
  public void setFontStyle(int newStyle) {
    getFontSettings().setFontStyle(newStyle);
  }

  @Override
  public void setFontSize(float relativeSize) {
    getFontSettings().setScaledFontSize(relativeSize);
  }

  @Override
  public void setFontSize(int newStyle, float relativeSize) {
    getFontSettings().setStyleAndSize(newStyle, relativeSize);
  }

  /**
   * Calls JMenu's setFont directly, bypassing the final override that would send the font back
   * through the holder.
   */
  protected void setFontDirect(Font f) {
    super.setFont(f);
  }

  private static String[] sharedLabels = null;
  /**
   * Filled once in the static block below. Index 0 names the JMenu field replaced in installPopup,
   * and index 1 is the message logged when that fails.
   */
  private static final String[] strings;


  static {
    // Uses the same chunk-by-chunk XOR routine as MessageAction, with its own key, salts and first
    // chunk length.
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    setSharedLabels(null);
    char chunkLength = '\t';
    int offset = -1;
    if (encodedLength == 0) strings = decoded; else outer:
    while (true) {
      offset++;
      char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      int key = 95;
      int state;
      if (chunkSize <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int currentKey = key;
          char[] source = buffer;
          int sourceIndex = position;
          while (true) {
            char[] target = source;
            int targetIndex = sourceIndex;
            int mask = currentKey;
            char original = source[sourceIndex];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 95;
                break;
              case 1:
                salt = 110;
                break;
              case 2:
                salt = 114;
                break;
              case 3:
                salt = 39;
                break;
              case 4:
                salt = 58;
                break;
              case 5:
                salt = 19;
                break;
              default:
                salt = 92;
                break;
            }
            target[targetIndex] = (char) (original ^ (mask ^ salt));
            position++;
            if (key != 0) {
              break;
            }
            currentKey = key;
            source = buffer;
            sourceIndex = key;
          }
          state = 1;
          continue;
        }
        int remaining = limit;
        char[] bufferCopy = buffer;
        int keyCopy = key;
        limit = remaining;
        if (remaining <= position) {
          String value = new String(buffer).intern();
          int limitCopy = limit;
          decoded[count++] = value;
          if ((offset += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(offset);
            break;
          }
          strings = decoded;
          break outer;
        }
        state = 0;
      }
    }
  }


  /**
   * Static, so the array is shared by all instances; the reference is stored as given, not copied.
   */
  public static void setSharedLabels(String[] newLabels) {
    PopupMenuBase.sharedLabels = newLabels;
  }

  public static String[] getSharedLabels() {
    return sharedLabels;
  }

}
