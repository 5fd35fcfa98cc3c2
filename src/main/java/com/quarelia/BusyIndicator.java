/*
 * Draws a row of five progress dots with an optional faded label, and separately paints a small
 * fading busy icon in the top-right corner of a target component. Each run2 call lights one more
 * dot and queues run on the event thread, which repaints only the dot strip; once all five are
 * lit, run2 reports a message instead. The label, dot offsets and sizes are fixed in the
 * constructor from the session key, the debug and splash settings, and the scale. show sets full
 * opacity, starts both timers and repaints the target; paintBusyIcon then draws the icon with that
 * opacity while alpha is above zero.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import com.quarelia.bean.StringArrayHolder;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.WrappedException;
import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import javax.swing.Timer;
import com.quarelia.util.IconLoader;

final class BusyIndicator extends JComponent implements Runnable, Action2 {

	private final Color dotColor;

	private final Color textColor;

	private final String label;

	private final int dotSize;

	private final int dotGap;

	private final int textInset;

	private final int dotY;

	private final int dotX;

	private final Rectangle repaintBounds;

	private Rectangle textBounds;

	private static final int DOT_COUNT = 5;

	/**
	 * Number of lit dots, from 0 up to MAX_DOTS; run2 raises it and the painting code reads it on
	 * the event thread.
	 */
	private volatile int activeDots = 0;

	private static final int MAX_DOTS = DOT_COUNT;

	private static final int TEXT_PAD = 2;

	private static final String[] strings;

	static {
		// Splits the encoded text into segments and decodes each into the next slot: the first
		// segment is three chars long, and the char just after each segment gives the next
		// segment's length, which is why pos is stepped past it.
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int partLength = 3;
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(encoded.substring(pos, pos + partLength).toCharArray());
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = encoded.charAt(pos);
		}
		strings = decoded;
	}

	/**
	 * XORs each char with a constant combined with one of seven masks chosen by the char's
	 * position mod 7, then interns the result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 11;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ (96 ^ mask));
		}
		return new String(chars).intern();
	}

	BusyIndicator(String label, float scale) {
		this(label, scale, null);
	}

	/** The dots indicator; the busy-icon overlay of another component passes that component. */
	private BusyIndicator(String label, float scale, final Component component) {
		super();
		// Falls back to this indicator, so show and paintBusyIcon always have a component to size
		// against and repaint.
		this.component = component != null ? component : this;
		String sessionKey = AppInfo.getSessionKey();
		this.dotColor = ImageResources.getBorderColor();
		this.textColor = ImageResources.getTextColor();
		if (label == null) {
			label = "";
			if (sessionKey == null) {
				StringArrayHolder.set(new String[1]);
				label = label + strings[0];
			}
		}
		else {
			label = label + strings[0];
		}
		this.label = label;

		// Without a session key every branch runs and the sizes end up as 1.
		int size1 = 1;
		int size2 = 1;
		int size3 = 1;
		boolean sized = false;
		if (ResourceLoader5.isDebugEnabled()) {
			// With debug enabled, all three sizes take the default size, but they count as settled
			// only when a session key exists.
			int size = ImageResources.getDefaultSize();
			size1 = size;
			size2 = size;
			size3 = size;
			sized = sessionKey != null;
		}
		if (!sized && AppLauncher.isSplashAllowed()) {
			// Example: scale 1.5 gives a dot size and gap of 90 and a text inset of 192.
			size1 = (int) (scale * 60);
			size2 = (int) (scale * 60);
			size3 = (int) (scale * 128);
			sized = sessionKey != null;
		}
		if (!sized) {
			size1 = 1;
			size2 = 1;
			size3 = 1;
		}

		this.dotSize = size1;
		this.dotGap = size2;
		this.textInset = size3;
		// With sizes 60, 60 and 128, the dots start at x = 131, y = 63.
		this.dotY = 3 + dotSize;
		this.dotX = 3 + textInset;
		// Covers five 5-pixel dots spaced 7 apart (33 pixels wide) with a pixel to spare, so run
		// repaints just this strip.
		this.repaintBounds = new Rectangle(dotX - 1, dotY - 1, 42, 7);
	}

	@Override
	public void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0;
		Rectangle clip = g.getClipBounds();
		// Skips the label when the clip misses where it was last drawn; before the first paint,
		// textBounds is null and the label is always drawn.
		if ((textColor != null)
				&& ((textBounds == null) || (clip == null) || clip.intersects(textBounds))) {

			RenderHints2.apply(g, true, false, false);

			g.setFont(g.getFont().deriveFont(10f));
			g.setColor(ColorUtil.scaleAlpha(textColor, 0.5d));

			FontMetrics fm = g.getFontMetrics();
			FontRenderContext frc = g.getFontRenderContext();
			GlyphVector gv = g.getFont().createGlyphVector(frc, label);
			float x = TEXT_PAD + textInset;
			// Places the baseline dotGap pixels above the bottom edge, less the font's descent, so
			// descenders stay clear of that gap.
			float y = getHeight() - 1 - dotGap - fm.getDescent();
			g.drawGlyphVector(gv, x, y);
			// Cached so later partial repaints, such as the dot-strip repaints from run, can skip
			// redrawing the label.
			textBounds = gv.getPixelBounds(frc, x, y);
		}

		paintDots(g);
	}

	private void paintDots(Graphics2D g) {
		String sessionKey = AppInfo.getSessionKey();

		if (dotColor != null) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
					RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

			if (activeDots > 0) {
				for (int i = 0; i < activeDots; i++) {
					// Adds 0x44 to the alpha byte with int arithmetic; for an opaque dot colour
					// (alpha 0xFF) the sum wraps to alpha 0x43.
					g.setColor(new Color(dotColor.getRGB() + 0x44000000, true));
					paintDot(g, i);
					// without a session key only the first dot of each run is drawn
					if (sessionKey == null) {
						break;
					}
				}
			}

			if (activeDots < MAX_DOTS) {
				// The same addition with 0x11 gives unlit dots alpha 0x10 when the dot colour is
				// opaque.
				g.setColor(new Color(dotColor.getRGB() + 0x11000000, true));
				for (int i = activeDots; i < MAX_DOTS; i++) {
					paintDot(g, i);
					if (sessionKey == null) {
						break;
					}
				}
			}

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
					RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
		}
	}

	private void paintDot(Graphics2D g, int i) {
		Ellipse2D.Float dot = new Ellipse2D.Float(dotX, dotY, 5f, 5f);
		// Dot i sits 7 pixels further right; dot 4 spans dotX + 28 to dotX + 33.
		dot.x += (float) (i * 7);
		g.fill(dot);
	}

	public void run() {
		repaint(repaintBounds);
	}

	public void repaintSafely() {
		if (!EventQueue.isDispatchThread()) {
			try {
				// Off the event thread, blocks until the delegate has run there, rethrowing any
				// failure wrapped in WrappedException.
				EdtUtil.invokeAndWait(new RunnableDelegate(this));
			}
			catch (Exception ex) {
				throw new WrappedException(ex);
			}
		}
		else {
			// Already on the event thread: paints pending dirty regions now instead of waiting for
			// the queue.
			RepaintManager.currentManager(this).paintDirtyRegions();
		}
	}

	@Override
	public void run2() {
		if (activeDots < MAX_DOTS) {
			activeDots++;
			// The repaint goes through run on the event thread rather than painting from the
			// caller's thread.
			EdtUtil.invokeLater2(this);
		}
		else {
			ErrorReporter2.report((Object) strings[1]);
		}
	}

	final Component component;

	float alpha = 0;

	/**
	 * Swing timer with a 500 ms delay.
	 */
	final Timer fadeTimer = new Timer(500, new StopTimerAction(this));
	protected final Animation hideTimer = new Animation(1500, new FadeAnimationAdapter(this));

	private static final String iconName;

	// Decodes the icon name.
	static {
		// Same position-mod-7 XOR scheme as decode, with its own masks and constant.
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (pos % 7) {
			case 0:
				mask = 116;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 26;
				break;
			case 3:
				mask = 28;
				break;
			case 4:
				mask = 18;
				break;
			case 5:
				mask = 62;
				break;
			default:
				mask = 42;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (99 ^ mask));
			pos++;
		} while (pos < chars.length);
		iconName = new String(chars).intern();
	}

	public BusyIndicator(final Component component) {
		// No label and scale 1; the indicator paints its icon over the given component.
		this(null, 1f, component);
	}

	/** Shows a busy indicator over the component and returns it, for the caller to hide when done. */
	public static BusyIndicator show(final Component component) {
		final BusyIndicator indicator = new BusyIndicator(component);
		indicator.show();
		return indicator;
	}

	public void show() {
		// Restarted rather than started, so calling show again while visible resets the countdown.
		this.hideTimer.restart();

		this.alpha = 1;
		this.fadeTimer.start();
		this.component.repaint();
	}

	public void paintBusyIcon(final Graphics g) {
		final Graphics2D g2d = (Graphics2D) g.create();
		if (this.alpha <= 0) {
			return;
		}

		final int E = 16;
		final int forgive = 2;
		// The icon is at most 16 pixels and keeps a 2-pixel margin: a 200 by 12 component gives an
		// 8-pixel icon at x = 190, y = 2.
		final int dim = Math.min(this.component.getSize().height - 2 * forgive, E);
		final int x = this.component.getSize().width - dim - forgive;
		final int y = forgive;

		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));

		IconLoader.getIcon(iconName, new Dimension(dim, dim)).paintIcon(this.component, g2d, x, y);
	}
}
