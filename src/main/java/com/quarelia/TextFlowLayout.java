/*
 * Holds text-layout settings in final fields: bounds, origin, direction, line limit, font, render
 * context and flags. layoutText turns a string into a WrappedText. The public constructors chain
 * down to the fullest one and fill in defaults along the way. bounds and origin are copied, so
 * later edits to the caller's objects do not reach them. layoutText builds an AttributedString
 * when none is given, lays out the text, may retry with a narrower extent to spread it over more
 * lines, and then ellipsizes or truncates the result. withFontSize and toMutable derive new
 * settings objects from this one.
 */
package com.quarelia;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.quarelia.util.AttributedTextUtil;
import com.quarelia.util.Locales;

/**
 * Settings for a text rendering task; computes wrapped text as instances of
 * WrappedText.
 */
public class TextFlowLayout
{
	public static String[] getStrings()
	{
		return strings;
	}

	public static void setStrings(String[] strings)
	{
		TextFlowLayout.strings = strings;
	}

	public final Rectangle bounds;

	public final Point2D origin;

	public final int maxLines;

	public final boolean horizontal;

	/**
	 * Taken from Locales.getDefault() at construction rather than passed in; createBreakIterator
	 * uses it.
	 */
	public final Locale locale = Locales.getDefault();

	public final boolean fractionalMetrics;

	public final FontRenderContext renderContext;

	public final Font font;

	public final boolean wrap;

	public final boolean paint;

	public final boolean skipLayout;

	public final boolean flagL;

	public final boolean flagO;

	public final boolean flagJ;

	public final boolean flagG;

	// 4 meg
	public static final int MAX_SIZE = 4 * 1024 * 1024;

	/**
	 * Shortest form: flagO on, layout skipped, painting off, plus the defaults of the longer
	 * constructors below.
	 */
	public TextFlowLayout(Rectangle bounds, Point2D origin, boolean horizontal, int maxLines, Font font)
	{
		this(bounds, origin, horizontal, maxLines, true, font, true, false);
	}

	/**
	 * wrap defaults to false here.
	 */
	public TextFlowLayout(Rectangle bounds, Point2D origin, boolean horizontal, int maxLines, boolean flagO, Font font, boolean skipLayout,
			boolean paint)
	{
		this(bounds, origin, horizontal, maxLines, flagO, false, font, skipLayout, paint);
	}

	/**
	 * Fractional metrics are on and the render context comes from RenderHints2.create(true,
	 * !horizontal), so it depends on the direction; flagL defaults to false.
	 */
	public TextFlowLayout(Rectangle bounds, Point2D origin, boolean horizontal, int maxLines, boolean flagO, boolean wrap, Font font,
			boolean skipLayout, boolean paint)
	{
		this(bounds, origin, horizontal, maxLines, flagO, wrap, true, RenderHints2.create(true, !horizontal), font, skipLayout, paint, false);
	}

	/**
	 * flagJ and flagG default to false.
	 */
	public TextFlowLayout(Rectangle bounds, Point2D origin, boolean horizontal, int maxLines, boolean flagO, boolean wrap,
			boolean fractionalMetrics, final FontRenderContext renderContext, Font font, boolean skipLayout, boolean paint,
			boolean flagL)
	{
		this(bounds, origin, horizontal, maxLines, flagO, wrap, fractionalMetrics, renderContext, font, skipLayout, paint, flagL, false, false);
	}

	public TextFlowLayout(Rectangle bounds, Point2D origin, boolean horizontal, int maxLines, boolean flagO, boolean wrap,
			boolean fractionalMetrics, final FontRenderContext renderContext, Font font, boolean skipLayout, boolean paint,
			boolean flagL, boolean flagJ, boolean flagG)
	{
		super();
		// keep a copy of the bounds
		this.bounds = bounds.getBounds();
		// The origin is cloned as well, so later changes to the caller's point do not move this
		// layout.
		this.origin = (Point2D) origin.clone();
		this.maxLines = maxLines;
		this.horizontal = horizontal;
		this.fractionalMetrics = fractionalMetrics;
		this.renderContext = renderContext;
		this.font = font;
		this.skipLayout = skipLayout;
		this.paint = paint;
		this.flagL = flagL;
		this.wrap = wrap;
		this.flagO = flagO;
		this.flagJ = flagJ;
		this.flagG = flagG;

		// clamp an oversized argument rectangle around the origin
		if (bounds.width > MAX_SIZE || bounds.height > MAX_SIZE)
		{
			if (bounds.width > MAX_SIZE)
			{
				int overflow = bounds.width - MAX_SIZE;
				bounds.width = MAX_SIZE;
				bounds.x = bounds.x + overflow / 2;
				bounds.x = Math.min(bounds.x, (int) origin.getX());
				bounds.x = Math.max(bounds.x, (int) origin.getX() - bounds.width);
			}
			if (bounds.height > MAX_SIZE)
			{
				int overflow = bounds.height - MAX_SIZE;
				bounds.height = MAX_SIZE;
				bounds.y = bounds.y + overflow / 2;
				bounds.y = Math.min(bounds.y, (int) origin.getY());
				bounds.y = Math.max(bounds.y, (int) origin.getY() - bounds.height);
			}

		}
	}

	/**
	 * Keeps every setting except the font, which is derived at newSize; fractionalMetrics is
	 * passed as true rather than copied from this instance.
	 */
	public TextFlowLayout withFontSize(final float newSize)
	{
		Font newFont = this.font.deriveFont(newSize);
		return new TextFlowLayout(bounds, origin, horizontal, maxLines, flagO, wrap, true, renderContext, newFont, skipLayout, paint, flagL,
				flagJ, flagG);
	}

	/**
	 * Starts from an empty mutable style map, which the full overload fills with this font.
	 */
	public WrappedText layoutText(String text)
	{
		return layoutText(text, new HashMap());
	}

	public WrappedText layoutText(String text, Map style)
	{
		return layoutText(text, null, style);
	}

	/**
	 * at must be non-null here, because style is null and the full overload writes the font into
	 * style only when at is null.
	 */
	public WrappedText layoutText(String text, AttributedString at)
	{
		return layoutText(text, at, null);
	}

	/**
	 * Lays out the plain text of at together with at itself, so the styling comes from its
	 * attributes.
	 */
	public WrappedText layoutText(AttributedString at)
	{
		String text = AttributedTextUtil.toPlainText(at);
		return layoutText(text, at);
	}

	WrappedText layoutText(String text, AttributedString at, Map style)
	{
		// Null or empty text yields null rather than a WrappedText.
		if (text == null || text.length() == 0)
			return null;

		if (at == null)
		{
			// The font is written into the caller's style map, so the map must be non-null and is
			// changed by this call.
			style.put(TextAttribute.FONT, this.font);
			at = createAttributedString(text, style);
		}
		WrappedText result = new WrappedText(this, text, at, style);

		// retry with a narrower extent, growing the width estimate by 10% on each pass
		if (wrap && maxLines > 1 && result.getLineCount() < maxLines)
		{
			// Reached only with wrapping on, a limit above one line and fewer lines than allowed.
			// Example: a text width of 300, maxLines 3 and an 11pt font give a partition of
			// max(ceil(300/3)=100, 11*30/11=30)=100, so r is 100 wide; if that trial does not
			// overflow, w grows to 330 and the next partition is 110.
			int w = result.getTextWidth();
			Rectangle r = new Rectangle(bounds);

			for (;;)
			{
				int partition = (int) Math.ceil(w / (float) maxLines);
				// The partition never drops below 30/11 of the font size.
				partition = Math.max(partition, (int) (this.font.getSize2D() * 30 / 11));

				if (horizontal)
				{
					r.width = partition;
					// Stops once the narrowed extent is no smaller than the full bounds, keeping
					// the first result.
					if (r.width >= this.bounds.width)
						break;
				}
				else
				{
					r.height = partition;
					if (r.height >= this.bounds.height)
						break;
				}

				// The trial uses the narrowed rectangle with wrapping, layout skipping and
				// painting off, and takes the nine-argument constructor's default render context
				// instead of this one; it is measured through WrappedText directly, not through
				// layoutText.
				TextFlowLayout optimized = new TextFlowLayout(r, this.origin, horizontal, maxLines, flagO, false, font, false, false);

				WrappedText optimizedResult = new WrappedText(optimized, text, at, style);

				if (optimizedResult.isOverflowed())
				{
					// The first trial that reports isOverflowed() replaces the result and ends the
					// loop.
					result = optimizedResult;
					break;
				}

				w += (int) (w * 0.1f);
			}
		}

		// With paint on the result is ellipsized; with paint off and skipLayout off it is
		// truncated to fit; with skipLayout on and paint off it is returned untouched.
		if (!skipLayout || paint)
			if (paint)
				result.ellipsize();
			else
				result.truncateToFit();

		return result;
	}

	private AttributedString createAttributedString(String text, Map style)
	{
		// Returns null for empty text, though layoutText already rejects that case before calling.
		if (text == null || text.length() == 0)
		{
			return null;
		}

		// A null style gives a string with no attributes.
		AttributedString as = style == null ? new AttributedString(text) : new AttributedString(text, style);

		return as;
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(final Object obj)
	{
		// Compares the same settings that hashCode combines; flagL, flagJ, flagG and locale are
		// not compared.
		if (!(obj instanceof TextFlowLayout))
			return false;

		TextFlowLayout tla2 = (TextFlowLayout) obj;

		if (this.wrap != tla2.wrap)
			return false;

		if (this.maxLines != tla2.maxLines)
			return false;

		if (this.horizontal != tla2.horizontal)
			return false;

		if (!this.bounds.equals(tla2.bounds))
			return false;

		if (!this.origin.equals(tla2.origin))
			return false;

		if (this.fractionalMetrics != tla2.fractionalMetrics)
			return false;

		if (!this.renderContext.equals(tla2.renderContext))
			return false;

		if (!this.font.equals(tla2.font))
			return false;

		if (this.paint != tla2.paint)
			return false;

		if (this.skipLayout != tla2.skipLayout)
			return false;

		if (this.flagO != tla2.flagO)
			return false;

		return true;
	}

	/**
	 * Folds bounds, origin, maxLines, horizontal, the render context and the font together by
	 * multiplying by 31, then adds a fixed constant for each boolean flag, covering the fields
	 * that equals checks.
	 */
	public int hashCode()
	{
		return (((((((this.bounds.hashCode() * 31 + this.origin.hashCode()) * 31 + this.maxLines) * 31 + (this.horizontal ? 1 : 0)) * 31 + this.renderContext
				.hashCode())
				* 31 + (this.font == null ? 0 : this.font.hashCode()))
				* 31
				+ (wrap ? 123 : 2345) + (fractionalMetrics ? 1523 : 245)) + (paint ? 15213 : 2745) + (skipLayout ? 16523 : 24587)) + (flagO ? 153
				: 2465);
	}

	/**
	 * Uses line-break boundaries when several lines are allowed; with maxLines of 1 or less it
	 * uses character boundaries, so breaks may fall between any two characters.
	 */
	protected BreakIterator createBreakIterator()
	{
		if (maxLines > 1)
			return BreakIterator.getLineInstance(this.locale);
		else
			return BreakIterator.getCharacterInstance(this.locale);
	}

	/**
	 * Writes each setting to standard error, one per line, each after a prefix taken from labels.
	 */
	public void printDebug()
	{
		System.err.println(labels[2]);
		System.err.println(labels[10] + this.bounds);
		System.err.println(labels[5] + this.origin);
		System.err.println(labels[6] + this.maxLines);
		System.err.println(labels[8] + this.horizontal);
		System.err.println(labels[11] + this.renderContext.isAntiAliased() + labels[12] + this.renderContext.getTransform() + labels[9]
				+ this.renderContext.usesFractionalMetrics());
		System.err.println(labels[13] + this.font);
		System.err.println(labels[4] + this.wrap);
		System.err.println(labels[7] + this.fractionalMetrics);
		System.err.println(labels[1] + this.paint);
		System.err.println(labels[3] + this.skipLayout);
		System.err.println(labels[0] + this.flagO);
	}

	/**
	 * Copies every setting, including flagL, flagJ and flagG, into a TextLayoutSettings; the
	 * origin is passed as a new Point2D.Float, so its coordinates are rounded to float precision.
	 */
	public TextLayoutSettings toMutable()
	{
		return new TextLayoutSettings(bounds, new Point2D.Float((float) origin.getX(), (float) origin.getY()), horizontal, maxLines, flagO, wrap,
				fractionalMetrics, renderContext, font, skipLayout, paint, flagL, flagJ, flagG);
	}

	/**
	 * Static and shared by all instances; the static initializer sets it to null.
	 */
	private static String[] strings;

	/**
	 * Prefixes that printDebug prints, filled once by the static initializer below.
	 */
	private static final String[] labels;

	/**
	 * Builds labels by XOR-ing each chunk of packed text with the seed and a mask that repeats
	 * every seven characters, then reads a second packed string with its own seed after the first.
	 */
	static
	{
		String[] decoded = new String[14];
		int count = 0;
		setStrings(null);
		String packed = "";
		int length = packed.length();
		int chunkLength = 14;
		int pos = -1;
		int seed = 8;
		boolean last = false;
		if (packed.length() != 0) while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch (i % 7)
				{
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 102;
					break;
				default:
					mask = 4;
					break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ mask));
				i++;
			}
			while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length)
			{
				// each further chunk is prefixed by its length
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (last)
				break;
			// switch to the second packed string
			last = true;
			packed = "";
			length = packed.length();
			chunkLength = 2;
			pos = -1;
			seed = 36;
		}
		labels = decoded;
	}

}
