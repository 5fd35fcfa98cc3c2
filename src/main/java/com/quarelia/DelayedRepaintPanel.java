package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * A panel whose repaints are gathered and done once after a short delay, and
 * the drawing and screen helpers that the program's panels share.
 */
public class DelayedRepaintPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The prefix of the client property keys of the program. */
	private static final String KEY_PREFIX = "quarelia.";

	/** The colour of a check box's icon in its off state (see {@link ICheckBox#setIcons}): the default style. */
	public static final com.quarelia.util.ThemeColor DEFAULT_ICON = ColorStyle.defaultStyle;

	private static DelayedRepaintPanel shared;

	private final Timer repaintTimer;

	public DelayedRepaintPanel() {
		this(new java.awt.FlowLayout());
	}

	public DelayedRepaintPanel(LayoutManager layout) {
		super(layout);
		repaintTimer = new Timer(40, e -> repaintNow());
		repaintTimer.setRepeats(false);
	}

	/** Repaints the panel now: the delayed repaint, when its delay is over. */
	protected void repaintNow() {
		super.repaint();
	}

	/**
	 * Set the delay in milliseconds between a repaint request and the repaint.
	 */
	public void setDelay(int millis) {
		repaintTimer.setInitialDelay(millis);
		repaintTimer.setDelay(millis);
	}

	@Override
	public void repaint() {
		if (repaintTimer == null) {
			super.repaint();
		} else {
			repaintTimer.restart();
		}
	}

	public static synchronized DelayedRepaintPanel sharedInstance() {
		if (shared == null) {
			shared = new DelayedRepaintPanel();
		}
		return shared;
	}

	// --- keys

	public static String withPrefix(String key) {
		return KEY_PREFIX + key;
	}

	public static String propertyKey(String key) {
		return withPrefix(key);
	}

	// --- sizes and screens

	/**
	 * The size of a component less its insets.
	 */
	public static Dimension getContentSize(Component c) {
		final Dimension size = c.getSize();
		if (c instanceof Container) {
			final Insets in = ((Container) c).getInsets();
			return new Dimension(Math.max(0, size.width - in.left - in.right), Math.max(0, size.height - in.top - in.bottom));
		}
		return size;
	}

	public static Dimension getComponentSize(Component c) {
		return c == null ? new Dimension() : c.getSize();
	}

	/**
	 * The bounds of a component less its insets, in its own coordinates.
	 */
	public static Rectangle getInteriorBounds(JComponent c) {
		final Insets in = c.getInsets();
		return new Rectangle(in.left, in.top, Math.max(0, c.getWidth() - in.left - in.right),
				Math.max(0, c.getHeight() - in.top - in.bottom));
	}

	/**
	 * The usable bounds of a screen, without task bars.
	 */
	public static Rectangle getScreenBounds(GraphicsConfiguration gc) {
		if (GraphicsEnvironment.isHeadless()) {
			return new Rectangle(0, 0, 1024, 768);
		}
		if (gc == null) {
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		final Rectangle bounds = gc.getBounds();
		final Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		return new Rectangle(bounds.x + in.left, bounds.y + in.top, bounds.width - in.left - in.right,
				bounds.height - in.top - in.bottom);
	}

	public static Dimension getScreenSize(GraphicsConfiguration gc) {
		return getScreenBounds(gc).getSize();
	}

	public static GraphicsConfiguration getGraphicsConfig(Component c) {
		final GraphicsConfiguration gc = c == null ? null : c.getGraphicsConfiguration();
		if (gc != null || GraphicsEnvironment.isHeadless()) {
			return gc;
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	/**
	 * The screen on which a point of the desktop lies.
	 */
	public static GraphicsConfiguration getGraphicsConfigAt(Point p) {
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			final GraphicsConfiguration gc = device.getDefaultConfiguration();
			if (gc.getBounds().contains(p)) {
				return gc;
			}
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	/**
	 * Move a rectangle into the bounds, shrinking it where it is larger.
	 */
	public static Rectangle constrain(Rectangle r, Rectangle bounds) {
		final Rectangle result = new Rectangle(r);
		result.width = Math.min(result.width, bounds.width);
		result.height = Math.min(result.height, bounds.height);
		result.x = Math.max(bounds.x, Math.min(result.x, bounds.x + bounds.width - result.width));
		result.y = Math.max(bounds.y, Math.min(result.y, bounds.y + bounds.height - result.height));
		return result;
	}

	public static Rectangle clampToBounds(Rectangle r, Rectangle bounds) {
		return constrain(r, bounds);
	}

	public static JViewport getViewport(Component c) {
		return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, c);
	}

	/**
	 * Whether the component lies in a viewport that shows only part of it.
	 */
	public static boolean isComponentScrolling(Component c) {
		final JViewport viewport = getViewport(c);
		return viewport != null && viewport.getView() != null
				&& !viewport.getViewRect().getSize().equals(viewport.getView().getSize());
	}

	public static void invalidateAncestors(Component c) {
		for (Component p = c; p != null; p = p.getParent()) {
			p.invalidate();
		}
	}

	/**
	 * Hide the tooltip that is showing and start the tooltip timers again.
	 */
	public static void resetToolTipManager() {
		final ToolTipManager m = ToolTipManager.sharedInstance();
		final boolean enabled = m.isEnabled();
		m.setEnabled(false);
		m.setEnabled(enabled);
	}

	// --- components

	public static JComponent createSeparator() {
		return new JSeparator();
	}

	/**
	 * A menu item that holds a component.
	 */
	public static JMenuItem createMenuItem(String text, Icon icon, Component content) {
		final JMenuItem item = new JMenuItem(text, icon);
		if (content != null) {
			item.setLayout(new java.awt.BorderLayout());
			item.add(content, java.awt.BorderLayout.CENTER);
		}
		return item;
	}

	/**
	 * A menu item with the text, the mnemonic key (none where negative) and the icon of the name (none where null).
	 */
	public static JMenuItem createMenuItem(String text, int mnemonic, String iconName) {
		final JMenuItem item = new JMenuItem(text, iconName == null ? null : com.quarelia.util.IconLoader.load(iconName));
		if (mnemonic >= 0) {
			item.setMnemonic(mnemonic);
		}
		return item;
	}

	// --- text

	/**
	 * The width of a text in the font, or of the longer of two texts.
	 */
	public static int stringWidth3(Object text, Object other, FontMetrics fm, boolean withMargin) {
		int w = text == null ? 0 : fm.stringWidth(text.toString());
		if (other != null) {
			w = Math.max(w, fm.stringWidth(other.toString()));
		}
		return withMargin ? w + fm.charWidth(' ') * 2 : w;
	}

	public static int stringWidth5(String text, Graphics2D g) {
		return text == null ? 0 : g.getFontMetrics().stringWidth(text);
	}

	private static Graphics2D smooth(Graphics g) {
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g2;
	}

	/**
	 * Draw a shape filled with one colour and outlined with another.
	 */
	private static void drawOutlined(Graphics2D g2, Shape shape, Color outline, Color fill, float outlineWidth) {
		if (outline != null && outlineWidth > 0f) {
			g2.setColor(outline);
			g2.setStroke(new BasicStroke(outlineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.draw(shape);
		}
		g2.setColor(fill != null ? fill : Color.BLACK);
		g2.fill(shape);
	}

	/**
	 * Draw a text at the left edge, outlined so that it shows on any background.
	 */
	public static void drawOutlinedText(Graphics g, String text, Font font, Color outline, Color fill, float outlineWidth, int baseline) {
		if (text == null || text.isEmpty()) {
			return;
		}
		final Graphics2D g2 = smooth(g);
		try {
			final Font f = font != null ? font : g2.getFont();
			final TextLayout layout = new TextLayout(text, f, g2.getFontRenderContext());
			final Shape shape = layout.getOutline(AffineTransform.getTranslateInstance(outlineWidth, baseline));
			drawOutlined(g2, shape, outline, fill, outlineWidth);
		} finally {
			g2.dispose();
		}
	}

	/** As {@link #drawOutlinedText(Graphics, String, Font, Color, Color, float, float, float)}, fully opaque, at x and baseline. */
	public static void drawOutlinedText(Graphics g, String text, Font font, Color outline, Color fill, float x, float baseline) {
		drawOutlinedText(g, text, font, outline, fill, x, baseline, 1f);
	}

	public static void drawOutlinedText(Graphics g, String text, Font font, Color outline, Color fill, float x, float baseline, float opacity) {
		if (text == null || text.isEmpty()) {
			return;
		}
		final Graphics2D g2 = smooth(g);
		try {
			g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, opacity))));
			final Font f = font != null ? font : g2.getFont();
			final TextLayout layout = new TextLayout(text, f, g2.getFontRenderContext());
			drawOutlined(g2, layout.getOutline(AffineTransform.getTranslateInstance(x, baseline)), outline, fill, 2f);
		} finally {
			g2.dispose();
		}
	}

	public static void drawOutlinedGlyphs(Graphics g, GlyphVector glyphs, Color outline, Color fill, float x, float y) {
		final Graphics2D g2 = smooth(g);
		try {
			drawOutlined(g2, glyphs.getOutline(x, y), outline, fill, 2f);
		} finally {
			g2.dispose();
		}
	}

	public static void drawOutlinedGlyphLayer(Graphics g, TextLayout layout, Color outline, Color fill, float outlineWidth,
			float opacity, float x, float y, Object unused) {
		final Graphics2D g2 = smooth(g);
		try {
			g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, opacity))));
			drawOutlined(g2, layout.getOutline(AffineTransform.getTranslateInstance(x, y)), outline, fill, outlineWidth);
		} finally {
			g2.dispose();
		}
	}

	/** As above, for glyphs that are already laid out: their outline at (x, y). */
	public static void drawOutlinedGlyphLayer(Graphics g, GlyphVector glyphs, Color outline, Color fill, float outlineWidth,
			float opacity, float x, float y, Object unused) {
		final Graphics2D g2 = smooth(g);
		try {
			g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, opacity))));
			drawOutlined(g2, glyphs.getOutline(x, y), outline, fill, outlineWidth);
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draw a text centred in the area, in a font of the given share of the area's height.
	 */
	public static void drawCenteredText(Rectangle area, Graphics g, String text, float heightShare) {
		drawScaledText(area, g, text, heightShare, g.getColor());
	}

	public static void drawScaledText(Rectangle area, Graphics g, String text, float heightShare, Color color) {
		if (text == null || area.width <= 0 || area.height <= 0) {
			return;
		}
		final Graphics2D g2 = smooth(g);
		try {
			Font f = g2.getFont().deriveFont(Math.max(1f, area.height * heightShare));
			FontMetrics fm = g2.getFontMetrics(f);
			final int width = fm.stringWidth(text);
			if (width > area.width) {
				f = f.deriveFont(f.getSize2D() * area.width / width);
				fm = g2.getFontMetrics(f);
			}
			g2.setFont(f);
			g2.setColor(color);
			final int x = area.x + (area.width - fm.stringWidth(text)) / 2;
			final int y = area.y + (area.height - fm.getHeight()) / 2 + fm.getAscent();
			g2.drawString(text, x, y);
		} finally {
			g2.dispose();
		}
	}

	// --- painting

	public static void fillPaint(Graphics g, Rectangle bounds, Paint paint) {
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setPaint(paint);
			g2.fill(bounds);
		} finally {
			g2.dispose();
		}
	}

	public static void fillBackground(Graphics g, Rectangle bounds, Paint paint) {
		fillPaint(g, bounds, paint);
	}

	public static void fillDefaultBackground(Graphics g, Rectangle bounds) {
		final Color c = UIManager.getColor("Panel.background");
		fillPaint(g, bounds, c != null ? c : Color.WHITE);
	}

	/**
	 * Fade the left and right edges of the area into the background.
	 */
	public static void drawFadeEdges(Graphics g, Rectangle area, boolean enabled) {
		if (!enabled || area.width <= 0) {
			return;
		}
		final Color bg = UIManager.getColor("Panel.background") != null ? UIManager.getColor("Panel.background") : Color.WHITE;
		final Color clear = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 0);
		final int fade = Math.min(16, area.width / 4);
		final Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setPaint(new java.awt.GradientPaint(area.x, 0, bg, area.x + fade, 0, clear));
			g2.fillRect(area.x, area.y, fade, area.height);
			g2.setPaint(new java.awt.GradientPaint(area.x + area.width - fade, 0, clear, area.x + area.width, 0, bg));
			g2.fillRect(area.x + area.width - fade, area.y, fade, area.height);
		} finally {
			g2.dispose();
		}
	}
}
