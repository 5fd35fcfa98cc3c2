/*
 * Abstract Swing panel that positions one button per key code in rows and shades the buttons by
 * per-key counts. The constructor builds each button, records it in three lookup maps and sums an
 * unscaled preferred size. doLayout stretches that size to the panel's real bounds, and setting or
 * clearing the value map recolours the buttons. Clicks go through one shared mouse listener;
 * subclasses react in handleKey, and sendKeyPress replays a key into any component. A static
 * suppressed flag, shared by every instance, limits layout and styling to the first key of the
 * first row when it is set.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppResources;
import com.quarelia.util.MathUtil;
import com.quarelia.util.Messages;

public abstract class KeyPadPanel extends JPanel {

	/**
	 * Keys are boxed key codes. If a code appears twice, the later button overwrites the earlier
	 * one, so the first button is still shown but can no longer be looked up.
	 */
	protected final HashMap componentsByKey = new HashMap();
	protected final HashMap keysByComponent = new HashMap();
	/**
	 * Each character is taken from keyChars at the same row and column, so keyChars must have the
	 * same shape as keyRows.
	 */
	protected final HashMap charsByComponent = new HashMap();

	private final int[][] keyRows = {};

	private final char[][] keyChars = {};

	/**
	 * Indent of each row as a fraction of the width of its first visible button. For example, 0.5
	 * on row 1 with a 17-wide first key adds 8 to the preferred width, because the compound
	 * assignment truncates 8.5.
	 */
	private final float[] rowScales = { 0.0f, 0.5f, 0.8f, 1.3f };

	private int maxRowLength = 0;

	private final int rowCount = keyRows.length;

	private final Dimension preferredSize = new Dimension(0, 0);

	/**
	 * Height of the tallest visible button in each row, before scaling; doLayout multiplies it by
	 * the vertical scale.
	 */
	private final int[] rowHeights = new int[rowCount];

	/**
	 * Count per key code. While this is null, styling treats every key as available.
	 */
	private HashMap valueMap = null;

	public KeyPadPanel(boolean includeBackspace, boolean includeSpace, boolean includeEnter) {
		// No layout manager is used, because doLayout sets every button's bounds itself.
		setLayout(null);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		for (int row = 0; row < keyRows.length; row++) {
			int[] keys = keyRows[row];
			maxRowLength = Math.max(maxRowLength, keys.length);
			int rowWidth = 0;
			int rowHeight = 0;
			for (int col = 0; col < keys.length; col++) {
				int keyCode = keys[col];
				StyledButton button;
				int w = 17;
				// Code -1 gets a borderless 15-wide button that shows labelTexts[3] instead of key
				// text and is visible only when includeBackspace is true.
				if (keyCode == -1) {
					button = new KeyButton(null, labelTexts[3]);
					button.setVisible(includeBackspace);
					w = 15;
					button.setToolTipText(Messages.lookup(labelTexts[1]));
					button.setOpaque(false);
					button.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
				} else {
					String label = KeyEvent.getKeyText(keyCode);
					button = new KeyButton(label);
					button.setOpaque(false);
					button.setFont(Fonts.getScaledFont(.818181818181f));
					button.setMargin(new Insets(0, 0, 0, 0));
					button.setAlignmentX(Component.CENTER_ALIGNMENT);
					// Backspace and enter swap their text for an icon, and space is blanked and
					// widened to 35. Enter and space follow their flags, while VK_BACK_SPACE is
					// never hidden here.
					if (keyCode == KeyEvent.VK_BACK_SPACE) {
						button.setText("");
						w = 20;
						button.setIcon(AppResources.getImageIcon(labelTexts[6]));
						button.setToolTipText(Messages.lookup(labelTexts[0]));
					} else if (keyCode == KeyEvent.VK_ENTER) {
						button.setText("");
						w = 20;
						button.setIcon(AppResources.getImageIcon(labelTexts[5]));
						button.setToolTipText(Messages.lookup(labelTexts[2]));
						button.setVisible(includeEnter);
					} else if (keyCode == KeyEvent.VK_SPACE) {
						button.setText("");
						w = 35;
						button.setToolTipText(Messages.lookup(labelTexts[4]));
						button.setVisible(includeSpace);
					}
				}
				button.setFocusable(false);
				ComponentUtil.addMouseListener(button, mouseListener);
				button.setPreferredSize(new Dimension(w, 16));
				// The same boxed code goes into both maps, so lookups in either direction agree.
				Integer key = new Integer(keyCode);
				componentsByKey.put(key, button);
				keysByComponent.put(button, key);
				charsByComponent.put(button, new Character(keyChars[row][col]));
				add(button);
				// Hidden buttons are still added and mapped, but they contribute nothing to the
				// preferred size.
				if (button.isVisible()) {
					Dimension sz = button.getPreferredSize();
					if (rowWidth == 0) {
						rowWidth += sz.width * rowScales[row];
					}
					// A 1-unit gap comes before each visible button whose column is not 0.
					if (col > 0) {
						rowWidth++;
					}
					rowWidth += sz.width;
					rowHeight = Math.max(rowHeight, sz.height);
				}
			}
			rowHeights[row] = rowHeight;
			// A 1-unit gap comes between rows but not above the first; two rows 16 high give a
			// height of 33.
			if (row > 0) {
				rowHeight++;
			}
			preferredSize.height += rowHeight;
			preferredSize.width = Math.max(preferredSize.width, rowWidth);
		}
	}

	protected abstract void handleKey(int key, char keychar);

	private final MouseListener mouseListener = new KeyPadMouseHandler(this);

	@Override
	public Dimension getPreferredSize() {
		// Returns a copy, so callers cannot alter the stored size.
		return new Dimension(preferredSize);
	}

	@Override
	public void doLayout() {
		boolean ab = isActive();
		Insets insets = getInsets();
		Dimension sz = getSize();

		// Scale factors from the preferred size to the inner area. A preferred width of 200 in a
		// 300-wide interior gives sx = 1.5, so a 17-wide key becomes 25.5.
		float sx = (sz.width - insets.left - insets.right) / (float) preferredSize.width;
		float sy = (sz.height - insets.top - insets.bottom) / (float) preferredSize.height;

		float y = 0;
		for (int row = 0; row < keyRows.length; row++) {
			int[] keys = keyRows[row];
			float rowHeight = rowHeights[row] * sy;
			// Only the last row rounds up when active; every other row is floored.
			int h = row == keyRows.length - 1 ? (ab ? (int) Math.ceil(rowHeight) : (int) Math.floor(rowHeight)) : (int) Math.floor(rowHeight);
			// x = -1 means no visible button has been placed in this row yet.
			float x = -1;
			for (int col = 0; col < keys.length; col++) {
				int keyCode = keys[col];
				Integer key = new Integer(keyCode);
				JComponent button = (JComponent) componentsByKey.get(key);
				if (button.isVisible()) {
					float w = button.getPreferredSize().width * sx;
					int w2 = col == keys.length - 1 ? (ab ? (int) Math.ceil(w) : (int) Math.floor(w)) : (int) Math.floor(w);
					if (x < 0) {
						x = w * rowScales[row];
					}
					button.setBounds(insets.left + (int) Math.floor(x), insets.top + (int) Math.floor(y), w2, h);
					// x stays a float and is floored only in setBounds, so truncation does not
					// build up across the row.
					x += w + 1;
				}
				// When inactive, only the first button of the first row is laid out.
				if (!ab) {
					break;
				}
			}
			y += rowHeight + 1;
			if (!ab) {
				break;
			}
		}

		if (Bean.getRegistryInstance() == null) {
			setSuppressed(!ab);
		}
	}

	/**
	 * A null map goes through clearValueMap, so both paths end in refreshKeys.
	 */
	public void setValueMap(HashMap map) {
		if (map == null) {
			clearValueMap();
		} else {
			this.valueMap = map;
			refreshKeys();
		}
	}

	public void clearValueMap() {
		this.valueMap = null;
		refreshKeys();
	}

	private void refreshKeys() {
		boolean ab = isActive();
		// With no map while active, max stays 1; otherwise it becomes the largest count, with
		// missing keys counted as 0.
		int max = 1;
		if (valueMap != null || !ab) {
			max = 0;
			for (int row = 0; row < keyRows.length; row++) {
				int[] keys = keyRows[row];
				for (int col = 0; col < keys.length; col++) {
					int keyCode = keys[col];
					Integer key = new Integer(keyCode);
					Object value = valueMap.get(key);
					int n = value == null ? 0 : ((Integer) value).intValue();
					max = Math.max(max, n);
					if (!ab) {
						break;
					}
				}
				if (!ab) {
					break;
				}
			}
		}

		for (int row = 0; row < keyRows.length; row++) {
			int[] keys = keyRows[row];
			for (int col = 0; col < keys.length; col++) {
				int keyCode = keys[col];
				Integer key = new Integer(keyCode);
				Object value = valueMap.get(key);
				int n = value == null ? 0 : ((Integer) value).intValue();

				JComponent button = (JComponent) componentsByKey.get(key);
				// Backspace stays enabled and is styled white whatever its count.
				boolean special = keyCode == KeyEvent.VK_BACK_SPACE;
				button.setEnabled(special || n > 0);
				Font normal = button.getFont();
				// when inactive, each style below is applied in turn
				style: {
					// When active, the first matching branch wins: zero count gives grey plain, no
					// map or backspace gives white bold, and otherwise the key gets a green shade.
					if (n <= 0 && !special) {
						button.setBackground(Color.lightGray);
						button.setForeground(Color.darkGray);
						button.setFont(normal.deriveFont(Font.PLAIN));
						if (ab) {
							break style;
						}
					}
					if (valueMap == null || special) {
						button.setBackground(Color.white);
						button.setForeground(Color.black);
						button.setFont(normal.deriveFont(Font.BOLD));
						if (ab) {
							break style;
						}
					}
					float f = 4f;
					float fmax = .2f;
					// Reached while active only when n > 0, so max ≥ n > 0 here. For example, n =
					// 3 and max = 4 give a factor of 0.25, and the key with the largest count gets
					// a factor of 0.
					float factor = 1f - n / (float) max;
					float g = MathUtil.curve(factor, f, fmax);
					button.setBackground(new Color(g, 1, g));
					button.setForeground(Color.black);
					button.setFont(normal.deriveFont(Font.BOLD));
				}
				if (!ab) {
					break;
				}
			}
			if (!ab) {
				break;
			}
		}
	}

	/**
	 * Dispatches pressed, then typed (only when keyChar is defined), then released, directly to
	 * the component, all with one timestamp and no modifiers.
	 */
	protected static void sendKeyPress(final int keyCode, final char keyChar, final Component component) {
		final long when = System.currentTimeMillis();
		component.dispatchEvent(new java.awt.event.KeyEvent(component, java.awt.event.KeyEvent.KEY_PRESSED, when, 0, keyCode, keyChar));
		if (keyChar != java.awt.event.KeyEvent.CHAR_UNDEFINED) {
			component.dispatchEvent(new java.awt.event.KeyEvent(component, java.awt.event.KeyEvent.KEY_TYPED, when, 0, java.awt.event.KeyEvent.VK_UNDEFINED, keyChar));
		}
		component.dispatchEvent(new java.awt.event.KeyEvent(component, java.awt.event.KeyEvent.KEY_RELEASED, when, 0, keyCode, keyChar));
	}

	/**
	 * Static, so suppressing affects every panel at once.
	 */
	private static boolean suppressed;

	public static void setSuppressed(boolean suppressed) {
		KeyPadPanel.suppressed = suppressed;
	}

	public static boolean isSuppressed() {
		return suppressed;
	}

	public static boolean isActive() {
		return !isSuppressed();
	}

	/**
	 * Seven texts used by the constructor as tooltip message keys, icon names and the label of the
	 * -1 key.
	 */
	private static final String[] labelTexts;

	static {
		String[] texts = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first segment length is fixed here; each later segment is preceded by a character
		// that gives its length.
		char segmentLength = '\t';
		// Panels start active when the class loads.
		setSuppressed(false);
		int pos = -1;
		int key = 85;
		boolean lastPart = false;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			// a segment of at most one character is decoded without the length check
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || index < chars.length) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 67;
					break;
				}
				// Each character is XORed with the current key combined with a mask that cycles
				// through seven values by position.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				decodeFirst = false;
			}
			texts[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// After the first data is used up, a second source is decoded with its own starting
			// length and key, then the loop stops.
			data = "";
			dataLength = data.length();
			segmentLength = '\u0010';
			pos = -1;
			key = 114;
			lastPart = true;
		}
		labelTexts = texts;
	}

}
