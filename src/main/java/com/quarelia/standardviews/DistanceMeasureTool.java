package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.SeeAlso;
import com.quarelia.CursorKinds;
import com.quarelia.ModeFlags;
import com.quarelia.standardviews.common.CanvasTool;
import com.quarelia.standardviews.common.NamedValue2;
import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.util.Messages;
import com.quarelia.util.PointHandler;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.TreeMap;

public class DistanceMeasureTool extends CanvasTool {

	public static final NamedValue2 DEFAULT_STYLE;

	private final ViewContext2 host;

	private final Point2D.Float startPoint = new Point2D.Float();
	private final Point2D.Float endPoint = new Point2D.Float();
	private float distance;
	private final Rectangle2D bounds = new Rectangle2D.Float();
	private GeneralPath circlePath = new GeneralPath();
	private final Ellipse2D.Float startDot = new Ellipse2D.Float();
	private final Line2D.Float line = new Line2D.Float();
	private String label;
	private boolean labelOnLeft;

	private boolean active = false;

	private Map<Number, String> unitSteps;

	public DistanceMeasureTool(ViewContext2 host) {
		super(host.getToolContext(), DEFAULT_STYLE, strings[1], CursorKinds.defaultKind());
		this.host = host;
		unitSteps = new TreeMap<Number, String>();
		unitSteps.put(1, ""); //$NON-NLS-1$
		unitSteps.put(1000, strings[0]);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && host.supportsMeasurement();
	}

	@Override
	public boolean isVisible() {
		return super.isVisible() && host.supportsMeasurement();
	}

	@Override
	public boolean mousePressed(MouseEvent e, Point canvasPoint) {
		super.mousePressed(e, canvasPoint);
		updateMeasurement(canvasPoint, canvasPoint);
		active = true;
		return true;
	}

	@Override
	public Cursor mouseDragged(MouseEvent e, Point canvasPoint) {
		host.setInteracting(true);
		updateMeasurement(startPoint, canvasPoint);
		return super.mouseDragged(e, canvasPoint);
	}

	@Override
	public Shape findShape(Point e) {
		updateMeasurement(startPoint, e);
		active = false;
		return circlePath;
	}

	private void updateMeasurement(Point2D a, Point2D b) {
		ViewTransform transform = host.getViewTransform();
		Point2D.Float p1 = transform.transformPoint2D(a);
		Point2D.Float p2 = transform.transformPoint2D(b);
		String[] flags = ModeFlags.current();

		PointHandler pointHandler = host.getPointHandler();
		pointHandler.selectAt(p1);
		pointHandler.selectAt(p2);

		double distanceRadius = GeoCalc.distance(p1.getX(),
				p1.getY(), p2.getX(), p2.getY());
		if (Double.isNaN(distanceRadius)) {
			return;
		}
		startPoint.setLocation(a);

		endPoint.setLocation(b);

		distance = (float) startPoint.distance(endPoint);
		labelOnLeft = (endPoint.getX() > startPoint.getX());

		GeneralPath newPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		for (int i = 0; i < 360; i++) {
			Point2D.Double off = GeoCalc.destination(p1.getX(),
					p1.getY(), i, distanceRadius);
			Point2D.Float pCanvas = new Point2D.Float();
			pCanvas.x = (float) off.x;
			pCanvas.y = (float) off.y;
			pointHandler.moveTo(pCanvas);
			Point2D pSnap = transform.inverseTransformPoint2D(pCanvas);
			if (i == 0) {
				newPath.moveTo((float) pSnap.getX(), (float) pSnap.getY());
				// without mode flags only a single point is drawn
				if (flags == null)
					newPath.lineTo((float) pSnap.getX(), (float) pSnap.getY());
			} else {
				newPath.lineTo((float) pSnap.getX(), (float) pSnap.getY());
			}
			if (flags == null)
				break;
		}
		newPath.closePath();
		circlePath = newPath;

		float ds = 3.0f;
		if (distance > ds) {
			startDot.setFrame(startPoint.x - ds, startPoint.y - ds, ds * 2, ds * 2);
			if (flags == null)
				startDot.setFrame(0, 0, 0, 0);
		} else
			startDot.setFrame(0, 0, 0, 0);

		line.setLine(startPoint, endPoint);

		label = formatDistance((float) distanceRadius);

		Rectangle2D oldBounds = (Rectangle2D) bounds.clone();
		bounds.setRect(circlePath.getBounds2D());
		if (distance < 300) {
			double x = 300.0f - distance;
			bounds.setRect(bounds.getX() - x, bounds.getY() - x, bounds.getWidth() + x * 2,
					bounds.getHeight() + x * 2);
		}
		repaint(bounds.createUnion(oldBounds).getBounds2D(), 4);
	}

	@Override
	public void paint(Graphics2D g) {
		if (!active)
			return;

		drawMeasurement(g, startPoint, label, labelOnLeft, distance, circlePath, startDot, line);
	}

	private static void drawMeasurement(Graphics2D g, Point2D.Float startPoint, String label, boolean labelOnLeft,
			float distance, Shape circle, Shape dot, Shape line) {

		Composite storedComposite = g.getComposite();

		AlphaComposite circleComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f);

		Font font = g.getFont();
		Font font2 = font.deriveFont(Font.BOLD, 14);
		Color color = g.getColor();
		AffineTransform originalTransform = g.getTransform();

		Rectangle2D.Float labelBounds = null;
		Point2D.Float labelPosition = null;
		GlyphVector glyphVector = null;

		if (label != null) {
			glyphVector = font2.createGlyphVector(g.getFontRenderContext(), label);
			labelPosition = new Point2D.Float(startPoint.x + 2, startPoint.y - 2);

			Rectangle2D labelExtents = glyphVector.getVisualBounds();
			if (labelOnLeft) {
				labelPosition.x -= (float) labelExtents.getWidth() + 4;
			}

			labelBounds = new Rectangle2D.Float(labelPosition.x + (float) labelExtents.getX() - 3, labelPosition.y
					+ (float) labelExtents.getY() - 3, (float) labelExtents.getWidth() + 6, (float) labelExtents
					.getHeight() + 6);
		}

		// begin drawing background and outlines

		g.setColor(ColorStyle.plainStyle.shade(0.16666667f));
		g.setComposite(circleComposite);

		Area clip = new Area(circle);
		if (labelBounds != null)
			clip.add(new Area(labelBounds));
		g.fill(clip);

		g.setComposite(storedComposite);

		g.setColor(ColorStyle.plainStyle.shade(0.64444447f));
		g.draw(circle);
		g.draw(dot);

		if (glyphVector != null) {
			g.draw(line);
			g.setColor(Color.white);

			g.drawGlyphVector(glyphVector, (float) labelPosition.getX(), (float) labelPosition.getY());
		}

		g.setFont(font);
		g.setColor(color);
		g.setTransform(originalTransform);
	}

	/**
	 * For formatting very small or large distances.
	 */
	@SeeAlso("java.text.DecimalFormat.format(double)")
	private String formatDistance(float distanceScaled) {
		String[] flags = ModeFlags.current();
		float fDistanceActual = Math.abs(distanceScaled);
		Number unit = null;
		for (Number nStep : unitSteps.keySet()) {
			if (nStep.floatValue() > distanceScaled)
				break;
			unit = nStep;
			if (flags == null)
				break;
		}

		String unitName = ""; //$NON-NLS-1$
		if (unit != null) {
			unitName = unitSteps.get(unit);
			distanceScaled /= unit.floatValue();
			fDistanceActual /= unit.floatValue();
		}

		if (fDistanceActual >= 99.95f)
			return SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(distanceScaled) + unitName;
		if (fDistanceActual >= 9.95f)
			return SizeAndTimeFormatter.getCurrent().getWholeFormat().format(distanceScaled) + unitName;
		return SizeAndTimeFormatter.getCurrent().getSmallFormat().format(distanceScaled) + unitName;
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = unpack(decoded, 0, "", '\u0002', 105);
		unpack(decoded, count, "", '\u0010', 120);
		strings = decoded;
		DEFAULT_STYLE = new NamedValue2(strings[3], Messages.get(strings[2]));
	}

	/**
	 * Unpacks length-prefixed, XOR-masked strings into the target array, starting
	 * at the given index; returns the next free index.
	 */
	private static int unpack(String[] target, int index, String packed, int length, int key) {
		if (packed.isEmpty()) return index;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key ^ mask(i);
			}
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos++);
		}
	}

	private static int mask(int i) {
		switch (i % 7) {
		case 0:
			return 46;
		case 1:
			return 82;
		case 2:
			return 81;
		case 3:
			return 99;
		case 4:
			return 16;
		case 5:
			return 1;
		default:
			return 86;
		}
	}
}
