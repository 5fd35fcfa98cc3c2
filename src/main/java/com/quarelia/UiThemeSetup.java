/*
 * Sets up Swing defaults at startup: applyTheme picks the system look and feel, may install a new
 * shared PopupFactory, swaps fonts, writes UIManager defaults whose keys and string values come
 * from stringTable, lengthens the tooltip dismiss delay once and may remap clipboard shortcuts.
 * stringTable is filled by the static initializer, which decodes packed tables segment by segment;
 * class initialization finishes it before any method reads it.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.PopupFactory;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.FontUIResource;

import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.ErrorReporter2;

// Installs the look and feel and adjusts the Swing UI defaults.
public class UiThemeSetup {

	/**
	 * The look and feel is set first because applyFontToDefaults and applyInputMapTweaks read its
	 * defaults; a failure to set it is reported and the later steps still run.
	 */
	public static void applyTheme() {
		final String sharedValue = SplitDivider.getSharedValue();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex) {
			ErrorReporter2.report(ex);
		} // try

		try {
			if (!FeatureFlags2.isSandboxed()) PopupFactory.setSharedInstance(new PopupFactory());
		}
		catch (Exception e) {
			throw e;
		} // try

		// A gray one-pixel line with a one-pixel empty inner margin; this one instance is shared
		// by all keys that receive it below.
		final CompoundBorder emptyCompoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray, 1), BorderFactory.createEmptyBorder(1, 1, 1, 1));

		final Border emptyBucketBorder = BorderFactory.createEmptyBorder();
		try {
			applyFontToDefaults(FontManager.getDefaultFont());

			if (!Settings3.current.isFlagSet()) {
				UIManager.put(stringTable[19], stringTable[36]);
			} // if
		}
		catch (Exception e) {
			throw e;
		} // try

		try {
			UIManager.put((Object) stringTable[20], stringTable[8]);
			UIManager.put((Object) stringTable[12], stringTable[32]);
			UIManager.put((Object) stringTable[6], stringTable[34]);
			UIManager.put((Object) stringTable[5], stringTable[15]);

			if (FeatureFlags2.isSandboxed()) {
				UIManager.put((Object) stringTable[10], stringTable[1]);
				// With hasalpha true the top byte of the int is used as the alpha channel instead
				// of the color being forced opaque.
				UIManager.put((Object) stringTable[22], new Color(1140850688, true));
			} // if

		}
		catch (Exception e) {
			throw e;
		} // try

		try {
			UIManager.put((Object) stringTable[14], stringTable[39]);
			UIManager.put((Object) stringTable[7], emptyBucketBorder);
			UIManager.put((Object) stringTable[27], new Integer(10));
			UIManager.put((Object) stringTable[38], stringTable[13]);
			UIManager.put((Object) stringTable[41], stringTable[28]);
			UIManager.put((Object) stringTable[4], Color.white);
			UIManager.put((Object) stringTable[18], Color.white);
			UIManager.put((Object) stringTable[26], new Integer(15));
			UIManager.put((Object) stringTable[2], Color.white);
			UIManager.put((Object) stringTable[21], emptyBucketBorder);
			UIManager.put((Object) stringTable[11], BorderFactory.createLineBorder(Color.gray));

			UIManager.put((Object) stringTable[29], emptyCompoundBorder);
			UIManager.put((Object) stringTable[35], emptyCompoundBorder);
			UIManager.put((Object) stringTable[40], emptyCompoundBorder);
			UIManager.put((Object) stringTable[16], emptyCompoundBorder);
			UIManager.put((Object) stringTable[9], emptyCompoundBorder);
			UIManager.put((Object) stringTable[25], emptyCompoundBorder);
			UIManager.put((Object) stringTable[37], emptyCompoundBorder);

			if (!FeatureFlags2.isSandboxed()) UIManager.put((Object) stringTable[17], emptyCompoundBorder);
		}
		catch (Exception e) {
			throw e;
		} // try

		try {
			UIManager.put((Object) stringTable[0], UiScale.scaleInsets(new Insets(2, 14, 2, 14)));
			UIManager.put((Object) stringTable[23], emptyBucketBorder);
			// Dynamic layout lets containers re-lay out while a window is being resized.
			Toolkit.getDefaultToolkit().setDynamicLayout(true);

			// The flag keeps repeated applyTheme calls from stacking the extra 7000 ms; e.g. a
			// 4000 ms delay becomes 11000 once and stays there.
			if (!dismissDelayApplied) {
				dismissDelayApplied = true;
				ToolTipManager.sharedInstance().setDismissDelay(ToolTipManager.sharedInstance().getDismissDelay() + 7000);
			} // if

		}
		catch (Exception e) {
			throw e;
		} // try

		try {
			applyInputMapTweaks();

			if (sharedValue == null) Bean.setDefaults(new String[3]);
		}
		catch (Exception e) {
			throw e;
		} // try

	}

	/**
	 * Replaces font defaults whose String key ends with one of three stringTable suffixes;
	 * iteration runs over a copy of the key set, and the FontUIResource wrapper marks each new
	 * font as a UI default.
	 */
	private static void applyFontToDefaults(final Font font) {
		final String sharedValue = SplitDivider.getSharedValue();
		final UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		final Set<Object> keySet = new HashSet<Object>(defaults.keySet());
		for (final Object key : keySet) {
			final Object obj = defaults.get(key);
			if (obj instanceof FontUIResource && key instanceof String) {
				final String name = (String) key;
				if (name.endsWith(stringTable[24]) || name.endsWith(stringTable[33]) || name.endsWith(stringTable[3])) {
					UIManager.put(name, new FontUIResource(font));
				}
			}
			if (sharedValue == null) break;
		}
	}

	/**
	 * Runs only in the sandbox and only when the primary modifier is not Ctrl; input map defaults,
	 * with lazy ones built through createValue, are passed to remapClipboardKeys.
	 */
	public static void applyInputMapTweaks() {
		final String sharedValue = SplitDivider.getSharedValue();
		if (!FeatureFlags2.isSandboxed()) { return; }

		final int modifier = KeyBindings.INSTANCE.getPrimaryModifier();
		if (modifier == InputEvent.CTRL_MASK) { return; } // primary modifier is already Ctrl

		final UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();
		final Set<Object> keySet = uiDefaults.keySet();
		for (final Object key : keySet) {
			Object value = uiDefaults.get(key);
			if (value instanceof UIDefaults.LazyInputMap) {
				value = ((UIDefaults.LazyInputMap) value).createValue(uiDefaults);
			}
			if (value instanceof InputMap) {
				remapClipboardKeys((InputMap) value, modifier);
			}
			if (sharedValue == null) break;
		}

	}

	// Binds the copy, cut and paste actions of the given modifier to Ctrl as well.
	private static void remapClipboardKeys(final InputMap inputMap, final int modifier) {
		// A key with no binding under modifier leaves its Ctrl entry untouched, so existing Ctrl
		// bindings survive for that key.
		final Object copyAction = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_C, modifier));
		if (copyAction != null) {
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), copyAction);
		}

		final Object cutAction = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_X, modifier));
		if (cutAction != null) {
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK), cutAction);
		}

		final Object pasteAction = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_V, modifier));
		if (pasteAction != null) {
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK), pasteAction);
		}

	}

	static final String themeName;
	static final String themeKey;
	private static boolean dismissDelayApplied;
	/**
	 * Decoded strings, indexed in decoding order; applyTheme and applyFontToDefaults use them as
	 * UIManager keys, values and key suffixes.
	 */
	private static final String[] stringTable;

	// Each packed table holds length-prefixed encoded segments; the first segment's length is fixed.
	static {
		// Room for 42 decoded strings; count carries on from one table to the next, so the second
		// table's strings follow the first's.
		final String[] strings = new String[42];
		final String[] packedTables = { "", "" };
		final int[] firstLengths = { 13, 15 };
		final int[] masks = { 127, 37 };
		int count = 0;
		for (int pass = 0; pass < packedTables.length; pass++) {
			final String packed = packedTables[pass];
			final int packedLength = packed.length();
			final int mask = masks[pass];
			int segmentLength = firstLengths[pass];
			int start = 0;
			if (packedLength != 0) while (true) {
				final char[] chars = packed.substring(start, start + segmentLength).toCharArray();
				int index = 0;
				do {
					final int key;
					// The key cycles with period 7 over the position inside the segment and
					// restarts at 0 for each segment.
					switch (index % 7) {
						case 0:
							key = 119;
							break;
						case 1:
							key = 119;
							break;
						case 2:
							key = 59;
							break;
						case 3:
							key = 120;
							break;
						case 4:
							key = 51;
							break;
						case 5:
							key = 110;
							break;
						default:
							key = 82;
							break;
					}
					// Each character is XORed with the table mask combined with the cycled key;
					// e.g. position 9 uses key index 2, giving mask ^ 59.
					chars[index] = (char) (chars[index] ^ (mask ^ key));
					index++;
				} while (index < chars.length);
				strings[count++] = new String(chars).intern();
				start += segmentLength;
				if (start >= packedLength) break;
				// After a segment, the next char holds the following segment's length and the
				// segment starts just past it; a start at or past the end stops the table.
				segmentLength = packed.charAt(start);
				start++;
			}
		}
		stringTable = strings;
		// themeKey and themeName are taken from positions 30 and 31 of the decoded order.
		themeKey = stringTable[30];
		themeName = stringTable[31];
		dismissDelayApplied = false;
	}

}
