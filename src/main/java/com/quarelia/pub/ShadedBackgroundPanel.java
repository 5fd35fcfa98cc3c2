/*
 * Paints a panel background, and on top of it two scaled vector paths with a soft highlight that
 * can move along one of them. doLayout calls updateColors, which picks the background and overlay
 * paints from AppResources colors or from a default gradient. paintComponent always fills the
 * background, and draws the paths and highlight only when AppResources.isTrialMode() and
 * RenderOptions.highQuality are both enabled. setHighlight moves the highlight and repaints its
 * old and new areas, and paintHighlight records the area it drew in dirtyRect for the next move.
 * The static cache array changes which color is kept and whether dirtyRect is kept after painting.
 */
package com.quarelia.pub;

import com.quarelia.Animation;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.PaintFiller;
import com.quarelia.MarathonPreserveName;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppResources;
import com.quarelia.util.CachedImage;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EllipseGradient;
import com.quarelia.util.ImageScaler;
import com.quarelia.util.MathUtil;
import com.quarelia.util.Palette;
import com.quarelia.util.SvgPathParser;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.Scrollable;
import javax.swing.Timer;

public class ShadedBackgroundPanel extends JPanel implements MarathonPreserveName, Scrollable {

	/**
	 * Stays null until the first layout, so paintBackground draws nothing before then.
	 */
	Paint backgroundPaint;
	
	Paint overlayPaint;
	

	/**
	 * Both paths are parsed once in the constructor in their own model coordinates, and
	 * buildTransform maps them onto the panel on each use.
	 */
	private final GeneralPath primaryPath;
	private final GeneralPath secondaryPath;

	/**
	 * With the default gradient this is the midpoint of the gradient's top and bottom colors.
	 */
	private Color backgroundColor;  // plain color painted instead of the gradient
	
	/**
	 * Multiplies the width-based fit factor in buildTransform.
	 */
	private float scale;

	/**
	 * Reused while the indicator size is unchanged and released when the size changes.
	 */
	private CachedImage cachedBlurImage;

	/**
	 * Bounds of the highlight last drawn, so that setHighlight can repaint that area before
	 * drawing the highlight elsewhere.
	 */
	private Rectangle dirtyRect;

	/**
	 * A negative value means no highlight, and -1 is the starting value.
	 */
	private float highlightPosition;

	private boolean usePrimaryPath;
	
	
	Animation animator;
	
	Timer pulseTimer;
	
	Timer delayTimer;

	/**
	 * Shared by all instances; the constructor fills it with a new Bean[5] only while
	 * Bean.getRegistryInstance() is null.
	 */
	private static Bean[] cache;

	private static final String[] strings;

	static {
		setCache_anti1(null);
		String[] decoded = new String[5];
		int count = decodeStrings("", '\u0012', 121, decoded, 0);
		// The second block starts at the count the first call returned, so both blocks fill one
		// array in order.
		decodeStrings("", '\u00c3', 28, decoded, count);
		strings = decoded;
	}

	/**
	 * Decodes one block of packed strings. Every string after the first is preceded by a char holding its
	 * length, and each char is xor-ed with the block mask and a key depending on its position.
	 */
	private static int decodeStrings(String packed, int firstLength, int mask, String[] out, int count) {
		int length = packed.length();
		int segmentLength = firstLength;
		// Starts at -1 because each pass first steps over a length char; the first string has
		// none, and the step lands on 0.
		int index = -1;
		if (length == 0) return count;
		while (true) {
			index++;
			char[] chars = packed.substring(index, index + segmentLength).toCharArray();
			int position = 0;
			do {
				// The key restarts at position 0 for each string.
				chars[position] = (char) (chars[position] ^ (mask ^ positionKey(position)));
				position++;
			} while (position < chars.length);
			out[count++] = new String(chars).intern();
			// For example, with firstLength 3 and six packed chars, the first string is chars 0-2,
			// char 3 holds the next length, say 2, and that string is chars 4-5, which ends the
			// loop at index 6.
			index += segmentLength;
			if (index >= length) {
				return count;
			}
			segmentLength = packed.charAt(index);
		}
	}

	/**
	 * The key repeats every seven chars.
	 */
	private static int positionKey(int position) {
		switch (position % 7) {
		case 0:
			return 68;
		case 1:
			return 11;
		case 2:
			return 75;
		case 3:
			return 123;
		case 4:
			return 86;
		case 5:
			return 31;
		default:
			return 92;
		}
	}

	public ShadedBackgroundPanel(LayoutManager layout) {
		super(layout);
		this.primaryPath = SvgPathParser.parse(strings[2]);
		this.secondaryPath = SvgPathParser.parse(strings[3]);
		this.scale = 1.0f;
		this.dirtyRect = null;
		this.highlightPosition = -1.0f;
		this.usePrimaryPath = true;
		this.animator = new Animation(1500, 1.0d, null,
				new ShadeAnimationListener(this));
		// Repeats every 5000 ms after a first delay of 1000 ms, and coalesces ticks that pile up.
		this.pulseTimer = new Timer(5000, new PanelRepaintListener(this));
		this.pulseTimer.setCoalesce(true);
		this.pulseTimer.setRepeats(true);
		this.pulseTimer.setDelay(5000);
		this.pulseTimer.setInitialDelay(1000);
		// Fires only once, 300 ms after it is started.
		this.delayTimer = new Timer(300, new AnimationTickListener(this));
		this.delayTimer.setRepeats(false);
		this.delayTimer.setInitialDelay(300);
		if (Bean.getRegistryInstance() == null) {
			ShadedBackgroundPanel.setCache_anti1(new Bean[5]);
		}
	}

	/**
	 * Exact float equality skips a needless repaint.
	 */
	public void setScale(float value) {
		if (this.scale == value) {
			return;
		}
		this.scale = value;
		this.repaint();
	}

	public float getScale() {
		return this.scale;
	}

	/**
	 * Positions the children and sets the colors according to the component size.
	 */
	@Override
	public void doLayout() {
		super.doLayout();
		// The default gradient depends on the panel height, so colors are recomputed after each
		// layout.
		this.updateColors();
	}

	/**
	 * Should be called any time the component size changes or the colors setting changes
	 */
    private void updateColors() {
	    Bean[] cacheSnapshot = ShadedBackgroundPanel.getCache_anti1();
			
		Color highlight = AppResources.getHighlightColor();
		Color bc2 = AppResources.getBorderColor2();
		if ( highlight != null) {
			this.backgroundPaint = highlight;
			
			this.backgroundColor = highlight;
			// The border color is kept only while cache is null; otherwise execution falls through
			// and the overlay becomes the highlight mixed 0.1 toward its text color.
			if (bc2 != null) {
				this.overlayPaint = bc2;
				if (cacheSnapshot == null) {
					return;
				}
			}
			this.overlayPaint = ColorUtil.interpolate(highlight,
					ColorUtil.textColorFor(highlight), 0.1f);
			return;
		}
		// no saved colors, use a default
		// the gradient starts above the component, as though it were partially offscreen
		int off = (int) (this.getHeight() / 6.0);
		int gbHeight = this.getHeight() + off;

		Color pgBase = Color.WHITE;
		Color win = ColorUtil.interpolate(Color.GRAY, Color.WHITE, 0.7f);

		Color top = ColorUtil.adjustHsb(pgBase, 0.2f, 0.0f, 1.5f, 1);
		Color bottom = ColorUtil.adjustHsb(win, 0.7f, 0.0f, 1.0f, 1);
		this.backgroundPaint = new GradientPaint(0, -off, top, 0, gbHeight-off,
				bottom);
		this
				.backgroundColor = ColorUtil.midpoint(top,
						bottom);

		if ( bc2 != null) {
			this.overlayPaint = bc2;
			if (cacheSnapshot == null) {
				return;
			}
		}
		// Overlay in base color
		Color o1 = ColorUtil.interpolate(Palette.baseColor,
				Color.WHITE, 0.6f);
		Color o2 = ColorUtil.interpolate(Palette.baseColor,
				Color.WHITE, 0.4f);
		// Unlike the background gradient, this one starts at y = 0 and runs to gbHeight.
		this.overlayPaint = new GradientPaint(0, 0, o1, 0, gbHeight,
				o2);
	}


	/**
	 * Moves the model point (510, 361) to the origin, scales it, then moves it to the panel
	 * center. For a width of 1540 and a scale of 1 the factor is 2; below 770 pixels wide the
	 * factor stays 1, so the paths never shrink with the panel.
	 */
	private AffineTransform buildTransform() {
		AffineTransform transform = AffineTransform
				.getTranslateInstance(-510.0, -361.0);
		float scaleX = Math.max(this.getWidth() / 770.0f, 1.0f);

		
		transform.preConcatenate(AffineTransform.getScaleInstance(scaleX * this.scale,scaleX * this.scale ));
		transform.preConcatenate(AffineTransform.getTranslateInstance(
				this.getWidth() / 2, this.getHeight() / 2));
		return transform;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;

		this.paintBackground(g2d);
		if (AppResources.isTrialMode() && RenderOptions.highQuality.isEnabled()) {
			this.paintHighlight(g2d);
		}
	}

	protected void paintBackground(Graphics2D g2d) {
		
		if ( this.backgroundPaint == null) {
			return;
		}

		Paint paint = RenderOptions.highQuality.isEnabled() ? this.backgroundPaint
				: this.backgroundColor;
		PaintFiller.fillWithPaint(g2d, paint, 0, 0, this.getWidth(), this
				.getHeight());
	}

	private Dimension getIndicatorSize() {
		// For an 800 by 600 panel the indicator is 200 by 300.
		return new Dimension((this.getWidth() / 4), (this.getHeight() / 2));
	}

	private CachedImage getBlurredImage() {
		Dimension size = this.getIndicatorSize();
		if ( this.cachedBlurImage!= null) {
			if ((this.cachedBlurImage.getWidth() == size.width)
					&& (this.cachedBlurImage.getHeight() == size.height)) {
				return this.cachedBlurImage;
			}

			// Dump when size changes
			this.cachedBlurImage = this.cachedBlurImage
					.release();
		}

		// Create
		this.cachedBlurImage = this.createBlurImage(size);

		return this.cachedBlurImage;
	}

	private CachedImage createBlurImage(Dimension size) {
		CachedImage managedImage = ImageScaler.createLabeledImage(
				strings[1], size.width, size.height,
				this.getGraphicsConfiguration(), BufferedImage.TYPE_INT_ARGB_PRE,
				this);

		Graphics2D g2d = managedImage.image
				.createGraphics();

		// Goes from partly opaque white at fraction 0 to fully transparent white at fraction 1.
		Color[] colors = new Color[] { new Color((0x55ffffff), true),
				new Color(0x00ffffff, true) };
		g2d.setPaint(new EllipseGradient((new Rectangle(size)),
				new float[] { 0, 1 }, colors));
		g2d.fillRect(0, 0, size.width, size.height);
		g2d.dispose();
		return managedImage;
	}

	protected void paintHighlight(Graphics2D g2d) {
		// Paint both paths with the overlay paint, then the highlight on one of them
		Bean[] cacheSnapshot = ShadedBackgroundPanel.getCache_anti1();
	     
		// Works on a copy so the hints and paint set here do not reach the caller's graphics; the
		// copy is disposed at the end.
		Graphics2D isg2d = (Graphics2D) g2d.create();
		isg2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		isg2d.setPaint(this.overlayPaint);

		AffineTransform transform  = this.buildTransform(); 

		Shape p = this.primaryPath.createTransformedShape(
				transform);
		 
		Shape s = this.secondaryPath.createTransformedShape(
				transform);

		isg2d.fill(p);
		isg2d.fill(s);
		

		// Get position of highlight
		if (this.highlightPosition >= 0) {
			Point origin = this.computeHighlightPoint(this.highlightPosition,
					this.usePrimaryPath);
			// Makes the computed point the center of the indicator rectangle.
			origin.x -= this.getIndicatorSize().width / 2;
			origin.y -= this.getIndicatorSize().height / 2;

			Shape streamPath = this.usePrimaryPath ? p
					: s;

			// Create a rect of the required size
			Rectangle highlightRect = new Rectangle(origin, this
					.getIndicatorSize());
			highlightRect.grow(-1, -1); // shrink by one pixel

			// Find intersection of highlight and laid out path
			Area highlightArea = new Area(streamPath);

			highlightArea.intersect(new Area(highlightRect));

			Rectangle bounds = highlightArea.getBounds();
			// Copied before the clip intersection, because Rectangle.intersect writes its result
			// into bounds.
			this.dirtyRect = new Rectangle(bounds);

			Rectangle cb = isg2d.getClipBounds();
			if (cb != null) {
				Rectangle.intersect(cb, bounds, bounds);
			}
			// Empty when the clip or the path leaves nothing to draw, and then no image is made.
			if (!bounds.isEmpty()) {
				// Render to a temporary image
				BufferedImage workingImage = ImageScaler.createManagedImage(
						strings[0],
						bounds.width, bounds.height, this
								.getGraphicsConfiguration(),
						BufferedImage.TYPE_INT_ARGB_PRE);
				Graphics2D g2 = workingImage.createGraphics();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);  

				// Move origin to (0, 0)
				g2.translate(-bounds.x, -bounds.y);

				// 1. Fill area with white
				g2.setColor(Color.WHITE);
				// With SrcIn below, the blurred image keeps only the alpha of this white fill, so
				// the highlight shows only inside the path.
				g2.fill(streamPath);

				// 2. Move origin to where the highlight should be
				g2.translate(origin.x, origin.y);

				// 3. Blend with blurred indicator
				g2.setComposite(AlphaComposite.SrcIn);
				g2.drawImage(this.getBlurredImage().image,
						0, 0, null);
				g2.setComposite(AlphaComposite.SrcOver);

				
				g2.dispose();

				// 4. Render to the target
				isg2d.drawImage(workingImage, bounds.x,
						bounds.y, null);

				ImageScaler.releaseImage(
						strings[4],
						workingImage);
			}

			// While cache is set the drawn area is not kept, so the next setHighlight repaints
			// only the new area.
			if (cacheSnapshot != null) {
				this.dirtyRect = null;
			}
		} else {
			this.dirtyRect = null;
		}

		isg2d.dispose();
	}

	/**
	 * x runs from half the indicator width left of the panel to half of it past the right edge,
	 * along an eased highlightPosition. For a width of 800 and an indicator width of 200, x = -100
	 * + 1000 * ease.
	 */
	private Point computeHighlightPoint(float positionNorm,
			boolean usePrimaryLocal) {
		Point p = new Point();

		int offset = (-this.getIndicatorSize().width / 2);
		p.x = offset
				+ (int) (((this.getWidth() + this.getIndicatorSize().width / 2) - offset)
				* MathUtil.ease
						(this.highlightPosition, 2.0f, 0.5f));

		GeneralPath path = usePrimaryLocal ? this.primaryPath
				: this.secondaryPath;
		AffineTransform transform = this.buildTransform();
		Shape tPath = path.createTransformedShape(
				transform);

		Area intersection = new Area(tPath);
		// Clamps x into the panel and cuts the path with a one-pixel column there; y is the
		// vertical center of that slice.
		int x = Math.min(Math.max(p.x, 0), this.getWidth() - 1);
		Rectangle verticalLine = new Rectangle(x, 0, 1, this.getHeight());
		intersection.intersect(new Area(verticalLine));

		Rectangle bars = intersection.getBounds();
		p.y = (int) bars.getCenterY();
		return p;
	}

	public void setHighlight(float position, boolean usePrimary) {
		// and repaint
		if (position == this.highlightPosition && usePrimary == this.usePrimaryPath) {
			return;
		}
		// The old highlight area is repainted first so the previous highlight is erased.
		if (this.dirtyRect != null) {
			this.repaint(this.dirtyRect);
		}
		this.highlightPosition = position;
		this.usePrimaryPath = usePrimary;

		// A negative position only erases, with nothing new to draw.
		if (this.highlightPosition >= 0) {
			Point origin = this.computeHighlightPoint(
					this.highlightPosition, this.usePrimaryPath);
			origin.x -= this.getIndicatorSize().width / 2;
			origin.y -= this.getIndicatorSize().height / 2;
			this.repaint(new Rectangle(origin, this.getIndicatorSize()));
		}
	}

	public void startPulse() {
		// Calling this again while the timer runs does not restart it.
		if (!this.pulseTimer.isRunning()) {
			this.pulseTimer.start();
		}
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return this.getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// One unit is a quarter of the visible extent; for a 400-pixel-high view it is 100.
		return (orientation == JScrollBar.VERTICAL) ? visibleRect.height / 4
				: visibleRect.width / 4;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return (orientation == JScrollBar.VERTICAL) ? visibleRect.height
				: visibleRect.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Stretches to the viewport width only when the preferred width is less than the width
		// DelayedRepaintPanel.getContentSize returns.
		return this.getPreferredSize().width < DelayedRepaintPanel
				.getContentSize((Component) this).width;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return this.getPreferredSize().height < DelayedRepaintPanel
				.getContentSize((Component) this).height;
	}

	public static void setCache_anti1(Bean[] rhs) {
		cache = rhs;
	}

	public static Bean[] getCache_anti1() {
		return cache;
	}
}
