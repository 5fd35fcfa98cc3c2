/*
 * Holds one process-wide UI scale factor, read lazily from the stored scale setting as a
 * percentage, and turns it into size categories, scaled pixel sizes and insets for layout code.
 * The category checks call ensureScale, which loads the factor once until refreshAllUi clears the
 * flag, while the plain scaling helpers read the field directly. refreshAllUi walks every frame,
 * its owned windows, child components, menu contents and controller popups twice: first resetting
 * font holders, then re-running look-and-feel updates. A static string table built at class load
 * supplies the text for logging, error reports and the slider's labels.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

public class UiScale {

  /**
   * Exclusive upper bounds of the small, medium, large and extra-large categories; any scale at or
   * above xLargeLimit is huge. For example, 0.8 is medium, 1.0 large, 1.2 extra large and 1.4
   * huge.
   */
  private static final float smallLimit = 0.75f, mediumLimit = 0.82f, largeLimit = 1.13f, xLargeLimit = 1.37f;
  private static boolean debugEnabled = false;
  public static final float BASE_SIZE = 11f;
  public static final boolean DEBUG_FLAG = false;
  private static boolean initialized = false; // Tracks if scale is initialized
  /**
   * Starts at 0f, so the methods that skip ensureScale (getScale, scaleSize, scaleCoordinate,
   * getDialogSize and the like) yield 0-based sizes until some category check has loaded the
   * factor.
   */
  private static float scale;
  /**
   * Only stored and handed back by the setter and getter below; nothing in this class reads it.
   */
  private static String[] overrideStrings = null;
  private static final String[] strings;

  static {
    // Decode the string table.
    final String[] decoded = new String[11];
    final int[] mask = {93, 90, 4, 69, 61, 87, 95};
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\t';
    int pos = -1;
    int key = 74;
    boolean lastPart = false;
    // Each chunk is XORed char by char with the key combined with a mask entry that cycles through
    // seven values. The first chunk's length is preset, and the char after each chunk gives the
    // next length. When the first packed text is used up, a second one is read with its own key
    // and start length, and then the loop ends.
    if (packed.length() != 0) while (true) {
      pos++;
      final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
      } else if (lastPart) {
        break;
      } else {
        packed = "";
        packedLength = packed.length();
        chunkLength = 4;
        pos = -1;
        key = 52;
        lastPart = true;
      }
    }
    strings = decoded;
  }

  private static void ensureScale() {
    if (!initialized) {
      // Delayed initialization when first accessed
      scale = Settings3.scaleSetting.getStoredValue() / 100f;
      ErrorReporter2.record(strings[0], scale);
      initialized = true; // Mark as initialized
    }
  }

  public static float getScale() {
    return scale;
  }

  /** Repaint everything with new scale */
  public static void refreshAllUi() {
    // Clearing the flag makes the next category check reload the factor from the setting; until
    // then, scale keeps its old value for the direct helpers.
    initialized = false; // Reset initialization flag
    FontManager.reset();
    UiThemeSetup.applyTheme();
    final Frame[] frames = Frame.getFrames();
    // Every frame gets the font pass before any frame gets the general pass, so font holders have
    // reset their fonts before updateUI and refresh3 run over the trees.
    for (final Frame f : frames) {
      refreshWindow(f, RefreshScope.DYNAMIC_FONTS);
    }
    for (final Frame f : frames) {
      refreshWindow(f, RefreshScope.EVERYTHING_ELSE);
    }
  }

  /* Updates ui of a single component for both the font pass and the general pass */
  public static void refreshComponentAll(final Component component) {
    refreshComponent(component, RefreshScope.DYNAMIC_FONTS);
    refreshComponent(component, RefreshScope.EVERYTHING_ELSE);
  }

  private static void refreshWindow(final Window w, final RefreshScope scope) {
    if (w == null) {
      return;
    }
    refreshComponent((Component) w, scope);
    // Owned windows such as dialogs are not children of the frame, so they are walked separately
    // and recursively.
    for (final Window ow : w.getOwnedWindows()) {
      refreshWindow(ow, scope);
    }
  }

  private static void refreshComponent(final Component c, final RefreshScope scope) {
    if (c == null) {
      return;
    }
    updateComponentTree(c, scope);
    // Invalidating and then validating re-lays out the component after its fonts or UI delegates
    // changed; repaint then shows the result.
    c.invalidate();
    c.validate();
    c.repaint();
  }

  private static void updateComponentTree(final Component c, final RefreshScope scope) {
    try {
      if (scope == RefreshScope.DYNAMIC_FONTS) {
        if (c instanceof FontHolder) {
          ((FontHolder) c).reset11();
        }
      } else {
        if (c instanceof JComponent) {
          final JComponent jc = (JComponent) c;
          // updateUI can reset opacity to the look and feel's default, so the earlier value is put
          // back afterwards.
          final boolean opaque = jc.isOpaque();
          jc.updateUI();
          jc.setOpaque(opaque);
        }
        if (c instanceof Refreshable3) {
          ((Refreshable3) c).refresh3();
        }
      }

      // Recurse into children, menu items and popup menus.
      if (c instanceof Container) {
        updateComponents(((Container) c).getComponents(), scope);
      }
      // A JMenu's items live in its popup, not among its own components, so they are visited
      // through getMenuComponents.
      if (c instanceof JMenu) {
        updateComponents(((JMenu) c).getMenuComponents(), scope);
      }
      if (c instanceof JComponent) {
        final PopupController pc = PopupController.getController((JComponent) c);
        if (pc != null) {
          final JPopupMenu popup = pc.getPopupMenu();
          if (popup != null) {
            // Controller popups are outside the component tree, so they go through
            // refreshComponent and are revalidated and repainted as well as updated.
            refreshComponent(popup, scope);
          }
        }
      }
    } catch (RuntimeException e) {
      // Report the chain of parents of the failing component.
      final StringBuilder sb = new StringBuilder(strings[1]);
      // Lists the failing component's class and then each ancestor's, one per line, innermost
      // first. The exception stops the walk into that component's remaining children, but its
      // siblings are still visited, each by its own guarded call.
      for (Component c1 = c; c1 != null; c1 = c1.getParent()) {
        sb.append(c1.getClass().getName()).append("\n");
      }
      new ErrorReporter2(strings[6], e)
      .add((Object) sb.toString())
      .report();
    }
  }

  private static void updateComponents(final Component[] cs, final RefreshScope scope) {
    if (cs != null) {
      for (final Component c : cs) {
        updateComponentTree(c, scope);
      }
    }
  }

  public static boolean isSmall() {
    ensureScale();
    return scale < smallLimit;
  }

  public static boolean isMedium() {
    ensureScale();
    return scale >= smallLimit && scale < mediumLimit;
  }

  public static boolean isLarge() {
    ensureScale();
    return scale >= mediumLimit && scale < largeLimit;
  }

  public static boolean isXLarge() {
    ensureScale();
    return scale >= largeLimit && scale < xLargeLimit;
  }

  public static boolean isHuge() {
    ensureScale();
    return scale >= xLargeLimit;
  }

  public static int getScaledBaseSizeDebug() {
    ensureScale();
    if (debugEnabled) {
      System.err.println(strings[3] + Math.round(BASE_SIZE * scale) + strings[5] + scale);
    }
    // Rounds half up: at scale 1.25 this is 11 × 1.25 = 13.75, which becomes 14.
    return Math.round(BASE_SIZE * scale);
  }

  public static int getBaseSize() {
    ensureScale();
    // Ignores the scale and always gives Math.round(11f) = 11; the ensureScale call only loads the
    // factor.
    return Math.round(BASE_SIZE);
  }

  public static int getScaledHeightSetting() {
    return Math.round((InputModeManager.INSTANCE.getMode().getPreferredHeight()) * scale);
  }

  /**
   * Small gives 3, medium gives 4, and every larger category, from large through huge, gives 5.
   */
  public static int getScaleCategory() {
    if (isSmall()) {
      return 3;
    } else if (isMedium()) {
      return 4;
    } else {
      return 5;
    }
  }

  public static int scaleCoordinate(int c) {
    return Math.round(c * scale);
  }

  public static int getScaledSecondary() {
    return Math.round(InputModeManager.INSTANCE.getMode().getMinimumHeight() * scale);
  }

  public static int getCompactSize() {
    if (isSmall()) {
      return 1;
    }
    return InputModeManager.INSTANCE.getMode().getPreferredWidth();
  }

  public static int getCompactSizeLevel() {
    if (isSmall()) {
      return 1;
    } else if (isMedium()) {
      return 2;
    }
    // Large and above get one more than the input mode's preferred width.
    return InputModeManager.INSTANCE.getMode().getPreferredWidth() + 1;
  }

  public static float getScaleValue() {
    return scale;
  }

  public static int getScaledIconSize() {
    return Math.round(18 * scale);
  }

  public static float getScaledLineSpacing() {
    return FontManager.scaleSize(isSmall() || isMedium() ? 0.82f : 1.09f);
  }

  public static int getScaledGap() {
    int scaledGap = 2;
    if (isSmall() || isMedium()) {
      // For small and medium this is ceil(2 × 0.5) = 1; for every other category the gap stays 2
      // whatever the scale.
      scaledGap = (int) Math.ceil(scaledGap * 0.5f);
    }
    return scaledGap;
  }

  public static Insets scaleInsets(final Insets insets) {
    if (isSmall() || isMedium()) {
      // For example, Insets(5, 6, 5, 6) becomes (4, 3, 4, 3), and with integer division a side of
      // 5 halves to 2. Larger categories get the same Insets object back, not a new one.
      return new Insets(insets.top - 1, insets.left / 2, insets.bottom - 1, insets.right / 2);
    }
    return insets;
  }

  /**
   * Returns the size for the current scale category, or the given default.
   */
  public static int getLargeVariantSize(final int defaul) {
    // Small and medium use the tall size (14 when FeatureFlags2.isProxyEnabled() is true, 13
    // otherwise), huge uses 17, and large and extra large keep the default.
    if (isSmall() || isMedium()) {
      return getTallSize();
    }
    if (isHuge()) {
      return 17;
    }
    return defaul;
  }

  public static int getSmallVariantSize(final int defaul) {
    if (isSmall() || isMedium()) {
      return getTallSizeAlt();
    }
    if (isHuge()) {
      return 17;
    }
    return defaul;
  }

  public static int getLargeLayoutSize(final int defaul) {
    // Adds large to the tall-size categories, so extra large is the only category that keeps the
    // default here.
    if (isLarge()) {
      return getTallSize();
    }
    return getLargeVariantSize(defaul);
  }

  public static int getSmallLayoutSize(final int defaul) {
    if (isLarge()) {
      return getTallSizeAlt();
    }
    return getSmallVariantSize(defaul);
  }

  private static int getTallSize() {
    if (FeatureFlags2.isProxyEnabled()) {
      return 14;
    } else {
      return 13;
    }
  }

  private static int getTallSizeAlt() {
    if (FeatureFlags2.isProxyEnabled()) {
      return 14;
    } else {
      return 13;
    }
  }

  public static Dimension getDialogSize() {
    // The casts truncate rather than round: at scale 1.25 the dialog is 437 × 181, from 437.5 and
    // 181.25.
    return new Dimension((int) (350 * scale), (int) (145 * scale));
  }

  public static boolean isNotHuge() {
    return !isHuge();
  }

  public static int scaleSize(int i) {
    return Math.round(i * scale);
  }

  public static float scaleSize(float f) {
    return f * scale;
  }

  /** The size that scales to the given one: the inverse of {@link #scaleSize(float)}. */
  public static float unscaleSize(float f) {
    // Undoes scaleSize(float): at scale 1.25, 15 becomes 12.
    return f / scale;
  }

  public static double scaleDouble(double i) {
    return i * scale;
  }

  public static boolean isUnscaled() {
    // Exact float comparison that is true only after a stored setting of exactly 100 has been
    // loaded; it is false while scale is still 0f.
    return scale == 1f;
  }

  public static float scaleFloat(float f) {
    return f * scale;
  }

  /** Scale dimension int */
  public static int scaleDimension(int i) {
    return Math.round(i * scale);
  }

  public static IDecimalSlider createScaleSlider(ActionContext context, boolean paintTicks) {
    // The slider is built over Settings3.scaleSetting, the same percentage that ensureScale reads,
    // with its labels looked up through Messages from the string table.
    final IntRangeAppSettingSlider uiScaleSlider = new IntRangeAppSettingSlider(Settings3.scaleSetting, Messages.get(strings[9]), Messages.get(strings[7]), Messages.get(strings[8]), Messages.get(strings[10]), false);
    uiScaleSlider.setToolTipText(Messages.get(strings[2]));
    uiScaleSlider.setPaintLabels(false);
    uiScaleSlider.setPaintTicks(paintTicks);
    uiScaleSlider.setSliderWidth(110);
    if (paintTicks)
    {
      uiScaleSlider.setMajorTickSpacing(0);
    }

    Setting.register(uiScaleSlider);
    Accessibility.showModalMessage(uiScaleSlider, strings[4]);
    return uiScaleSlider;
  }

  public static void setOverrideStrings(String ss[]) {
    overrideStrings = ss;
  }

  public static String[] getOverrideStrings() {
    return (overrideStrings);
  }

}
