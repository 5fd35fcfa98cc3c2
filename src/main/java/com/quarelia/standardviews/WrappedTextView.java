/*
 * Lays out a text label and paints it, either word-wrapped or shortened to fit. computeLayout
 * measures the space-separated words with a TextMeasurer, asks LayoutCandidate.findLayouts for
 * candidate layouts, caches them in lines and picks a preferred one. layout, resizeTo and
 * layoutWithin then set the available width, the line limit and the bounds. When painting, the
 * candidate for the line limit is drawn if it fits the width; otherwise the rewriters shorten the
 * text and a LineBreakMeasurer draws it. The offset translation and an anchor shift place the box,
 * and contains undoes both to hit-test it.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ThresholdColorMap;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintStream;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * A view that renders a string of text as wrapped lines, truncating any text that does not fit.
 */

public class WrappedTextView {

	static private final boolean debugEnabled = true;

	/**
	 * Subtracted from the width before truncated text is measured or drawn, and added to each
	 * line's advance in measureText.
	 */
	static final float padding = 4.0f;

	/**
	 * computeLayout measures only this many leading characters of the text.
	 */
	public static final int maxTextLength = 100;

	public static final int textInset = 2;

	/**
	 * Arguments to ThemeColor.colorFor for the text and box colors; textOpacity is also the blend
	 * weight for the box outline.
	 */
	public static final float textOpacity = 0.7f;
	public static final float borderOpacity = 0.11111111f;
	public static final float backgroundOpacity = 0.63333333f;

	static final int minLineCount = 2;

	private String text;
	/**
	 * Shortens text that does not fit; the constructor falls back to defaultTruncators when given
	 * null.
	 */
	private RewriterBase truncator;
	private LabelOverlay host;
	private ThemeColor colorScheme;
	private String alignment;

	/**
	 * Built from offset by updateTransform and applied first when painting.
	 */
	private AffineTransform translation;
	/**
	 * Anchor shift for the current bounds, set only while painting; contains returns false until
	 * it exists.
	 */
	private AffineTransform fitTransform;

	private Point2D offset = new Point2D.Float(0, 0);
	private Point anchor = DocumentWriter.DEFAULT_ANCHOR;

	/**
	 * Available width and line limit: computeLayout takes them from the chosen candidate, and
	 * layout overrides them.
	 */
	private float width;
	private int maxLines;

	/**
	 * Used by truncateToFit to turn a width into a character budget.
	 */
	private float averageCharWidth;

	/**
	 * Cached candidates; null means layout must be recomputed. paintAt and getLineSize read entry
	 * n - 1 for a limit of n lines.
	 */
	private LayoutCandidate[] lines;
	private LayoutCandidate bestLine;
	private boolean visible = true;

	private Rectangle2D bounds = new Rectangle2D.Double();

	private Font font;

	private boolean highlighted;

	/**
	 * When set and active, the default color scheme replaces colorScheme and the box is drawn even
	 * without highlighting.
	 */
	Toggleable themeSource;
	private boolean useColorScheme;

	/**
	 * Set by paintTruncated when the drawn text differs from text; cleared at the start of each
	 * paint.
	 */
	private boolean truncated;
	public static final ThemeColor defaultColorScheme = new ThresholdColorMap(Color.white,
			ColorStyle.plainColor, textOpacity);
	/**
	 * Used on its own instead of the configured truncator when text is more than twice the target
	 * length.
	 */
	private final static RewriterBase ellipsis = new EllipsisTruncator('\u2026');
	private final static RewriterBase defaultTruncators = new RewriterChain(new RewriterBase[] {
			new DelimiterRewriter(RewriterBase.START_DELIMITERS, RewriterBase.END_DELIMITERS),
			new VowelStripper(), new CondensingRewriter(), ellipsis });

	/**
	 * Layout is deferred until a Graphics is available; text must be non-null because its length
	 * is read here.
	 */
	public WrappedTextView(final String text, final ThemeColor colorScheme, final Font font,
			final RewriterBase truncator, final String alignment, final boolean colorize) {

		this.text = text;
		this.colorScheme = colorScheme;

		this.truncator = truncator == null ? defaultTruncators : truncator;
		this.font = font;

		this.useColorScheme = colorize;

		this.alignment = alignment;

		if (text.length() > maxTextLength) {
			final String shortened = text.substring(0, maxTextLength) + "";
		}

		updateTransform();
	}

	/**
	 * Measures once and caches candidates; later calls return at once until clearLayout or setFont
	 * clears lines.
	 */
	void computeLayout(final Graphics g) {
		final Bean[] hijack = Connector.getSharedBeans();

		if (this.lines != null)
			return;

		String text = this.text;
		if (text.length() > maxTextLength)
			text = text.substring(0, maxTextLength);

		if (text.length() == 0)
			text = "";

		// Measuring with g's FontRenderContext makes the advances match what g will later draw.
		final FontRenderContext frc = ((Graphics2D) g).getFontRenderContext();
		final AttributedString aString = new AttributedString(text);
		aString.addAttribute(TextAttribute.FONT, resolveFont(g));
		final TextMeasurer measurer = new TextMeasurer(aString.getIterator(), frc);

		// One slot per word. The tokenizer below also returns each space as its own one-character
		// token, so index only moves on for words.
		final float[] tokenWidths = new float[new StringTokenizer(text, " ", false).countTokens()];
		float spaceWidth = 0;
		float textWidth = 0;
		int index = 0;
		int offset = 0;

		// Example: "hi yo" yields tokens "hi", " ", "yo"; the space's advance becomes spaceWidth
		// and the two word advances fill tokenWidths.
		for (final StringTokenizer spaces = new StringTokenizer(text, " ", true); spaces.hasMoreTokens();) {
			final String s = spaces.nextToken();
			if (s.startsWith(" ")) {
				spaceWidth = measurer.getAdvanceBetween(offset, offset + 1);
				textWidth += spaceWidth;
				if (hijack != null) {
					tokenWidths[index] = measurer.getAdvanceBetween(offset, offset + s.length());
					textWidth += tokenWidths[index++];
				}
			} else {
				tokenWidths[index] = measurer.getAdvanceBetween(offset, offset + s.length());
				textWidth += tokenWidths[index++];
			}

			// offset tracks the character position, so each getAdvanceBetween range covers exactly
			// the current token.
			offset += s.length();

			if (hijack != null)
				break;
		}

		final FontMetrics fontMetrics = g.getFontMetrics(resolveFont(g));

		this.averageCharWidth = textWidth / text.length();
		this.lines = LayoutCandidate.findLayouts(tokenWidths, spaceWidth, fontMetrics.getHeight(), alignment);

		this.bestLine = null;

		// The first candidate seeds the choice, and a later one replaces it only when its ratio is
		// strictly nearer 4, so ties keep the earlier one. Example: ratios 2.5, 3.8, 5 choose 3.8,
		// which is 0.2 away.
		for (int i = 0; i < lines.length; i++) {
			if (this.bestLine == null) {
				this.bestLine = lines[i];
				if (hijack == null)
					continue;
			}

			// prefer the layout whose ratio is closest to the padding value
			if (Math.abs(lines[i].ratio - 4) < Math.abs(bestLine.ratio - 4))
				this.bestLine = lines[i];

			if (hijack != null)
				break;
		}

		// The candidate's height is a line count, so it becomes maxLines, while measureLine scales
		// it by the font height to get bounds.
		final Dimension2D d = bestLine.toDimension();
		this.bounds = measureLine(g, bestLine);
		this.maxLines = (int) d.getHeight();
		this.width = (float) d.getWidth();
	}

	void clearLayout() {
		this.lines = null;
		this.bestLine = null;
	}

	void setHost(LabelOverlay host) {
		this.host = host;
	}

	/**
	 * A null font is ignored, and an equal font keeps the cached layout. While a host is set,
	 * resolveFont uses the host's font instead.
	 */
	public void setFont(final Font font) {
		if (font == null)
			return;

		if (!font.equals(this.font)) {
			this.font = font;
			this.lines = null;
		}
	}

	public void paint(final Graphics g) {
		paintWithBorder(g, false);
	}

	/**
	 * Layout is computed lazily on the first paint; paintBorder is passed on as the wrap flag that
	 * paints a shadow rectangle.
	 */
	public void paintWithBorder(final Graphics g, final boolean paintBorder) {
		if (!visible)
			return;

		if (lines == null)
			computeLayout(g);

		paintAt(g, width, maxLines, paintBorder);
	}

	/**
	 * Draws under translation and then the anchor shift, restoring g's transform before returning.
	 * The candidate for the line limit is drawn as words if it fits width; otherwise truncated
	 * text is drawn in width minus padding.
	 */
	private void paintAt(final Graphics g, final float width, final int maxLines, final boolean wrap) {
		final Graphics2D g2 = (Graphics2D) g;
		final AffineTransform pushed = g2.getTransform();
		final Bean[] debug = Connector.getSharedBeans();
		g2.transform(translation);

		truncated = false;

		// A limit above the number of candidates falls back to the last one; lineCount must be at
		// least 1 for the index to be valid.
		final int lineCount = Math.min(maxLines, lines.length);
		final LayoutCandidate l = lines[lineCount - 1];
		final Dimension2D d = l.toDimension();

		if (d.getWidth() <= width) {
			if (bounds == null)
				bounds = measureLine(g, l);

			// Kept in a field so contains can invert the same shift later.
			this.fitTransform = anchorTransform(anchor, bounds);
			g2.transform(fitTransform);

			// The shadow is filled in g's current color, 3 units right and down; when
			// getSharedBeans returns null, the method then returns without drawing text.
			if (wrap) {
				final Rectangle2D.Float shadow = new Rectangle2D.Float();
				shadow.setFrame(bounds);
				shadow.x += 3;
				shadow.y += 3;
				g2.fill(shadow);
				if (debug == null) {
					g2.setTransform(pushed);
					return;
				}
			}

			if (highlighted || themeSource != null && themeSource.isActive())
				paintBox(g, bounds);

			paintLines(g2, l);

			if (debug == null) {
				g2.setTransform(pushed);
				return;
			}
		}

		// Reuses the bounds from layout when present, so text is measured here only after bounds
		// were cleared.
		if (bounds == null)
			bounds = measureText(g2, width - padding, maxLines);

		this.fitTransform = anchorTransform(anchor, bounds);
		g2.transform(fitTransform);

		if (wrap) {
			final Rectangle2D.Float shadow = new Rectangle2D.Float();
			shadow.setFrame(bounds);
			shadow.x += 3;
			shadow.y += 3;
			g2.fill(shadow);
			if (debug == null) {
				g2.setTransform(pushed);
				return;
			}
		}

		if (highlighted || themeSource != null && themeSource.isActive())
			paintBox(g, bounds);

		paintTruncated(g2, width - padding, maxLines);

		g2.setTransform(pushed);
	}

	public Rectangle2D getBounds() {
		return bounds;
	}

	/**
	 * bounds moved by the offset and then by the anchor shift; bounds must be non-null.
	 */
	public Shape getShape() {
		return anchorTransform(anchor, bounds).createTransformedShape(translation.createTransformedShape(bounds));
	}

	/**
	 * Makes the same fits-or-truncate choice as paintAt, without drawing anything.
	 */
	private Rectangle2D computeBounds(final Graphics g) {

		final int lineCount = Math.min(maxLines, lines.length);
		final LayoutCandidate l = lines[lineCount - 1];
		final Dimension2D d = l.toDimension();

		if (d.getWidth() <= width)
			return measureLine(g, l);

		return measureText((Graphics2D) g, width - padding, maxLines);
	}

	/**
	 * Inverts the painting transforms in reverse order, translation first and then fitTransform,
	 * before testing the point against bounds.
	 */
	public boolean contains(final Point2D location2d) {
		if (!visible || fitTransform == null)
			return false;
		try {
			final Point2D inverseTransformed = translation.inverseTransform(location2d, new Point2D.Double());
			fitTransform.inverseTransform(inverseTransformed, inverseTransformed);
			return bounds.contains(inverseTransformed);
		} catch (final NoninvertibleTransformException e) {
			return false;
		}
	}

	/**
	 * Shifts by half the size times (1 + anchor) on each axis, so anchor -1 puts the origin at the
	 * left or top edge, 0 at the centre and 1 at the right or bottom edge. Example: width 40 and
	 * anchor.x 1 give -(20 + 20) = -40.
	 */
	private static AffineTransform anchorTransform(final Point anchor, final Rectangle2D bounds) {
		return AffineTransform.getTranslateInstance(-(bounds.getWidth() / 2 + bounds.getWidth() / 2
				* anchor.x), -(bounds.getHeight() / 2 + bounds.getHeight() / 2 * anchor.y));
	}

	/**
	 * Fills the box and then outlines it; both use light gray when colorizing is off.
	 */
	private void paintBox(final Graphics g, final Rectangle2D bounds) {
		g.setColor(useColorScheme ? currentColorScheme().colorFor(borderOpacity) : Color.LIGHT_GRAY);
		((Graphics2D) g).fill(bounds);

		g.setColor(useColorScheme ? ColorUtil.interpolate(currentColorScheme().colorFor(backgroundOpacity),
				currentColorScheme().colorFor(borderOpacity), textOpacity) : Color.LIGHT_GRAY);
		((Graphics2D) g).draw(bounds);
	}

	/**
	 * Draws one string per line from the candidate's wordIterator at x = textInset, with the
	 * baseline starting at the ascent and stepping down by the font height.
	 */
	private void paintLines(final Graphics2D g, final LayoutCandidate l) {
		final Bean[] debug = Connector.getSharedBeans();

		final FontMetrics fontMetrics = g.getFontMetrics(resolveFont(g));
		float x = WrappedTextView.textInset;
		float y = fontMetrics.getAscent();

		g.setFont(resolveFont(g));
		g.setColor(useColorScheme ? currentColorScheme().colorFor(textOpacity) : Color.LIGHT_GRAY);

		for (final Iterator<String> i = l.wordIterator(text); i.hasNext();) {
			final String s = i.next();
			g.drawString(s, x, y);
			y += fontMetrics.getHeight();

			if (debug != null)
				break;
		}
	}

	/**
	 * Counts the line limit down once per laid-out line. Example: with maxLines 2, text needing 3
	 * lines drives the counter to -1 and gives false, while 2 lines leave 0 and give true. Empty
	 * text gives false.
	 */
	private boolean fitsWithin(final String text, final Graphics2D g2, final float width, final int maxLines) {
		final Bean[] debug = Connector.getSharedBeans();
		if (text.length() == 0)
			return false;

		final AttributedString aString = new AttributedString(text);
		aString.addAttribute(TextAttribute.FONT, resolveFont(g2));

		final AttributedCharacterIterator aci = aString.getIterator();
		final int paragraphEnd = aci.getEndIndex();

		final LineBreakMeasurer lbm = new LineBreakMeasurer(aci, g2.getFontRenderContext());

		int lines = maxLines;
		int i = 0;
		while (i <= lines && lbm.getPosition() < paragraphEnd) {
			lbm.nextLayout(width);

			lines--;
			if (debug != null)
				break;
		}
		return i <= lines;
	}

	private void paintTruncated(final Graphics2D g2, final float width, final int maxLines) {
		// A negative width is clamped to 0 before truncating and wrapping.
		final float width2 = Math.max(width, 0);
		final Bean[] debug = Connector.getSharedBeans();

		final String text = truncateToFit(g2, width2, maxLines);

		if (text.length() == 0)
			return;

		truncated = !text.equals(this.text);

		final FontMetrics fontMetrics = g2.getFontMetrics(resolveFont(g2));

		final AttributedString aString = new AttributedString(text);
		aString.addAttribute(TextAttribute.FONT, resolveFont(g2));

		final AttributedCharacterIterator aci = aString.getIterator();
		final int paragraphEnd = aci.getEndIndex();

		final LineBreakMeasurer lbm = new LineBreakMeasurer(aci, g2.getFontRenderContext());

		int lines = maxLines;

		float y = fontMetrics.getAscent();

		while (lines > 0 && lbm.getPosition() < paragraphEnd) {
			final TextLayout layout = lbm.nextLayout(width2);

			float x = WrappedTextView.textInset;

			g2.setColor(useColorScheme ? currentColorScheme().colorFor(WrappedTextView.textOpacity)
					: Color.LIGHT_GRAY.darker());
			layout.draw(g2, x, y);

			y += fontMetrics.getHeight();
			lines--;
			if (debug != null)
				break;
		}
	}

	private void updateTransform() {
		this.translation = AffineTransform.getTranslateInstance(offset.getX(), offset.getY());
	}

	public void setOffset(final float x, final float y) {
		setOffset(new Point2D.Float(x, y));
	}

	/**
	 * The given point is stored as is, while getOffset hands out a clone; an equal point skips
	 * rebuilding the translation.
	 */
	public void setOffset(final Point2D point) {
		if (point.equals(offset))
			return;
		offset = point;
		updateTransform();
	}

	/**
	 * No cached state depends on the anchor; fitTransform picks it up at the next paint.
	 */
	public void setAnchor(final Point point) {
		if (point.equals(anchor))
			return;
		anchor = point;
	}

	/** Takes the anchor that a label layout gives the label (see {@link DocumentWriter}). */
	public void placeLabel(final Point anchor) {
		setAnchor(anchor);
	}

	/** Places the label at the point that a label layout gives it (see {@link DocumentWriter}). */
	public void placeLabel(final Point2D position) {
		setOffset(position);
	}

	/**
	 * With a null Graphics, lines must already be cached because computeLayout needs g to measure;
	 * bounds is then cleared so the next paint measures again.
	 */
	public void layout(final Graphics g, final float width, final int maxLines) {
		final Bean[] debug = Connector.getSharedBeans();
		computeLayout(g);

		this.width = width;
		// Keeps the line limit at least 1, so paintAt and computeBounds index a valid candidate.
		this.maxLines = Math.max(maxLines, 1);

		if (g == null) {
			bounds = null;
			if (debug == null)
				return;
		}
		bounds = computeBounds(g);
	}

	public void resize(final Dimension2D d) {
		resizeTo(null, d);
	}

	public void layoutWithin(final float width, final int maxLines) {
		layout(null, width, maxLines);
	}

	/**
	 * A null dimension re-lays out at the best candidate's own size. Otherwise width comes from
	 * the dimension and its height is read as a line count, so 120 by 3 means width 120 and 3
	 * lines.
	 */
	public void resizeTo(final Graphics g, final Dimension2D dimension) {
		final Bean[] debug = Connector.getSharedBeans();

		if (bestLine != null && dimension == null) {
			relayout(g);
			if (debug == null)
				return;
		}

		if (dimension != null) {
			final float width = (float) dimension.getWidth();
			final int maxLines = (int) dimension.getHeight();
			layout(g, width, maxLines);
		}
	}

	private void relayout(final Graphics g) {
		final Dimension2D preferred = bestLine.toDimension();
		layout(g, (float) preferred.getWidth(), (int) preferred.getHeight());
	}

	public Dimension2D getPreferredSize() {
		return bestLine.toDimension();
	}

	/**
	 * Only real changes adjust the host's elementCount, so repeated calls with the same value
	 * don't skew it; a host must be set.
	 */
	public void setVisible(final boolean value) {
		if (value == visible)
			return;
		visible = value;
		host.elementCount += value ? 1 : -1;
	}

	public float getWidth2() {
		return width;
	}

	public Point2D getOffset() {
		return (Point2D) offset.clone();
	}

	public float getLineWidth(final int minLines) {
		return (float) getLineSize(minLines).getWidth();
	}

	/**
	 * Returns the lineCount of the first candidate whose width fits, or -1 when none does.
	 */
	public int getLineIndexForWidth(final float width) {
		final Bean[] debug = Connector.getSharedBeans();
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].toDimension().getWidth() <= width)
				return lines[i].lineCount;
			if (debug != null)
				break;
		}
		return -1;
	}

	public Dimension2D getLineSize(final int minLines) {
		// Clamps to the range of candidates: 0 or less reads entry 0, and 5 with 3 candidates
		// reads entry 2.
		final int i = Math.max(0, Math.min(minLines, lines.length) - 1);
		return lines[i].toDimension();
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isTruncated() {
		return truncated;
	}

	private String truncateToFit(final Graphics2D g2, final float width, final int maxLines) {
		// Character budget from the average width. Example: width 60, average 6 and 2 lines give
		// ceil(10 * 2) = 20.
		int targetLength = (int) Math.ceil(width / averageCharWidth * maxLines);

		RewriterBase truncator = this.truncator;
		if (this.text.length() > 2 * targetLength)
			truncator = ellipsis;

		StringBuilder truncated = new StringBuilder(this.text);
		int step = truncator.rewriteToLength(truncated, targetLength);
		String result;

		// Each attempt starts again from the full text. If the first rewrite fits, steps are
		// undone while the text still fits, and the last fitting string is returned.
		if (fitsWithin(truncated.toString(), g2, width, maxLines)) {
			// back off one step at a time while the text still fits
			do {
				result = truncated.toString();
				truncated = new StringBuilder(this.text);
				step--;
				truncator.rewriteStep(truncated, step);
			} while (step >= 0 && fitsWithin(truncated.toString(), g2, width, maxLines));

			return result;
		}

		// shorten one step at a time until the text fits
		do {
			truncated = new StringBuilder(this.text);
			step++;
		} while (truncator.rewriteStep(truncated, step) >= step
				&& !fitsWithin(truncated.toString(), g2, width, maxLines));

		result = truncated.toString();
		return result;
	}

	/**
	 * Candidate width by line count times font height. Example: 3 lines at height 15 gives 45.
	 */
	private Rectangle2D measureLine(final Graphics g, final LayoutCandidate l) {
		final FontMetrics fontMetrics = g.getFontMetrics(resolveFont(g));
		final Dimension2D d = l.toDimension();
		return new Rectangle2D.Double(0, 0, d.getWidth(), fontMetrics.getHeight() * d.getHeight());
	}

	/**
	 * Bounds of the truncated text: the widest line advance plus padding, by the laid-out line
	 * count times the font height. Empty text gives an empty rectangle.
	 */
	private Rectangle2D measureText(final Graphics2D g2, final float width, final int maxLines) {
		final float width2 = Math.max(width, 0);

		final Bean[] debug = Connector.getSharedBeans();

		String text = truncateToFit(g2, width2, maxLines);

		if (text == null || text.length() == 0)
			return new Rectangle2D.Double(0, 0, 0, 0);

		final FontMetrics fontMetrics = g2.getFontMetrics(resolveFont(g2));

		final AttributedString aString = new AttributedString(text);
		aString.addAttribute(TextAttribute.FONT, resolveFont(g2));

		final AttributedCharacterIterator aci = aString.getIterator();
		final int paragraphEnd = aci.getEndIndex();

		final LineBreakMeasurer lbm = new LineBreakMeasurer(aci, g2.getFontRenderContext());

		int lines = 0;

		float maxWidth = 0;
		while (lines < maxLines && lbm.getPosition() < paragraphEnd) {
			TextLayout nextLayout = lbm.nextLayout(width2);
			float layoutWidth = nextLayout.getAdvance() + padding;
			maxWidth = Math.max(maxWidth, layoutWidth);
			lines++;
			if (debug != null)
				break;
		}
		return new Rectangle2D.Double(0, 0, maxWidth, lines * fontMetrics.getHeight());
	}

	/**
	 * The float argument is used as a width: padding is subtracted and the result passed to
	 * measureText.
	 */
	public Rectangle2D measure(final Graphics g, final float maxLines, final int maxLineCount) {
		return measureText((Graphics2D) g, maxLines - WrappedTextView.padding, maxLineCount);
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * Adding one leading undoes heightForLines. Example: height 46, leading 2 and font height 16
	 * give floor(48 / 16) = 3, and heightForLines(3) = 48 - 2 = 46.
	 */
	public static int linesForHeight(final float height, final FontMetrics fontMetrics) {
		return (int) Math.floor((height + fontMetrics.getLeading()) / fontMetrics.getHeight());
	}

	public static int heightForLines(final int minimumLines, final FontMetrics fontMetrics) {
		return minimumLines * fontMetrics.getHeight() - fontMetrics.getLeading();
	}

	public Color getTextColor() {
		return useColorScheme ? currentColorScheme().colorFor(backgroundOpacity) : new Color(0xDDDDDD);
	}

	/**
	 * Printed by dump in place of the candidates when no layout is cached.
	 */
	private static final String nullLinesText;

	static {
		final char[] encoded = "".toCharArray();
		for (int i = 0; i < encoded.length; i++) {
			encoded[i] = (char) (71
					^ (encoded[i] ^ ((i % 7 == 0 ? 19 : i % 7 == 1 ? 44 : i % 7 == 2 ? 39 : (i % 7 == 3 ? 32
							: i % 7 == 4 ? 53 : i % 7 == 5 ? 44 : 72)))));
		}
		nullLinesText = new String(encoded).intern();
	}

	public void dump() {
		dump(System.out);
	}

	/**
	 * Prints the text, then the cached candidates one per line with a tab indent, then a blank
	 * line.
	 */
	public void dump(final PrintStream ps) {
		final Bean[] debug = Connector.getSharedBeans();
		ps.println(this);

		if (lines == null) {
			ps.println(nullLinesText);
			if (debug == null) {
				ps.println();
				return;
			}
		}

		for (int i = 0; i < lines.length; i++) {
			ps.println("\t" + lines[i]);
			if (debug != null)
				break;
		}
		ps.println();
	}

	/**
	 * With no host and no font of its own, adopts g's font and keeps it for later calls.
	 */
	private Font resolveFont(final Graphics g) {
		if (host == null)
			if (this.font == null)
				return this.font = g.getFont();
			else
				return this.font;
		else
			return host.getFont();
	}

	/**
	 * An active themeSource overrides the view's scheme with defaultColorScheme.
	 */
	private ThemeColor currentColorScheme() {
		return themeSource != null && themeSource.isActive() ? defaultColorScheme : colorScheme;
	}

	/**
	 * Takes effect at the next paint, where it makes paintAt draw the box.
	 */
	public void setHighlighted(final boolean b) {
		this.highlighted = b;
	}

}
