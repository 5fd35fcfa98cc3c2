package com.quarelia;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ValueUtils;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;

public class TextLabel2
{
	/** The cache of text layouts that the label shares with others (a grid's cell labels share one). */
	private AttributedTextCache textCache;

	/** Lets the label share the cache of text layouts (GridCellRenderer's cell labels). */
	public void bindCache(AttributedTextCache cache)
	{
		this.textCache = cache;
	}
	// Configuration
	private String text = ""; // never null
	private boolean showTicks;
	private boolean wrapping = false;
	private boolean anchorEnd = false;
	private boolean multiline = false;
	private float bottomBorder = 0;
	private float rightBorder = 0;
	private float topBorder = 0;
	private float leftBorder = 0;
	boolean solidBlend = false;
	private Color borderColor;
	private String displayText;
	private boolean antialias;
	private boolean preferTextSize = false;
	private boolean underlined = false;
	private int maxLines = Integer.MAX_VALUE;
	private int fixedLines = -1;
	private boolean opaque = true;
	private boolean bordered = false;
	private Color background;
	private Color foreground;
	private boolean fractionalMetrics = true;
	private Insets padding; // Space outside the border.
	private Insets margin; // Space between the border and the contents.
	private boolean constrained = false;
	private boolean usePreferredSize = false;
	private boolean ellipsisEnabled = true;
	private boolean breakable = true;
	private boolean appendSuffix = false;

	private Dimension maxSize = new Dimension(3000, 3000);

	private LayoutRenderer renderer = null;
	private int alignment = -1;

	// state
	private Font font = FontManager.getDefaultFont();

	private LineMetrics lineMetrics = null; // null if not yet calculated
	private int width;
	private int height;
	private WrappedText layout = null; // used for paint()
	private boolean layoutValid = false; // Has the display been validated? (Is it up to date?)

	public void setSolidBlend(boolean enable)
	{
		this.solidBlend = enable;
	}

	public void setEllipsisEnabled(boolean value)
	{
		this.ellipsisEnabled = value;
	}

	public void setBreakable(boolean enable)
	{
		this.breakable = enable;
	}

	public boolean isBreakable()
	{
		return breakable;
	}

	public void setAppendSuffix(boolean value)
	{
		this.appendSuffix = value;
	}

	public boolean isAppendSuffix()
	{
		return appendSuffix;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	/** The same as {@link #setAlignment(int)}: where the text is anchored (the grid cells set it so). */
	public void setTextAlign(int alignment)
	{
		setAlignment(alignment);
	}

	/** The same as {@link #setAlignment(int)}: where the text is anchored (the value cells set it so). */
	public void setIndex(int alignment)
	{
		setAlignment(alignment);
	}

	public TextLabel2()
	{
		setOpaque(true);
		setWrapping(true);
	}

	public void setRenderer(LayoutRenderer renderer)
	{
		this.renderer = renderer;
	}

	/** Lays the text out through the settings that the labels of a row share (BaseTile.buildRow). */
	public void apply(StyleSettings settings)
	{
		setRenderer(settings);
	}

	public void setMaxSize(Dimension maxSize)
	{
		this.maxSize.setSize(maxSize);
	}

	public void setBackground(Color background)
	{
		this.background = background;
	}

	public Color getBackground()
	{
		return background;
	}

	public void setForeground(Color foreground)
	{
		this.foreground = foreground;
	}

	public Color getForeground()
	{
		return foreground;
	}

	/**
	 * Opaque controls whether the background is filled and the border drawn.
	 */
	public void setOpaque(boolean opaque)
	{
		this.opaque = opaque;
	}

	/**
	 * Bordered controls whether the border is drawn around the label.
	 */
	public void setBordered(boolean bordered)
	{
		this.bordered = bordered;
	}

	/** Space outside the border (if present). */
	public void setPadding(Insets padding)
	{
		this.padding = padding;
	}

	/** Space between the border (if present) and the contents. */
	public void setMargin(Insets margin)
	{
		this.margin = margin;
	}

	public Insets getMargin()
	{
		return margin == null ? null : (Insets)margin.clone();
	}

	public boolean isOpaque()
	{
		return opaque;
	}

	/**
	 * If set, getTextSize() returns getPreferredSize().
	 */
	public void setUsePreferredSize(boolean value)
	{
		this.usePreferredSize = value;
	}

	/**
	 * If false, getMaximumSize() is unbounded; otherwise it is the preferred size.
	 */
	public void setConstrained(boolean value)
	{
		this.constrained = value;
	}

	public void setFractionalMetrics(boolean fractionalMetrics)
	{
		this.fractionalMetrics = fractionalMetrics;
		layoutValid = false;
		lineMetrics = null;
	}

	/**
	 * @param preferTextSize
	 *            True to compute preferred size based on text size. Otherwise request will have
	 *            getMaxPreferredSize().
	 */
	public void setPreferTextSize(boolean preferTextSize)
	{
		this.preferTextSize = preferTextSize;
	}

	public boolean isAntialias()
	{
		return antialias;
	}

	public void setAntialias(boolean antialias)
	{
		this.antialias = antialias;
	}

	public boolean setUnderlined(boolean underlined)
	{
		if (this.underlined == underlined) return false;
		this.underlined = underlined;
		layoutValid = false;
		return true;
	}

	/** Set anchor corner when label is smaller than available space. */
	public void setAnchorEnd(boolean anchorEnd)
	{
		this.anchorEnd = anchorEnd;
	}

	public void setMultiline(boolean multiline)
	{
		this.multiline = multiline;
	}

	public void setUnlimitedLines(boolean unlimitedLines)
	{
		setMaxLines(unlimitedLines ? Integer.MAX_VALUE : 1);
	}

	public boolean isMultiLine()
	{
		return maxLines > 1;
	}

	/**
	 * maxLines maybe 1 for a single line, Integer.MAX_VALUE for no limit, or a given number
	 * representing the maximum number of lines before truncation.
	 */
	public void setMaxLines(int n)
	{
		this.maxLines = n;
	}

	public int getMaxLines()
	{
		return maxLines;
	}

	/**
	 * Force a fixed number of lines of display *in addition* to applying any truncation required
	 * to fit within the bounds.
	 */
	public void setFixedLines(int n)
	{
		this.maxLines = n; // ellipsis may be displayed if exceeds available space.
		this.fixedLines = n;
	}

	/**
	 * If non-zero, a border is rendered on the bottom or right of the label with this intensity.
	 */
	public void setBottomRightBorder(float border0, float border1)
	{
		this.bottomBorder = border0;
		this.rightBorder = border1;
	}

	public void setBorderWidths(float bottom, float right, float top, float left)
	{
		this.bottomBorder = bottom;
		this.rightBorder = right;
		this.topBorder = top;
		this.leftBorder = left;
	}

	public void setBorderColor(Color color)
	{
		this.borderColor = color;
	}

	public void setLayoutForScale(ThemeColor theme, boolean isScale2)
	{
		final float color0factor = isScale2 ? 0.8333333f : 0f;
		final float color1factor = isScale2 ? 0f : 0.8333333f;
		setBackground(theme.colorFor(color0factor));
		setForeground(theme.colorFor(color1factor));
	}

	/**
	 * Sets mode: true for wrapping, false for no wrapping.
	 */
	public void setWrapping(boolean wrapping)
	{
		this.wrapping = wrapping;
		if (this.wrapping)
		{
		}
	}

	public boolean isWrapping()
	{
		return wrapping;
	}

	/**
	 * Sets text content. Treats null as empty string. Ignores attempts to set text to the same
	 * value.
	 */
	public void setText(String text)
	{
		if (text == null)
		{
			text = "";
		}

		if (text.trim().length() == 0)
		{
			text = "";
		}

		if (ValueUtils.equalObjects(text, this.text))
		{
			return;
		}

		this.text = text;
		lineMetrics = null;
		layoutValid = false;
	}

	/** Gets text content, possibly empty but not null. */
	public String getText()
	{
		return text;
	}

	public Font getFont()
	{
		return font;
	}

	public LineMetrics getLineMetrics2()
	{
		if (lineMetrics == null)
		{
			final String text101 = getText();
			final FontRenderContext frc2 = createFontRenderContext(antialias);
			lineMetrics = getFont().getLineMetrics(text101, frc2);
		}
		return lineMetrics;
	}

	public void setFont(Font font)
	{
		if (this.font == font) return;
		if (this.font != null && this.font.equals(font)) return;
		this.font = font;
		lineMetrics = null;
		fontHeight = -1;
		layoutValid = false;
	}

	public boolean setSize(int width, int height)
	{
		if (this.width == width && this.height == height) return false;
		this.width = width;
		this.height = height;
		layoutValid = false;
		return true;
	}

	public Dimension getSize3()
	{
		return new Dimension(width, height);
	}

	/** Returns possibly-null layout for current text at current size. */
	private WrappedText ensureLayout()
	{
		if (text == null || text.length() == 0) return null;
		updateLayout();
		return layout;
	}

	private WrappedText computeLayout(int w, int h, int maxLines2, boolean preferredSize, boolean centered)
	{
		// Can use existing layout if size and attributes have not changed
		if (w == width && h == height && maxLines2 == Integer.MAX_VALUE && preferredSize == showTicks
			&& centered == fixedLines >= 0) return ensureLayout();

		// Create the layout
		return createLayout(w, h, text, maxLines2, preferredSize, centered);
	}

	/** Returns null if there is no text to layout. */
	private WrappedText createLayout(int w, int h, String text, int maxLines2, boolean preferredSize, boolean centered)
	{
		if (text == null || text.trim().length() == 0) return null;

		maxLines2 = computeLines(preferredSize ? w : h, maxLines2);

		// Offsets and actual size available for text
		Dimension decoration = getDecorationSize();
		int w2 = w - decoration.width;
		int h2 = h - decoration.height;

		// Anchor point for an explicit alignment, otherwise derived from the layout mode
		Point anchorPoint = new Point(0, 0);
		if (alignment == 1)
		{
			anchorPoint.x = w2 / 2;
			anchorPoint.y = 0;
		}
		else if (alignment == 5)
		{
			anchorPoint.x = w2 / 2;
			anchorPoint.y = h2;
		}
		else if (alignment == 3)
		{
			anchorPoint.x = w2;
			anchorPoint.y = h2 / 2;
		}
		else if (alignment == 7)
		{
			anchorPoint.x = 0;
			anchorPoint.y = h2 / 2;
		}
		else if (alignment == 2)
		{
			anchorPoint.x = w2;
			anchorPoint.y = 0;
		}
		else if (alignment == 8)
		{
			anchorPoint.x = 0;
			anchorPoint.y = 0;
		}
		else if (alignment == 4)
		{
			anchorPoint.x = w2;
			anchorPoint.y = h2;
		}
		else if (alignment == 6)
		{
			anchorPoint.x = 0;
			anchorPoint.y = h2;
		}
		else if (alignment == 0)
		{
			anchorPoint.x = w2 / 2;
			anchorPoint.y = h2 / 2;
		}

		else
		{
			if (preferredSize)
			{
				if (anchorEnd)
				{
					anchorPoint.y = 0;
				}
				else
				{
					anchorPoint.y = h2;
				}

				if (maxLines2 == 1 || multiline)
				{
					anchorPoint.x = w2 / 2;
				}
				else
				{
					anchorPoint.x = 0;
				}
			}
			else
			{
				if (anchorEnd)
				{
					anchorPoint.x = w2;
				}
				else
				{
					anchorPoint.x = 0;
				}

				if (maxLines2 == 1 || multiline)
				{
					anchorPoint.y = h2 / 2;
				}
				else
				{
					anchorPoint.y = 0;
				}
			}
		}

		boolean vertical = !preferredSize;
		TextFlowLayout flow = new TextFlowLayout(new Rectangle(w2, h2), anchorPoint, vertical, maxLines2, true,
			centered, true, createFontRenderContext(preferredSize), getFont(), breakable, appendSuffix, false);

		// Truncate excessively long text before layout, as an optimization.
		text = truncateText(text, w2, h2, flow.maxLines > 1);

		// Attributes for each run
		HashMap attributes = buildAttributes(flow.maxLines > 1);

		if (renderer != null)
		{
			WrappedText wrappedText = renderer.layout(flow, text, attributes);
			return wrappedText;
		}
		else
		{
			WrappedText wrappedText = flow.layoutText(text, attributes);
			return wrappedText;
		}
	}

	private int computeLines(int dimension, int maxLines2)
	{
		if (maxLines2 <= 1) return maxLines2;
		// Too small for more than one line
		int lineCount = dimension < getFontHeight() * 1.7f ? 1 : maxLines2;
		return lineCount;
	}

	private String truncateText(String text, int w2, int h2, boolean multiline3)
	{
		// Truncate excessively long text before layout, as an optimization.
		int fh = getFontHeight();
		if (fh < 1) fh = 1;
		int charactersThatFitInBounds = multiline3 ? w2 * h2 : w2 * fh;
		int charactersThatWouldFit = (int)(fh * fh * 0.4f); // Approximate area taken by one character
		if (charactersThatWouldFit == 0) charactersThatWouldFit = 1;
		int charactersWeConsider = Math.max(4 * charactersThatFitInBounds / charactersThatWouldFit, 30);

		if (text.length() > charactersWeConsider)
		{
			text = text.substring(0, charactersWeConsider);
		}
		return text;
	}

	private HashMap buildAttributes(boolean maxtNotSet)
	{
		HashMap attributes = new HashMap();

		Font font = getFont();
		if (font != null) attributes.put(TextAttribute.FONT, font);

		if (underlined)
		{
			Object intense = TextAttribute.UNDERLINE_LOW_ONE_PIXEL;
			attributes.put(TextAttribute.UNDERLINE, intense);
		}

		return attributes;
	}

	public void paint(Graphics g)
	{
		Color actualForeground = getForeground();
		if (actualForeground == null) actualForeground = Color.black;

		Color actualBackground = getBackground();
		if (actualBackground == null) actualBackground = Color.white;

		fillBackground(g, actualBackground, width, height);

		int w2 = width - getRightBorderWidth();
		int h2 = height - getBottomBorderWidth();
		if (padding != null)
		{
			w2 -= padding.left + padding.right;
			h2 -= padding.top + padding.bottom;
			g.translate(padding.left, padding.top);
		}
		if (margin != null)
		{
			w2 -= margin.left + margin.right;
			h2 -= margin.top + margin.bottom;
			g.translate(margin.left, margin.top);
		}

		WrappedText layout = ensureLayout();
		if (layout != null)
		{
			g.setColor(actualForeground);
			layout.paint(g, actualForeground, null);
		}

		// Draw ellipsis if text is truncated
		if (!appendSuffix && ellipsisEnabled && isTruncated())
		{
			// Exclude the border.
			int right = w2 - 1;
			int bottom = h2 - 1;

			// Take last-line truncation into account.
			if (layout != null && layout.getLineCount() == 1)
			{
				Rectangle textBounds = layout.getLastLineBounds();
				if (textBounds != null)
				{
					right = Math.min(right, textBounds.x + textBounds.width + 1);
				}
			}

			if (layout != null && layout.getLineCount() > 1) right--;

			drawTicks(g, right, bottom, layout != null && layout.isMultiLine(), showTicks);
		}
		if (margin != null)
		{
			w2 += margin.left + margin.right;
			h2 += margin.top + margin.bottom;
			g.translate(-margin.left, -margin.top);
		}

		// Draw border around label
		if (isOpaque() || bordered)
		{
			Color actualBorderColor = actualForeground;
			if (this.borderColor != null) actualBorderColor = this.borderColor;

			if (rightBorder > 0 && rightBorder <= bottomBorder)
			{
				g.setColor(blendColor(actualBackground, actualBorderColor, rightBorder));
				g.drawLine(w2, 0, w2, h2);
			}
			if (bottomBorder > 0)
			{
				g.setColor(blendColor(actualBackground, actualBorderColor, bottomBorder));
				g.drawLine(0, h2, w2, h2);
			}
			if (rightBorder > 0 && rightBorder > bottomBorder)
			{
				g.setColor(blendColor(actualBackground, actualBorderColor, rightBorder));
				g.drawLine(w2, 0, w2, h2);
			}

			if (topBorder > 0)
			{
				g.setColor(blendColor(actualBackground, actualBorderColor, topBorder));
				g.drawLine(0, 0, w2, 0);
			}
			if (leftBorder > 0)
			{
				g.setColor(blendColor(actualBackground, actualBorderColor, leftBorder));
				g.drawLine(0, 0, 0, h2);
			}
		}
		if (padding != null)
		{
			g.translate(-padding.left, -padding.top);
		}
	}

	protected Color blendColor(Color race, Color ethnicity, float interp)
	{
		return solidBlend ? ColorUtil.scaleAlpha(ethnicity, interp) : ColorUtil.interpolate(race, ethnicity, interp);
	}

	/** Returns true if there is nothing to lay out or the layout fits the dimensions given. */
	public boolean fits(int w2, int h2)
	{
		boolean useHeight = fixedLines >= 0;
		WrappedText layout2 = computeLayout(w2, h2, useHeight ? fixedLines : maxLines, antialias, useHeight);
		return layout2 == null || layout2.isOverflowed();
	}

	/** Returns preferred dimensions of this label for fitting within the dimensions given. */
	public Dimension getSizeFor(int w, int h)
	{
		return computeSize(w, h, maxLines);
	}

	public Dimension getMaxPreferredSize()
	{
		return computeSize(maxSize.width, maxSize.height, maxLines);
	}

	public Dimension getSizeForLines(int lineCount)
	{
		return computeSize(maxSize.width, maxSize.height, lineCount);
	}

	public Dimension computeSize(int w, int h, int maxLines)
	{
		return computeSizeFor(w, h, maxLines, antialias);
	}

	/**
	 * Returns preferred dimensions of this label for rendering text within the dimensions given.
	 */
	public Dimension computeSizeFor(int w2, int h2, int maxLines2, boolean preferredSize)
	{
		// Compute actual size taking text layout into account
		Dimension decoration = getDecorationSize();

		WrappedText layout = computeLayout(w2, h2, maxLines2, preferredSize, fixedLines >= 0);
		if (layout == null || !layout.hasLayouts()) return decoration;

		Dimension size = layout.getBounds().getSize();
		size = new Dimension(size.width + decoration.width, size.height + decoration.height);

		return size;
	}

	public Dimension getCompactSize()
	{
		return computeSize(4 * 1024 * 1024, 4 * 1024 * 1024, 1);
	}

	private Dimension getDecorationSize()
	{
		int x = getRightBorderWidth(), y = getBottomBorderWidth();
		if (padding != null)
		{
			x += padding.left + padding.right;
			y += padding.top + padding.bottom;
		}
		if (margin != null)
		{
			x += margin.left + margin.right;
			y += margin.top + margin.bottom;
		}
		Dimension size = new Dimension(x, y);
		return size;
	}

	protected void fillBackground(Graphics g, Color backColor, int width, int height)
	{
		if (isOpaque())
		{
			g.setColor(backColor);
			g.fillRect(0, 0, width, height);
		}
	}

	private FontRenderContext createFontRenderContext(boolean preferredSize)
	{
		return RenderHints2.getFontRenderContext(fractionalMetrics || preferredSize, preferredSize);
	}

	private int fontHeight = -1;

	private int getFontHeight()
	{
		if (fontHeight >= 0) return fontHeight;

		fontHeight = (int)Math.ceil(getLineMetrics2().getHeight());
		return fontHeight;
	}

	public int getHeightForLines(int nLines)
	{
		Dimension decoration = getDecorationSize();
		return getFontHeight() * nLines + decoration.height;
	}

	public Dimension getPreferredSize()
	{
		if (preferTextSize) return getTextSize();

		return getMaxPreferredSize();
	}

	protected int getRightBorderWidth()
	{
		return rightBorder > 0 ? 1 : 0;
	}

	protected int getBottomBorderWidth()
	{
		return bottomBorder > 0 ? 1 : 0;
	}

	public Dimension getTextSize()
	{
		if (usePreferredSize) return getPreferredSize();
		Dimension decoration = getDecorationSize();
		if (text == null || text.length() == 0) return decoration;

		String text3 = text.trim().substring(0, 1);

		if (isAppendSuffix()) text3 += strings[0];
		WrappedText layout2 = createLayout(1000, 1000, text3, 1, antialias, false);
		if (layout2 == null || !layout2.hasLayouts()) return decoration;

		Dimension size = layout2.getBounds().getSize();
		return new Dimension(size.width + decoration.width, size.height + decoration.height);
	}

	public Dimension getMaximumSize()
	{
		if (!constrained)
		{
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}
		return getPreferredSize();
	}

	public String getDisplayText()
	{
		updateLayout();
		return this.displayText;
	}

	private boolean fitsOnSingleLine(int w2, int h2)
	{
		final int hForOneLine = getHeightForLines(1);
		return h2 >= getHeightForLines(3) && w2 >= hForOneLine && w2 <= hForOneLine * 1.4f;
	}

	private boolean layoutFits()
	{
		if (text == null || text.length() == 0) return true;
		if (layout == null) return false;
		if (!layout.isOverflowed()) return false;
		float numLines = layout.getLineCount();
		boolean result = numLines <= 1 || text.length() / numLines >= 4;
		return result;
	}

	private void updateLayout()
	{
		// See if our text layout is still valid
		if (layoutValid) return; // Nothing to do
		layoutValid = true;

		updateDisplayText();
	}

	private void updateDisplayText()
	{
		rebuildLayout(false);

		if (!layoutFits()) if (antialias || fitsOnSingleLine(width, height))
		{
			rebuildLayout(true);
		}
		// Flag truncation
		truncated = layout != null && !layout.isOverflowed();
		if (truncated)
		{
			this.displayText = getText();
			if (DialogConstants.isSimpleValue(this.displayText))
			{
				final String formatted = DialogConstants.formatValue(this.displayText);
				this.displayText = strings[1] + formatted;
			}
		}
		else
		{
			this.displayText = null;
		}
	}

	private boolean truncated = false;

	private void rebuildLayout(boolean showTicks2)
	{
		if (showTicks2 != this.showTicks)
		{
			lineMetrics = null;
			this.showTicks = showTicks2;
		}

		layout = createLayout(width, height, text, fixedLines >= 0 ? fixedLines : Integer.MAX_VALUE, showTicks, false);
	}

	public boolean isTruncated()
	{
		updateLayout();
		return truncated;
	}

	private static void drawTicks(Graphics g, int xmax, int ymax, boolean vertical, boolean isScale2)
	{
		{
			boolean bottomTicksOnly = ScrollPolicyPane.isInitialized();
			if (vertical)
			{
				g.drawLine(xmax, ymax - 2, xmax, ymax - 2);
				g.drawLine(xmax, ymax - 4, xmax, ymax - 4);
				g.drawLine(xmax, ymax - 6, xmax, ymax - 6);
				if (bottomTicksOnly) return;
			}
			g.drawLine(xmax, 2, xmax, 2);
			g.drawLine(xmax, 4, xmax, 4);
			g.drawLine(xmax, 6, xmax, 6);
		}
	}

	private static final String strings[];
	// Decodes the packed string table: each chunk is XOR-decoded with a rotating key.
	static
	{
		final String[] temp = new String[2];
		int tempIndex = 0;
		String letters = "";
		int length = letters.length();
		int chunkLength = 3;
		int offset = -1;

		if (letters.length() != 0) while (true)
		{
			char[] chars = letters.substring(++offset, offset + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 7)
				{
					case 0:
						key = 102;
						break;
					case 1:
						key = 100;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 70;
						break;
					case 4:
						key = 54;
						break;
					case 5:
						key = 69;
						break;
					default:
						key = 31;
						break;
				}
				chars[index] = (char)(chars[index] ^ (8 ^ key));
				index++;
			}
			while (index < chars.length);
			temp[tempIndex++] = new String(chars).intern();
			if ((offset += chunkLength) >= length) break;
			chunkLength = letters.charAt(offset);
		}

		strings = temp;
	}
}
