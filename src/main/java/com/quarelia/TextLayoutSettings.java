/*
 * Holds public, mutable settings for laying out text and turns them into a TextFlowLayout,
 * building a new one on every layout call from the current field values. The constructors
 * delegate, filling in defaults step by step, until one of two field-assigning constructors runs;
 * callers may then change any field directly. copy, equals and hashCode let settings be duplicated
 * and compared, and setPositionFraction moves the origin within the bounds. Labels for printState
 * and for the large-bounds report come from a strings table built in the static initialiser.
 */
package com.quarelia;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.Map;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;

/**
 * Describes the way a string will be laid out.
 * 
 **/
public class TextLayoutSettings {
    
    public Rectangle bounds;
    public Point2D.Float origin;
    public Font font;
    public boolean antiAliased;
    /**
     * These initialisers are the defaults for constructors that do not assign a field.
     */
    public boolean justified = true;
    public boolean wrapped;
    public boolean underlined = false;
    public int justification = 1;
    public boolean leftToRight = true;
    public FontRenderContext renderContext;
    public boolean kerning = true;
    public boolean fractionalMetrics = false;
    public boolean hyphenated = false;
    public boolean clipped=false;

    /**
     * Creates a plain, justified TextLayoutSettings within the
     * given bounds. The origin is set to the top left corner of the bounds
     * 
     * @param bounds
     *                the bounds in which the text will be laid out
     **/
    public TextLayoutSettings(final Rectangle bounds) {
        // The origin starts at the top-left corner of bounds, so bounds must not be null here.
        this(bounds, new Point2D.Float(bounds.x, bounds.y));
    }
    
    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin) {
    	this (bounds, origin, FontManager.getDefaultFont());
    }

    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin, Font font) {
    	this (bounds, origin, font, true);
    }
    
    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin, Font font, boolean leftToRight) {
    	// The render context comes from RenderHints2.create with true and the inverse of
    	// leftToRight as arguments.
    	this(bounds, origin, font, leftToRight, RenderHints2.create(true, !leftToRight));
    }

    /**
     * Assigns only these five fields, so antiAliased, wrapped, underlined, hyphenated, clipped and
     * fractionalMetrics stay false, justified and kerning stay true and justification stays 1.
     */
    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin, Font font, boolean leftToRight, FontRenderContext context) {
        this.bounds = bounds;
        this.origin = origin;
        this.font = font;
        this.leftToRight = leftToRight;
        this.renderContext = context;
    }
    
    @Deprecated
    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin,
            boolean leftToRight, int justification, Font font) {
        // Fills in hyphenated and antiAliased as true and justified as false.
        this(bounds, origin, leftToRight, justification, true, font, true, false);
    }

    @Deprecated
    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin,
            boolean leftToRight, int justification,
            boolean hyphenated,
            Font font, boolean antiAliased, boolean justified) {
        // Fills in underlined as false.
        this(bounds, origin, leftToRight, justification, hyphenated, false, font, antiAliased, justified);
    }

    @Deprecated
    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin,
            boolean leftToRight, int justification,
            boolean hyphenated, boolean underlined, 
            Font font, boolean antiAliased, boolean justified) {
    	// Fills in kerning as true, a render context from RenderHints2 and wrapped as false.
    	this(bounds, origin, leftToRight, justification, hyphenated, underlined, true, 
    			RenderHints2.create(true, !leftToRight), 
    			font, antiAliased, justified, false);
    }
    
    @Deprecated
    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin,
            boolean leftToRight, int justification,
            boolean hyphenated, boolean underlined, boolean kerning,
            FontRenderContext context,
            Font font, boolean antiAliased, boolean justified,
            boolean wrapped) {
    	// Fills in clipped and fractionalChars as false.
    	this(bounds,origin,leftToRight,justification,hyphenated,underlined,kerning,context,font,antiAliased,justified,wrapped,false,false);
    }

    @Deprecated
    public TextLayoutSettings(Rectangle bounds, Point2D.Float origin,
            boolean leftToRight, int justification,
            boolean hyphenated, boolean underlined, boolean kerning,
            FontRenderContext context,
            Font font, boolean antiAliased, boolean justified,
            boolean wrapped, boolean clipped, boolean fractionalChars) {
    	String[] flags = WrappedText.getOptions();

    	this.bounds = bounds;
        this.origin = origin;
        
        this.justification = justification;
        this.leftToRight = leftToRight;
        this.kerning = kerning;
        this.renderContext = context;
        this.font = font;
        this.antiAliased = antiAliased;
        this.justified = justified;
        this.wrapped = wrapped;
        this.underlined = underlined;
        this.hyphenated = hyphenated;
        this.clipped=clipped;
        // fractionalChars is stored as fractionalMetrics; copy and createLayout pass that field
        // back in this same position.
        this.fractionalMetrics = fractionalChars;
        
        // report unusually large layout areas
        if (bounds.width > 4194304 || bounds.height > 4194304) {
        	ErrorReporter2.report(strings[11]);
        }

        if (flags != null) {
        	Bean.register(new String[3]);
        }
    }
    
    /**
     * Creates a new TextFlowLayout object that lays out text according to the
     * settings defined by this TextLayoutSettings.
     * 
     * @return a new, fully configured, TextFlowLayout object
     **/
    public TextFlowLayout createLayout() {
        // A fresh layout is built on each call, so field changes affect only layouts created
        // afterwards; the arguments follow the parameter order of the last constructor.
        return new TextFlowLayout(
        		bounds, 
        		origin, 
        		leftToRight, 
        		justification, 
        		hyphenated, 
        		underlined, 
        		kerning, 
        		renderContext, 
        		font, 
        		antiAliased, 
        		justified, wrapped, clipped, fractionalMetrics);
    }

    /**
     * Uses the TextLayoutSettings to layout a string.
     * 
     * @param text
     *            the String to be laid out
     * 
     * @return a WrappedText object which provides details on the resulting
     *         layout
     **/
    public WrappedText layout(final String text) {
        // Each layout method builds a new TextFlowLayout and hands its input to the matching
        // layoutText overload, so no layout object is reused between calls.
        return createLayout().layoutText(text);
    }
    
	/**
     * Uses the TextLayoutSettings to layout a string with an attribute map.
     * 
     * @param text
     *            the String to be laid out
     * @param map
     * 			  the attribute map
     * 
     * @return a WrappedText object which provides details on the resulting
     *         layout
     **/
    public WrappedText layoutWithMap(final String text, Map map) {
        return createLayout().layoutText(text, map);
    }
    
    /**
     * Uses the TextLayoutSettings to layout a attributed string.
     * 
     * @param text
     *            the String to be laid out
     * @param a
     * 			  the attributed string
     * 
     * @return a WrappedText object which provides details on the resulting
     *         layout
     **/
    public WrappedText layoutWithAttributes(final String text, AttributedString a) {
        return createLayout().layoutText(text, a);
    }

	/**
     * Uses the TextLayoutSettings to layout a attributed string.
     * 
     * @param a
     * 			  the attributed string
     * 
     * @return a WrappedText object which provides details on the resulting
     *         layout
     **/
    public WrappedText layoutAttributed(final AttributedString a) {
        return createLayout().layoutText(a);
    }

    WrappedText layoutWithAttributesAndMap(final String text,
                                        AttributedString a, Map map) {
        // Package-private variant that passes the text, the attributed string and the map
        // together.
        return createLayout().layoutText(text, a, map);
    }
    
    

    public TextLayoutSettings copy() {
        // bounds.getBounds() returns a new Rectangle and origin is cloned, so changing the copy's
        // bounds or origin leaves this object alone; font and renderContext are shared references.
        return new TextLayoutSettings(bounds.getBounds(), (Point2D.Float) origin
                .clone(), leftToRight, justification, hyphenated, underlined, kerning, renderContext,
                font, antiAliased, justified,wrapped,clipped,fractionalMetrics);
    }

	@Override
	public boolean equals(Object obj) {
		// Eleven fields are compared; wrapped, clipped and fractionalMetrics are not, so settings
		// that differ only in those are equal. This object's bounds, origin, renderContext and
		// font must be non-null because their equals is called.
		if (!(obj instanceof TextLayoutSettings)) return false;
		TextLayoutSettings that = (TextLayoutSettings) obj;
		if (this.underlined != that.underlined) return false;
		if (this.justification != that.justification) return false;
		if (this.leftToRight != that.leftToRight) return false;
		if (!this.bounds.equals(that.bounds)) return false;
		if (!this.origin.equals(that.origin)) return false;
		if (this.kerning != that.kerning) return false;
		if (!this.renderContext.equals(that.renderContext)) return false;
		if (!this.font.equals(that.font)) return false;
		if (this.justified != that.justified) return false;
		if (this.antiAliased != that.antiAliased) return false;
		if (this.hyphenated != that.hyphenated) return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		WrappedText.getOptions();
		int result = 0;
		// Uses only fields that equals compares, so equal settings give equal hashes; font may be
		// null here and then counts as 0.
		result = 31*result + bounds.hashCode();
		result = 31*result + origin.hashCode();
		result = 31*result + justification;
		result = 31*result + (leftToRight ? 1 : 0);
		result = 31*result + renderContext.hashCode();
		result = 31*result + (font == null ? 0 : font.hashCode());
		// The five boolean terms are summed and then added to 31 times the running total, rather
		// than each one being folded in; with all five true they add 123 + 1523 + 15213 + 16523 +
		// 153 = 33535.
		result = 31*result + (underlined ? 123 : 2345)
				+ (kerning ? 1523 : 245)
				+ (justified ? 15213 : 2745)
				+ (antiAliased ? 16523:24587)
				+ (hyphenated ? 153 : 2465);
        if (Bean.getRegistryInstance() == null) {
        	WrappedText.setOptions(new String[3]);
        }
		return result;
	}

	
	public void printState () {
		
		// Writes a header and then one labelled line per setting to standard error, looking up
		// each label by its index in the strings table.
		System.err.println(strings[4]);
		System.err.println(""+strings[9]+bounds);
		System.err.println(""+strings[14]+origin);
		System.err.println(""+strings[5]+justification);
		System.err.println(""+strings[12]+leftToRight);
		// renderContext must be non-null: its anti-aliasing flag, transform and fractional-metrics
		// flag share one line.
		System.err.println(""+strings[1]+renderContext.isAntiAliased()+strings[10]+renderContext.getTransform()+strings[8]+renderContext.usesFractionalMetrics());
		System.err.println(""+strings[6]+font);
		System.err.println(""+strings[0]+underlined);
		System.err.println(""+strings[3]+kerning);
		System.err.println(""+strings[13]+justified);
		System.err.println(""+strings[7]+antiAliased);
		System.err.println(""+strings[2]+hyphenated);
	}

	public void setPositionFraction(float x, float y) {
		// x and y are fractions of the bounds size, and the scaled part is truncated to an int:
		// bounds at x 10 with width 200 and x = 0.5 put origin.x at 110. The origin object is
		// changed in place, so any caller holding the same Point2D.Float sees the move.
		this.origin.x = this.bounds.x + (int)(this.bounds.width*x);
		this.origin.y = this.bounds.y + (int)(this.bounds.height*y);
	}

    /**
     * Fifteen slots, filled in order by the static initialiser.
     */
    private static final String[] strings;

    // the strings are stored scrambled in length-prefixed blocks and decoded once when the class loads
    static {
        String[] decoded = new String[15];
        int count = 0;
        String[] packed = { "", "" };
        // Each part's first block length; after each block, the next char in the data gives the
        // length of the following block.
        int[] firstLengths = { '\u001b', '\u0017' };
        int[] keys = { 10, 96 };
        for (int part = 0; part < packed.length; part++) {
            String data = packed[part];
            int length = firstLengths[part];
            int pos = 0;
            // An empty part is skipped; otherwise blocks are read until pos reaches the end of the
            // data.
            if (!data.isEmpty()) while (true) {
                // count carries on across parts, so the second part's strings follow the first
                // part's in the array.
                decoded[count++] = decode(data.substring(pos, pos + length), keys[part]);
                pos += length;
                if (pos >= data.length()) {
                    break;
                }
                length = data.charAt(pos);
                pos++;
            }
        }
        strings = decoded;
    }

    /**
     * Each char is XORed with the part key combined with a mask that cycles every seven positions,
     * so decoding a result again with the same key gives back the input.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 72;
                break;
            case 1:
                mask = 107;
                break;
            case 2:
                mask = 37;
                break;
            case 3:
                mask = 126;
                break;
            case 4:
                mask = 109;
                break;
            case 5:
                mask = 7;
                break;
            default:
                mask = 110;
                break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
