/*
 * Reads named configuration properties and turns their text into colours, integers and trimmed
 * strings, falling back to defaults. It also loads numbered image files into arrays. Keys and file
 * names come from a static string table filled at class load. When DisplayEnvironment is enabled,
 * the border colour and the default size return fixed values instead of configured ones.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageResources extends ResourceLoader5 {
	/**
	 * Shared int-array slot, set to null during class initialization and read by getInt after a
	 * parse failure.
	 */
	private static int[] peerName;

	private static BufferedImage[] loadImages(String prefix, String suffix) {
		BufferedImage[] result;
		String name = prefix + "" + suffix;
		try {
			// Whether the unnumbered name exists as a file decides the source for the whole
			// series: files if it does, URL resources if it does not.
			boolean fromJar = findFile(name) == null;
			result = loadImageSeries(prefix, suffix, fromJar);
		} catch (Exception e) {
			System.err.println(strings[10] + name);
			e.printStackTrace();
			// A failure yields an empty array, so callers get an array rather than null.
			result = new BufferedImage[0];
		}
		return result;
	}

	private static BufferedImage[] loadImageSeries(String prefix, String suffix,
			boolean fromJar) {
		// Numbering starts at 1 and stops before 100, so at most 99 images are loaded.
		int i = 1;
		List<BufferedImage> images = new ArrayList<BufferedImage>();
		while (i < 100) {
			// Example: prefix "p" and suffix ".png" try p1.png, p2.png and so on; if p3.png is
			// missing, two images are returned.
			final String name = prefix + i + suffix;
			try {
				BufferedImage image;
				if (fromJar) {
					URL url = findUrl(name);
					if (url == null) {
						break;
					}
					byte[] buffer = readUrl(url);
					image = decodeImage(buffer);
				} else {
					File file = findFile(name);
					if (file == null) {
						break;
					}
					byte[] buffer = readFile(file);
					image = decodeImage(buffer);
				}
				// An image that fails to decode ends the series in the same way as a missing file.
				if (image == null) {
					break;
				}
				images.add(image);
			} catch (Exception e) {
				System.err.println(strings[10] + name);
				e.printStackTrace();
				// An exception also ends the series; images loaded before it are kept.
				break;
			}
			i++;
		}
		return images.toArray(new BufferedImage[images.size()]);
	}

	// Decodes the string table.
	static {
		// The table has eleven slots, and the getters below index entries 0 to 10.
		String[] buffer = new String[11];
		int i = 0;
		String data = "";
		int length = "".length();
		char fst = '\u0017';
		int start = -1;
		setIntCache((int[]) null);
		int key = 88;
		boolean secondPart = false;
		if (data.length() != 0) while (true) {
			start++;
			char[] temp = data.substring(start, start + fst).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 59;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 66;
					break;
				}
				temp[k] = (char) (temp[k] ^ (key ^ mask));
				k++;
			} while (k < temp.length);
			buffer[i++] = new String(temp).intern();
			if ((start += fst) < length) {
				fst = data.charAt(start);
				continue;
			}
			if (secondPart) {
				break;
			}
			// continue with the second encoded block
			data = "";
			length = "".length();
			fst = '\r';
			start = -1;
			key = 118;
			secondPart = true;
		}
		strings = buffer;
	}

	protected static Color getColor(String key, Color defaultValue) {
		int[] temp = getIntCache();
		final String property = getProperty(key);
		// A missing property returns the default without logging anything.
		if (property == null)
			return defaultValue;
		try {
			return RuntimeEnv.parseColor(property);
		} catch (Exception x) {
			System.err.println(strings[9] + key);
			x.printStackTrace();
			if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
				setIntCache(new int[4]);
			}
			return defaultValue;
		}
	}

	protected static int getInt(String key, int i) {
		int[] peerName = getIntCache();
		int result;
		String property = getProperty(key);
		if (property == null) {
			result = i;
		} else {
			// Whitespace is trimmed before parsing, so " 12 " reads as 12.
			String trimmed = property.trim();
			try {
				result = Integer.parseInt(trimmed);
			} catch (Exception x) {
				System.err.println(strings[10] + key);
				x.printStackTrace();
				if (peerName != null) {
					com.quarelia.bean.Bean.setFlags(new String[3]);
				}
				result = i;
			}
		}
		return result;
	}

	public static String getString(String key) {
		return getStringOrDefault(key, (String) null);
	}

	protected static String getStringOrDefault(String key, String defaultValue) {
		final String property = getProperty(key);
		if (property == null)
			return defaultValue;
		String s = property.trim();
		String s2 = null;
		// A blank value gives null, not the default: "  " returns null, while " abc " returns
		// "abc".
		if (s.length() != 0) {
			s2 = s;
		}
		return s2;
	}

	protected static Color getColorOrDefault(String key, Color defaultValue) {
		String property = getProperty(key);
		if (property == null)
			return defaultValue;
		// Unlike getColor, a parse error here propagates to the caller.
		return RuntimeEnv.parseColor(property);
	}

	public static BufferedImage getImage() {
		String variant = DisplayEnvironment.isEnabled() ? "" : "";
		// The image name starts with table entry 2 and ends with entry 4.
		return loadImage(strings[2] + variant + strings[4]);
	}

	public static BufferedImage[] getImages() {
		String variant = DisplayEnvironment.isEnabled() ? "" : "";
		// Loads the numbered series, using entries 6 and 5 as the prefix and entry 7 as the
		// suffix.
		return loadImages(strings[6] + variant + strings[5], strings[7]);
	}

	public static Color getBorderColor() {
		Color arrayOfColor;
		// With the display environment enabled, the border is white and no property is read.
		if (DisplayEnvironment.isEnabled()) {
			arrayOfColor = Color.WHITE;
		} else
			arrayOfColor = getColor(strings[8], new Color(13209));
		return arrayOfColor;
	}

	public static int getDefaultSize() {
		int algIDs;
		if (DisplayEnvironment.isEnabled()) {
			algIDs = 21;
		} else
			algIDs = getInt(strings[1], 1);
		return algIDs;
	}

	public static Color getTextColor() {
		// Falls back to black when the property is absent or cannot be parsed.
		return getColor(strings[0], new Color(0));
	}

	public static String getTitle() {
		String s = null;
		// A missing or blank title gives null.
		s = getStringOrDefault(strings[3], s);
		return s;
	}

	/**
	 * Replaces the shared slot read by getIntCache and getInt.
	 */
	public static void setIntCache(final int[] cache) {
		peerName = cache;
	}

	public static int[] getIntCache() {
		final int[] result = peerName;
		return result;
	}

	private static final String[] strings;
}
