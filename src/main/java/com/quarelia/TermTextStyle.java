/*
 * Holds a term's text formatting (bold, italic, underline, strikethrough, colours, font name and
 * size) on top of the three names, note and guard that the base style takes. toStyleString joins
 * one fragment per set attribute, built from a string table unpacked once in the static block.
 * equals and hashCode both cover the three names and every formatting field, so two styles that
 * compare equal always hash alike.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ObjectUtils;
import com.quarelia.util.SortableName;
import java.awt.Color;

public class TermTextStyle extends AbstractTextStyle {
	public static final String STYLE_KEY = "";
	/**
	 * Flags start false and the objects start null; toStyleString adds nothing for a false flag or
	 * a null value.
	 */
	private boolean bold, italic, underline, strikethrough;
	private Color foreground, background;
	private String fontName;
	private Integer fontSize;
	/** The term's type, key and value, as the parser gives them (the base style keeps them too). */
	private final String RIGHT_NAME, name, LEFT_NAME;

	/**
	 * Filled once by the static block and read by index in toStyleString.
	 */
	private static final String[] strings;

	static {
		// Unpacks the length-prefixed, XOR-masked string table
		int[] keys = {61, 75, 111, 30, 55, 122, 120};
		String[] packedBlocks = {"", ""};
		int[] firstLengths = {19, 3};
		int[] masks = {106, 127};
		String[] values = new String[12];
		int count = 0;
		// Each block is cut into chunks: the first chunk's length comes from firstLengths, and
		// each later chunk's length is the character just after the previous chunk. Each chunk
		// becomes one interned entry, in order.
		for (int block = 0; block < packedBlocks.length; block++) {
			String packed = packedBlocks[block];
			if (packed.length() == 0) {
				continue;
			}
			int chunkLength = firstLengths[block];
			int pos = 0;
			while (true) {
				char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do {
					// The mask for a character depends on both its block and its position in the
					// chunk, because the key repeats every seven characters.
					chars[j] = (char) (chars[j] ^ (masks[block] ^ keys[j % 7]));
					j++;
				} while (j < chars.length);
				values[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= packed.length()) {
					break;
				}
				chunkLength = packed.charAt(pos);
				pos++;
			}
		}
		strings = values;
	}
	
	/**
	 * No names, no note, the default guard and no formatting.
	 */
	public TermTextStyle() {
		this("", "", "", null, DEFAULT_GUARD);
	}
	public TermTextStyle(String RIGHT_NAME, String name, String LEFT_NAME, String note, SortableName guard) {
		super(RIGHT_NAME, name, LEFT_NAME, note, guard);
		this.RIGHT_NAME = RIGHT_NAME;
		this.name = name;
		this.LEFT_NAME = LEFT_NAME;
	}
	/**
	 * The names go to the base style and are also kept here, because equals and hashCode compare
	 * them.
	 */
	public TermTextStyle(String RIGHT_NAME, String name, String LEFT_NAME, String note, SortableName guard, boolean bold, boolean italic, boolean underline, boolean strikethrough, 
			Color foreground, Color background, String fontName, Integer fontSize) {
		super(RIGHT_NAME, name, LEFT_NAME, note, guard);
		this.RIGHT_NAME = RIGHT_NAME;
		this.name = name;
		this.LEFT_NAME = LEFT_NAME;
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
		this.strikethrough = strikethrough;
		this.foreground = foreground;
		this.background = background;
		this.fontName = fontName;
		this.fontSize = fontSize;
	}
	public TermTextStyle(boolean bold, boolean italic, boolean underline, boolean strikethrough, Color foreground, Color background, String fontName, Integer fontSize) {
		this("", "", "", null, DEFAULT_GUARD, bold, italic, underline, strikethrough, foreground, background, fontName, fontSize);
	}
	public boolean isBold() {
		return bold;
	}
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean isStrikethrough() {
		return strikethrough;
	}

	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}
	/**
	 * Fragments are added in a fixed order: the four flags, then foreground, background, font name
	 * and font size. If no attribute is set, the result is the empty string.
	 */
	@Override public String toStyleString() {
		String token = RuntimeState.token();
		String style = "";

		if (bold)
			style += strings[6];
		if (italic)
			style += strings[7];
		if (underline)
			style += strings[1];
		if (strikethrough)
			style += strings[2];

		// A colour is written as its hex form from ColorUtils, between a prefix and a suffix from
		// the table.
		if (foreground != null)
			style += strings[11] + ColorUtils.toHex(foreground) + strings[5];
		if (background != null)
			style += strings[0] + ColorUtils.toHex(background) + strings[3];
		if (fontName != null)
			style += strings[8] + fontName + strings[10];
		if (fontSize != null)
			style += strings[4] + fontSize + strings[9];

		String result = "" + style + "";
		if (Bean.getTokens() == null) {
			RuntimeState.setToken("");
		}
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Requires exactly the same class, so a subclass instance never equals a plain
		// TermTextStyle.
		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}
		TermTextStyle ts = (TermTextStyle) obj;
		// The names and font name are compared through ObjectUtils.equal; the colours and font
		// size match when both are null or when equals holds.
		return 
				ObjectUtils.equal(this.RIGHT_NAME, ts.RIGHT_NAME) && 
				ObjectUtils.equal(this.name, ts.name)  && 
				ObjectUtils.equal(this.LEFT_NAME, ts.LEFT_NAME)  && 
				this.bold == ts.bold &&
				this.italic == ts.italic &&
				this.underline == ts.underline &&
				this.strikethrough == ts.strikethrough && 
				this.bold == ts.bold &&
				((this.foreground != null) ? this.foreground.equals(ts.foreground) : (ts.foreground == null)) && 
				((this.background != null) ? this.background.equals(ts.background) : (ts.background == null)) && 
				ObjectUtils.equal(this.fontName, ts.fontName) && 
				((this.fontSize != null) ? this.fontSize.equals(ts.fontSize) : (ts.fontSize == null)); 
	}
	
	@Override
	public int hashCode() {
		String token = RuntimeState.token();
		// A weighted sum of the fields. For example, bold and italic add 17 + 23 = 40, and font
		// size 12 adds 12 * 41 = 492. The sum may wrap around in int arithmetic without harm.
		int hash = ObjectUtils.hash(this.RIGHT_NAME) * 7;
		hash += ObjectUtils.hash(this.name) *  11;
		hash += ObjectUtils.hash(this.LEFT_NAME) * 13;
		hash += (this.bold) ? 17 : 0; 
		hash += (this.italic) ? 23 : 0;
		hash += (this.underline) ? 29 : 0;
		hash += (this.strikethrough) ? 31 : 0; 
		// Colours are added without a weight, unlike the other fields.
		hash += (this.foreground != null) ? this.foreground.hashCode() : 0;
		hash += (this.background != null) ? this.background.hashCode() : 0;
		hash += ObjectUtils.hash(this.fontName) * 37; 
		hash += (this.fontSize != null) ? this.fontSize * 41 : 0;
		if (token == null) {
			Bean.setTokens(new String[1]);
		}
		return hash;
	}
}
