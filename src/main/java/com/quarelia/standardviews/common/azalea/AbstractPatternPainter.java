/*
 * Paints one chart shape for a measure, choosing between plain, outlined and selected appearances
 * and optionally overlaying a diagonal hatch pattern. The owner hit supplies orientation, bounds,
 * visibility and the chart model, while colour comes from a ColorSource, falls back to a default
 * and may be darkened by the measure's position. paint resolves the colour once, works out the
 * state and pattern flags, lazily builds and caches the paints for that state, then hands
 * everything to the subclass's drawShape with rendering hints set for the call. A static lookup
 * key, shared by all painters, changes several of these branches.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ColorStyle;
import com.quarelia.Constants;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public abstract class AbstractPatternPainter extends OrientedGeometry {

	/**
	 * Hit element this painter draws for; bounds, orientation, visibility and the chart model are
	 * all read through it.
	 */
	public final ChartHit owner;

	/**
	 * Resolved lazily by initColor and kept for later paints; being public, a value set from
	 * outside before painting is used instead of resolveColor.
	 */
	public Color baseColor;
	/**
	 * Cached on the first paint in each state and reused afterwards; reset clears only the arrays
	 * and passes the single paints through ShapeOutlines.emptyPaint.
	 */
	private Paint plainPaint;
	private Paint[] plainPaints;
	private Paint outlinePaint;
	private Paint[] outlinePaints;
	private Paint selectedPaint;
	private Paint[] selectedPaints;
	protected final ColorSource colorSource;
	protected final Attribute2 measureSelection;

	public AbstractPatternPainter(ChartHit owner, Attribute2 measureSelection) {
		// Derives the colour source from the main layer's colour for this measure selection.
		this( owner, measureSelection, owner.context.mainLayer.colourOf( measureSelection, owner.context) );
	}

	public AbstractPatternPainter(ChartHit owner, Attribute2 measureSelection, ColorSource colorSource) {
		this.owner = owner;
		this.measureSelection = measureSelection;
		this.colorSource = colorSource;
	}

	@Override
	public final boolean isHorizontal() {
		return owner.isHorizontal();
	}

	@Override
	public final Rectangle getBounds9() {
		return owner.getBounds9();
	}

	public final ChartView getChartModel() {
		return owner.context;
	}

	public final Attribute2 getMeasureSelection() {
		return measureSelection;
	}

	public final SharedView getChartSettings() {
		return getChartModel().getModel();
	}

	protected void initColor() {
		// Resolves only once, so later changes in the colour source or shading setting take effect
		// only after baseColor is cleared.
		if (baseColor == null) {
			baseColor = resolveColor();
		}
	}

	/**
	 * Falls back to ColorStyle.defaultColor when there is no source or it yields null, then
	 * applies per-measure shading when the settings ask for it.
	 */
	protected Color resolveColor() {
		Color result = null;
		if (colorSource != null) {
			result = colorSource.getColor();
		}
		if (result == null) {
			result = ColorStyle.defaultColor;
		}
		if (getChartSettings().isShadedByMeasure()) {
			result = shadeByMeasure(result);
		}
		return result;
	}

	/**
	 * Shades the base colour toward a darkest value, half way to black, by measure position: the
	 * first measure keeps the base colour, the last gets the darkest, and for 5 measures index 2
	 * interpolates by 2/4 = 0.5 between them.
	 */
	private Color shadeByMeasure(Color result) {
		int numMeasures = getChartSettings().measures.measures.size();
		int measureIndex = getMeasureSelection().getIndex();
		// A negative index is reported on standard error and treated as the first measure, which
		// returns the unshaded colour.
		if (measureIndex < 0) {
			measureIndex = 0;
			System.err.println(strings[1]);
		}
		Color darkest = ColorUtil.interpolate(result, Color.BLACK, 0.5f);
		if (measureIndex == 0) {
			return result;
		} else if (measureIndex == numMeasures - 1) {
			return darkest;
		} else {
			return ColorUtil.interpolate(result, darkest, (float) measureIndex / (float) (numMeasures - 1));
		}
	}

	protected boolean isRaised() {
		return false;
	}

	protected final boolean usesRaisedOutlines() {
		return isRaised() && getChartSettings().style.paintRaisedOutlines;
	}

	protected boolean isPatterned() {
		// Non-interactive painters never use patterns by default; interactive ones follow the
		// window's setting.
		if (!isInteractive()) {
			return false;
		}
		return getChartModel().getWindow().usesPatterns();
	}

	/**
	 * Returns true when the colour would blend in: against the override colour of the nearest
	 * enclosing OverlayLabelView if it has one, otherwise against the canvas background; a null
	 * colour never counts.
	 */
	protected boolean hasContrastWith(Color color) {
		if (color == null) {
			return false;
		}

		Color contrastColor = null;
		ChartHit ancestor = owner;
		OverlayLabelView overlay = null;
		while (ancestor != null) {
			if (ancestor instanceof OverlayLabelView) {
				overlay = (OverlayLabelView) ancestor;
				break;
			}
			ancestor = ancestor.parent;
		}
		if (overlay != null) {
			contrastColor = overlay.getOverrideColor();
		}
		if (contrastColor != null) {
			return ColorUtil.isNearlySame(contrastColor, color);
		}
		return getChartModel().getWindow().canvas.matchesBackground(color);
	}

	public void paint(Graphics2D g, Rectangle bounds, Rectangle clipBounds) {
		initColor();
		String lookupKey = getLookupKey();
		Color chartColor = baseColor;

		boolean outlined = false;
		boolean selected = false;
		Color color = chartColor;
		boolean enabled = owner.visibility.isEnabled();

		// Selection wins over the outlined state, and both apply only while no lookup key is set;
		// outlining needs a measure that is not active on an enabled owner.
		if (getMeasureSelection().isSelected() && lookupKey == null) {
			selected = true;
		} else if (!getMeasureSelection().isActive() && enabled && lookupKey == null) {
			outlined = true;
		}

		if (outlined) {
			color = Palette.outlineColor;
		} else if (selected) {
			color = Palette.selectionColor;
		}

		boolean patterned = isPatterned();
		// When the colour blends into its surroundings, interactive painters switch the hatch
		// pattern on, and others strengthen the shade instead.
		if (!patterned && hasContrastWith(color)) {
			if (isInteractive()) {
				patterned = true;
				if (lookupKey != null) {
					color = ColorUtil.shadeStrong(color);
				}
			} else {
				color = ColorUtil.shadeStrong(color);
			}
		}

		final Paint paint;
		// Each state keeps its own cached paint, built from the colour and pattern flag of the
		// first paint in that state; the selected paint is the plain colour with no special paint.
		if (outlined) {
			if (outlinePaint == null) {
				outlinePaint = createPaint(g, color, patterned);
			}
			paint = outlinePaint;
		} else if (selected) {
			if (selectedPaint == null) {
				selectedPaint = color;
			}
			paint = selectedPaint;
		} else {
			if (plainPaint == null) {
				plainPaint = createPaint(g, color, patterned);
			}
			paint = plainPaint;
		}

		final Paint[] painti;
		// The three-entry paint array is only built when patterned; drawShape receives null
		// otherwise.
		if (!patterned) {
			painti = null;
		} else {
			if (outlined) {
				if (outlinePaints == null) {
					outlinePaints = createPaints(color, paint, enabled);
				}
				painti = outlinePaints;
			} else if (selected) {
				if (selectedPaints == null) {
					selectedPaints = new Paint[] { color, color, color };
				}
				painti = selectedPaints;
			} else {
				if (plainPaints == null) {
					plainPaints = createPaints(color, paint, enabled);
				}
				painti = plainPaints;
			}
		}

		// The caller's hints are saved and put back after drawShape so the Graphics2D leaves this
		// method as it came in.
		Object antialiasingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Object controlHint = g.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, isAntialiased() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, isOutlined() ? RenderingHints.VALUE_STROKE_PURE : RenderingHints.VALUE_STROKE_NORMALIZE);

		drawShape(g, bounds, clipBounds, paint, painti, patterned, outlined, selected);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasingHint);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, controlHint);

		// The lookup key is static, so setting it here changes the branches taken by every painter
		// from then on.
		if (Bean.getRegistryInstance() == null) {
			setLookupKey("");
		}
	}

	/**
	 * Starts from makePaint and, for an IndexedColor in a supported context, lets the subclass
	 * replace it with a special paint built from the colour's index.
	 */
	private Paint createPaint(Graphics2D g, Color color, final boolean patterned) {
		Paint paint = makePaint(color, patterned);
		if (color instanceof IndexedColor && Constants.isSupported(getChartModel().getContext())) {
			paint = createSpecialPaint(g, ((IndexedColor) color).index, paint);
		}
		return paint;
	}

	protected Paint makePaint(Color color, final boolean patterned) {
		return color;
	}

	/**
	 * Builds a texture tile anchored at point: the scale is the shape's half-perimeter over
	 * 2*dim+1, clamped to 3..200, so a 100x50 size with dim 2 gives 150/5 = 30 and, horizontal
	 * with no lookup key, a 100x60 tile.
	 */
	protected Paint createHatchPaint(Graphics2D g, int dim, Point point, Paint paint, Dimension size) {
		// Figure out scale in point units
		int scaleInPoints = (size.height + size.width) / (dim * 2 + 1);
		if (scaleInPoints > 200) {
			scaleInPoints = 200;
		}

		final int width;
		final int height;
		String lookupKey = getLookupKey();

		scaleInPoints = Math.max(scaleInPoints, 3);

		if (isHorizontal()) {
			if (lookupKey == null) {
				width = size.width;
				height = scaleInPoints * 2;
			} else {
				String[] array = new String[1];
				Bean.configure(array);
				width = scaleInPoints * 2;
				height = size.height;
			}
		} else {
			width = scaleInPoints * 2;
			height = size.height;
		}

		// Create offscreen image with paint
		BufferedImage buffer = ImageUtilities.createManagedImage(strings[0], Math.max(width, 1), Math.max(height, 1), g.getDeviceConfiguration(), 1);
		Graphics2D imageGraphics = buffer.createGraphics();
		imageGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// A gradient is rebuilt in tile coordinates so it spans the tile: a vertical one from top
		// to bottom, a horizontal one from left to right.
		Paint paintFix = paint;
		if (paint instanceof GradientPaint) {
			GradientPaint gp = (GradientPaint) paint;
			if (gp.getPoint1().getX() == gp.getPoint2().getX()) {
				paintFix = new GradientPaint(0, 0, gp.getColor1(), 0, Math.max(height, 1), gp.getColor2());
			}
			if ((lookupKey != null || gp.getPoint1().getX() != gp.getPoint2().getX()) && gp.getPoint1().getY() == gp.getPoint2().getY()) {
				paintFix = new GradientPaint(0, 0, gp.getColor1(), Math.max(width, 1), 0, gp.getColor2());
			}
		}
		imageGraphics.setPaint(paintFix);
		imageGraphics.fillRect(0, 0, Math.max(width, 1), Math.max(height, 1));

		// Generate hatch lines
		imageGraphics.setColor(new Color(24 << 24, true));
		GeneralPath shape = new GeneralPath();
		boolean horizontal = isHorizontal();
		if (horizontal) {
			// Each pass adds a slanted parallelogram one scale wide with a stride of twice the
			// scale, starting three scales before the edge so the first band also covers the
			// tile's corner; with a lookup key set only one band is added.
			for (int y = -1 * 3 * scaleInPoints; y < Math.max(width, 1) + scaleInPoints * 3; y += scaleInPoints * 2) {
				shape.moveTo(y, 2 * scaleInPoints);
				shape.lineTo(y + scaleInPoints * 2, 0);
				shape.lineTo(y + scaleInPoints * 3, 0);
				shape.lineTo(y + scaleInPoints, 2 * scaleInPoints);
				shape.lineTo(y, 2 * scaleInPoints);
				if (lookupKey != null) {
					break;
				}
			}
		}
		if (!horizontal || lookupKey != null) {
			// Vertical orientation uses the same bands with the axes swapped, running along the
			// tile's height.
			for (int x = -1 * 2 * scaleInPoints; x < Math.max(height, 1) + scaleInPoints * 2; x += scaleInPoints * 2) {
				shape.moveTo(scaleInPoints * 2, x);
				shape.lineTo(0, x + scaleInPoints * 2);
				shape.lineTo(0, x + scaleInPoints * 3);
				shape.lineTo(2 * scaleInPoints, x + scaleInPoints);
				shape.lineTo(scaleInPoints * 2, x);
				if (lookupKey != null) {
					break;
				}
			}
		}
		imageGraphics.fill(shape);
		imageGraphics.dispose();

		return new ImageTexturePaint(buffer, new Rectangle(point.x, point.y, Math.max(width, 1), Math.max(height, 1)));
	}

	/**
	 * Raised outlines give a light, middle and dark entry around the supplied paint; otherwise, or
	 * when a lookup key is set, all three entries share one base shade.
	 */
	protected Paint[] createPaints(Color color, Paint paint, boolean enabled) {
		String lookupKey = getLookupKey();
		Paint[] paints = new Paint[3];
		if (usesRaisedOutlines()) {
			paints[0] = lightShade(color, enabled);
			paints[1] = paint;
			paints[2] = darkShade(color, enabled);
			if (lookupKey == null) {
				return paints;
			}
		}
		paints[2] = baseShade(color, enabled);
		paints[1] = paints[2];
		paints[0] = paints[1];
		return paints;
	}

	protected final Color lightShade(Color color, boolean enabled) {
		if (!usesRaisedOutlines()) {
			return baseShade(color, enabled);
		} else {
			// Moves 0.8 of the way to white for enabled owners and 0.6 for disabled ones.
			return ColorUtil.interpolate(color, Color.WHITE, enabled ? 0.8f : 0.6f);
		}
	}

	protected final Color darkShade(Color color, boolean enabled) {
		if (!usesRaisedOutlines()) {
			return baseShade(color, enabled);
		} else {
			// Moves 0.6 of the way to black for enabled owners and 0.4 for disabled ones.
			return ColorUtil.interpolate(color, Color.BLACK, enabled ? 0.6f : 0.4f);
		}
	}

	private Color baseShade(Color color, boolean enabled) {
		if (enabled) {
			return ColorUtil.shadeMid(color, 0.4f);
		} else {
			return ColorUtil.shadeStrong(color);
		}
	}

	protected abstract boolean isInteractive();

	protected abstract Paint createSpecialPaint(Graphics2D g, int index, Paint paint);

	protected abstract void drawShape(Graphics2D g, Rectangle bounds, Rectangle clip, Paint paint, Paint[] paints, boolean patterned, boolean outlined, boolean selected);

	private void refreshPaints() {
		plainPaint = ShapeOutlines.emptyPaint(plainPaint);
		outlinePaint = ShapeOutlines.emptyPaint(outlinePaint);
	}

	/**
	 * Drops cached paint arrays so the next paint rebuilds them; baseColor and the selected paints
	 * stay as they are.
	 */
	public void reset() {
		refreshPaints();
		plainPaints = null;
		outlinePaints = null;
	}

	public void release() {
		if (colorSource != null) {
			colorSource.getColor();
		}
	}

	protected abstract boolean isOutlined();

	protected abstract boolean isAntialiased();

	private static String lookupKey;

	public static void setLookupKey(String key) {
		lookupKey = key;
	}

	public static String getLookupKey() {
		return lookupKey;
	}

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 9;
		// Static initialization starts every painter with no lookup key, so the null-key branches
		// are the default.
		setLookupKey(null);
		int position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 119;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 85;
					break;
				}
				chars[j] = (char) (chars[j] ^ (107 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
			} else {
				break;
			}
		}
		strings = decoded;
	}

}
