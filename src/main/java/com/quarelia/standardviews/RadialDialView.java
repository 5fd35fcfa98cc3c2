/*
 * Draws a dial gauge: a pie-shaped face with an optional centre hole, coloured zone bands, major
 * and minor tick markings with labels, a rotating hand, value and alert labels, and a surrounding
 * bezel. layout() derives the centre, radius, angular sweeps and every face and hand shape from
 * the fit bounds and style, so it must run before painting; getShape reaches it through
 * ensureLayout. paintContent moves the graphics origin to the dial centre and paints the layers
 * back to front, each helper rotating to a position's angle and then rotating back. Positions,
 * read from the inherited anchor, are fractions of the data sweep: 0 at its start and 1 at its
 * end.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.FontResolver;
import com.quarelia.TextFlowLayout;
import com.quarelia.RenderHints2;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.SimplifiedPath;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.quarelia.FontManager.deriveStyledFont;
import static com.quarelia.FontManager.getScaledFont;
import static com.quarelia.util.ColorUtil.blendPaintWith;
import static com.quarelia.util.ColorUtil.darken;
import static com.quarelia.util.ColorUtil.interpolate;
import static com.quarelia.util.ColorUtil.midpoint;
import static com.quarelia.util.ColorUtil.overlayPaint;
import static com.quarelia.util.ColorUtil.rotatePaint;
import static com.quarelia.util.ColorUtil.scaleAlpha;
import static com.quarelia.util.ColorUtil.shadeSubtle;
import static com.quarelia.util.ValueUtils.equalObjects;

public class RadialDialView extends ShapeView<RadialDialView,RadialDialStyle> {

	/**
	 * Geometry cached by layout(). Shapes are built around the origin, and angles are radians
	 * measured clockwise from twelve o'clock, because a positive rotation on screen turns up
	 * towards right.
	 */
	private Point2D.Float centrePoint;
	private float radius;
	private float dataSweep;
	private float faceSweep;
	private float dataStartAngle;
	private float faceStartAngle;
	/**
	 * Number of major ticks requested from the mapping, from stepCountFor.
	 */
	private int sampleCount;
	
	/**
	 * Union of handShape and hubShape, rotated and clipped as a whole when a hand is painted.
	 */
	private Shape handAndHubShape;
	private Shape handShape;
	private Shape hubShape;
	
	/**
	 * Whole pixels, at least 1, so the bezel band never vanishes on a small dial.
	 */
	private float bezelThickness;
	private Shape bezelOuterShape;
	private Shape faceShape;
	private Shape bezelShape;
	private Paint facePaint;
	private Paint markingsPaint;
	private Paint labelPaint;
	
	private static final int ZONE_ANGLE_SMALL = 15;
	private static final int ZONE_ANGLE_MEDIUM = 30;
	private static final int ZONE_ANGLE_LARGE = 60;
	private static final int ZONE_ANGLE_XLARGE = 90;
	/**
	 * The same four values are used as radius thresholds in stepCountFor.
	 */
	public static final int[] ANGLE_STEPS = new int[]{ZONE_ANGLE_SMALL, ZONE_ANGLE_MEDIUM, ZONE_ANGLE_LARGE, ZONE_ANGLE_XLARGE};
	
	private RadialDialView(final Object value) {
		super(value);
	}

	RadialDialView(final Object value, final DialModel model, final Rectangle2D.Float fitBounds, final RadialDialStyle style) {
		super(value, model, fitBounds, style);
	}

	/**
	 * Uses the value-only constructor.
	 */
	@Override protected ViewNode newInstance() {
		return new RadialDialView(value);
	}

	
	
	@Override protected Shape getShape() {
		// Without a style no geometry can be derived, so an empty rectangle is returned.
		if (style==null)
			return new Rectangle(0,0,0,0);
		ensureLayout();
		final Rectangle outlineBounds = fitBounds.getBounds();
		
		// Pads the fit bounds by a tenth of the radius on each side. For example, radius 100 grows
		// the rectangle by 10 pixels on each edge.
		final int grow = (int)(this.radius*0.1);
		outlineBounds.grow(grow,grow);
		return outlineBounds;
	}
	
	
	
	/**
	 * Picks a major tick count from the radius, with the ANGLE_STEPS values as radius thresholds,
	 * scaled by the data sweep relative to 0.7 of a circle. For example, radius 40 with proportion
	 * 0.75 gives (int)(5*0.75/0.7) = 5. A radius of 90 or more always gives 10.
	 */
	public static int stepCountFor(final float radius, final float dataProportionOfFullCircle) {
		if (radius < ZONE_ANGLE_SMALL)
			return (int)(1*dataProportionOfFullCircle/0.7);
		if (radius < ZONE_ANGLE_MEDIUM)
			return (int)(2*dataProportionOfFullCircle/0.7);
		if (radius < ZONE_ANGLE_LARGE)
			return (int)(5*dataProportionOfFullCircle/0.7);
		if (radius < ZONE_ANGLE_XLARGE)
			return (int)(8*dataProportionOfFullCircle/0.7);
		return 10;
	}
	
	
	
	/**
	 * Must finish before any paint method runs, since all of them read the shapes and paints set
	 * here.
	 */
	@Override protected void layout() {
		super.layout();
		
		centrePoint = new Point2D.Float(fitBounds.x + fitBounds.width*style.centreX,
									   (fitBounds.y + fitBounds.height*style.centreY));
		
		
		// Taking the smaller of the two scaled extents keeps the circle inside the fit bounds on
		// both axes.
		radius = Math.min((fitBounds.width*style.radiusProportionX),
									   (fitBounds.height*style.radiusProportionY));
		
		dataSweep = style.dataProportionOfFullCircle * 2*(float)Math.PI;
		// Centres the sweep on twelve o'clock. For example, proportion 0.75 gives a sweep of 1.5π
		// (270 degrees), starting at -135 degrees.
		dataStartAngle = -dataSweep/2;
		
		faceSweep = style.faceProportionOfFullCircle * 2*(float)Math.PI;
		faceStartAngle = -faceSweep/2;
		
		sampleCount = stepCountFor(radius,style.dataProportionOfFullCircle);
		
		handShape = createHandShape();
		hubShape = createCentreCircle();
		
		
		
		// Create actual hand shape with both body and hub:
		final Area handAndHubShape = new Area(this.handShape);
		handAndHubShape.add(new Area(this.hubShape));
		this.handAndHubShape = handAndHubShape;
		
		
		// Outer edge of face includes bezel, taken as normal distance from face edge:
		bezelThickness = (int) Math.max(1,(radius * style.bezelWidth));
		buildFaceShapes();
		
		
		
		// Face is linear gradient from top to bottom:
		{
			facePaint = style.faceBackground;
			// A gradient is built only when the two colours differ. It needs faceShape's bounds,
			// so it has to follow buildFaceShapes.
			if (!equalObjects(style.faceBackground,style.faceBackgroundTop)) {
				final Rectangle bounds = faceShape.getBounds();
				facePaint = new GradientPaint(
						bounds.x, bounds.y, style.faceBackgroundTop,
						bounds.x, bounds.y+bounds.height, style.faceBackground,
						true);
			}
			Paint markingsPaint = style.markingsBackground;
			if (!equalObjects(style.markingsBackground,style.markingsBackgroundTop)) {
				final Rectangle bounds = faceShape.getBounds();
				markingsPaint = new GradientPaint(
						bounds.x, bounds.y, style.markingsBackgroundTop,
						bounds.x, bounds.y+bounds.height, style.markingsBackground,
						true);
			}
			// Both paints share the markings background and overlay their own colour on it.
			this.markingsPaint = overlayPaint(markingsPaint, style.markingsColor);
			this.labelPaint = overlayPaint(markingsPaint, style.labelTextColor);
		}
	}
	
	
	
	private Ellipse2D.Float createCentreCircle() {
		final float r = radius*style.centreHandCircleRadius;
		return new Ellipse2D.Float(-r, -r, r*2, r*2);
	}
	
	
	
	/**
	 * Builds a tapered quadrilateral. Because handLength equals the tip distance, the base corners
	 * lie at y=0 and the tip edge at y=-a, so the hand points straight up from the centre,
	 * -b2..+b2 wide at the base and -b1..+b1 at the tip.
	 */
	private Shape createHandShape() {
		final GeneralPath shape = new GeneralPath();
		final float a = radius*style.handTipRadius;
		final float b1 = radius*style.handWidthAtTip/2;
		final float b2 = radius*style.handWidthAtBase/2;
		// Base of the hand sits at the centre:
		final float handLength = a;
		final float startAtFn = 0;
		shape.moveTo(-b1, -a);
		shape.lineTo(-b2, -(a-handLength));
		shape.lineTo(0, -(a-handLength+startAtFn));
		shape.lineTo(+b2, -(a-handLength));
		shape.lineTo(+b1, -a);
		shape.lineTo(-b1, -a);
		return shape;
	}
	
	
	
	private Shape rotateAndClip(final Shape shape, final DialPosition dialPosition) {
		// Position fraction 0.5 maps to dataStartAngle + 0.5*dataSweep = 0, which is straight up.
		final float dataRadiansFromStart = dataStartAngle + dialPosition.fractional * dataSweep;
		final Shape d2 = new GeneralPath(shape).createTransformedShape(AffineTransform.getRotateInstance(dataRadiansFromStart));
		
		// Clip to within face, since handAndHubShape may move outside the bezel:
		final Area area = new Area(d2);
		area.intersect(new Area(faceShape));
		return area;
	}
	
	
	
	/**
	 * Derives faceShape, bezelOuterShape and bezelShape. The face radius is shrunk by the bezel
	 * thickness, bezelGrow and a small gap, then grown again by bezelGrow, so the bezel stroke
	 * sits on its edge. For example, radius 100, faceRadiusEnd 1 and bezel thickness 5 give
	 * 100-1-5-bezelGrow-0.2 before growing.
	 */
	private void buildFaceShapes() {
		// Bezel has thickness of bezelThickness, and extra for "grow":
	
		final float bezelGrow = radius*style.bezelGrow;
		
		// Small gap between bezel and face:
		final float faceEdgeGap = radius*0.002f;
		
		// Inner face radius excludes gap between bezel and face:
		final float faceRadius = (radius*style.faceRadiusEnd - 1 - bezelThickness - bezelGrow - faceEdgeGap);
		
		// Arc2D measures degrees counter-clockwise from three o'clock, so 90 minus the
		// clockwise-from-top start converts it. The negative extent sweeps clockwise, matching the
		// rotation convention used by the hand.
		this.faceShape = new Arc2D.Float(-faceRadius, -faceRadius, faceRadius*2,faceRadius*2, 90-(float)Math.toDegrees(faceStartAngle), (float)-Math.toDegrees(faceSweep), Arc2D.PIE);
		if (style.faceRadiusStart>0) {
			final Area faceAndCentreHole = new Area(this.faceShape);
			final float faceCentreRadius = radius*style.faceRadiusStart;
			final Shape faceCentreHole = new Ellipse2D.Float(-faceCentreRadius, -faceCentreRadius, faceCentreRadius*2,faceCentreRadius*2);
			faceAndCentreHole.subtract(new Area(faceCentreHole));
			faceShape = faceAndCentreHole;
			// The centre hole is cut only when faceRadiusStart is positive, and the result is
			// simplified before it is stroked below.
			faceShape = new SimplifiedPath(faceShape,new ArrayList()).simplify(0.001f,new ArrayList(),new ArrayList());
		}
		
		
		
		// Slightly enlarge face size to extend under bezel:
		{
			final Area enlargedFace = new Area(faceShape);
			// A stroke of width 2*bezelGrow reaches bezelGrow beyond the outline, so adding it
			// grows the face outward by bezelGrow.
			final Shape enlargement = new BasicStroke(bezelGrow*2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER).createStrokedShape(faceShape);
			enlargedFace.add(new Area(enlargement));
			faceShape = enlargedFace;
		}
		
		
		
		final Area b = new Area();
		// A stroke of width 2*bezelThickness straddles the face edge. After the face is subtracted
		// below, only the outer band of thickness bezelThickness is left as the bezel.
		final Shape B = new BasicStroke(bezelThickness*2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER).createStrokedShape(faceShape);
		b.add(new Area(B));
		this.bezelOuterShape = b;
		
		
		// Bezel shape is the outer shape minus face shape:
		final Area a = new Area(bezelOuterShape);
		a.subtract(new Area(faceShape));
		this.bezelShape = new GeneralPath(a);
	}

	
	
	@Override protected void paintContent(final Graphics2D g) {
		// A zero or negative radius means there is nothing drawable.
		if (radius<=0)
			return;
		
		// All shapes are built around the origin, so painting happens in centre-relative
		// coordinates, undone by the final translate.
		g.translate(centrePoint.x, centrePoint.y);
		
		paintFace(g);
		paintZones(g);
		paintHighlightHand(g, anchor.highlightPosition);
		paintUnbrushedHand(g,anchor.unbrushedPosition);
		paintMarkings(g);
		paintCurrentValueLabel(g,anchor.currentPosition);
		paintHand(g,anchor.currentPosition);
		{
			// Blend over face for current zone (if at valid position):
			if (anchor.findZone(anchor.currentPosition) != null) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
				paintZone(g, anchor.findZone(anchor.currentPosition), true, false, true);
				g.setComposite(AlphaComposite.SrcOver);
			}
		}
		paintMainLabel(g);
		// The bezel is painted after the face, hand and labels so it covers anything drawn under
		// its edge.
		paintBezel(g);
		
		final DialAlert alert = anchor.getActiveAlert();
		if (alert!=null)
			paintAlertLabel(g,alert.alertLabel,alert.alertColor);
		// Every alert draws an indicator. Only the one returned by getActiveAlert gets the throb
		// animation.
		for (final DialAlert a: anchor.alerts) {
			final boolean active = (a==alert);
			paintAlertIndicator(g,a.alertPosition,active);
		}
		
		
		g.translate(-centrePoint.x, -centrePoint.y);
	}
	
	
	
	private void paintFace(final Graphics2D g) {
		g.setPaint(facePaint);
		g.fill(faceShape);
	}
	
	
	
	private void paintZones(final Graphics2D g) {
		final DialZone2 currentZone = anchor.findZone(anchor.currentPosition);
		
		// Paints a reversed copy, so zones earlier in the list end up on top and the model's list
		// is left unchanged. The current zone is skipped here and painted last with emphasis.
		final List<DialZone2> zones = new ArrayList(anchor.zones);
		Collections.reverse(zones);
		for (final DialZone2 zone : zones)
			if (currentZone != zone)
				paintZone(g,zone,false,true,true);
		
		// Paint current zone last:
		if (currentZone != null)
			paintZone(g, currentZone, true, true, true);
	}
	
	
	
	private void paintZone(final Graphics2D g, final DialZone2 zone, final boolean current, final boolean paintZoneArea, final boolean paintLabel) {
		// Clip zone limits into range:
		final float start = zone.start.fractional;
		final float end = zone.end.fractional;
		// Skips inverted zones and zones lying wholly outside 0..1, then clamps the rest. For
		// example, start -0.2 and end 0.4 become 0..0.4, with the label at mid 0.2 and sweep 0.4.
		if (start>end)
			return;
		if (start>1)
			return;
		if (end<0)
			return;
		
		final float clStart = Math.max(0,start);
		final float clEnd = Math.min(1,end);
		// A null colour is painted as black, and paintZoneArea treats such zones as outline-only.
		final Color color = zone.color==null? Color.BLACK : zone.color;
		
		
		if (paintZoneArea)
			paintZoneArea(g, zone, current, clStart, clEnd, color);
		
		
		if (paintLabel) {
			// Zone label:
			{
				if (current) {
					g.setColor(interpolate(color,Color.BLACK,0.8f));
				}
				else
					g.setColor(interpolate(color,Color.BLACK,0.5f));
				final float mid = (clStart+clEnd)/2;
				final float sweep = clEnd - clStart;
				paintZoneLabel(g, mid, sweep, zone.label, current);
			}
		}
	}
	
	
	
	private void paintZoneArea(final Graphics2D g, final DialZone2 zone, final boolean current, final float start_fn, final float end_fn, final Color color) {
		// A zero-width zone becomes a radial line between the zone radii, three times as thick and
		// at full colour when current.
		if (start_fn==end_fn) {
			final Line2D.Float l2 = new Line2D.Float(0,-radius*style.zoneRadiusEnd,0,-radius*style.zoneRadiusStart);
			final Shape l3 = AffineTransform.getRotateInstance(dataStartAngle+start_fn*dataSweep).createTransformedShape(l2);
			if (current) {
				g.setColor(color);
				g.setStroke(new BasicStroke(radius*style.zoneOutlineWidth*3));
				g.draw(l3);
				return;
			}
			g.setColor(interpolate(Color.WHITE,color,style.zoneStrength));
			g.setStroke(new BasicStroke(radius*style.zoneOutlineWidth));
			g.draw(l3);
			return;
		}
		
		final float outerRadius = radius*style.zoneRadiusEnd;
		// Builds a ring sector: a pie wedge over the clamped span, minus the disc inside
		// zoneRadiusStart.
		final Area arcOuter = new Area(new Arc2D.Float(-outerRadius,-outerRadius,outerRadius*2,outerRadius*2,90-(float)Math.toDegrees(dataStartAngle+start_fn*dataSweep),(float)-Math.toDegrees((end_fn-start_fn)*dataSweep),Arc2D.PIE));

		final float innerRadius = radius*style.zoneRadiusStart;
		final Area zoneShape = new Area(new Ellipse2D.Float(-innerRadius,-innerRadius,innerRadius*2,innerRadius*2));
		arcOuter.subtract(zoneShape);
	
		final Shape simpl = new SimplifiedPath(arcOuter,new ArrayList()).simplify(0.001f,new ArrayList(),new ArrayList());
		
		
		// Outline only for uncoloured zones, otherwise fill and outline:
		{
			// Uncoloured zones are outlined only. Coloured zones are filled with the colour faded
			// toward white by zoneStrength and outlined slightly darker, using whatever stroke is
			// already set on the graphics.
			final float zoneStrength = current? style.zoneStrengthActive : style.zoneStrength;
			if (zone.color==null) {
				g.setColor(interpolate(Color.WHITE,color,zoneStrength));
				g.setStroke(new BasicStroke(radius*style.zoneOutlineWidth));
				g.draw(simpl);
				return;
			}
			final Color interiorColor = interpolate(Color.WHITE,zone.color,zoneStrength);
			g.setColor(interiorColor);
			g.fill(simpl);
			g.setPaint(darken(interiorColor,0.9f));
			g.draw(simpl);
		}
	}
	
	
	
	/**
	 * Fits the label into a box centred on the zone's middle angle and spanning the zone band
	 * radially. Its width is an arc length with the sweep capped at 0.25. For example, radius 100,
	 * zone radii 0.6 and 0.8, proportion 0.75 and sweep 0.1 give 140*π*0.75*0.1 ≈ 33 pixels.
	 */
	private void paintZoneLabel(final Graphics2D g, final float normalizedMid, final float normalizedSweep, final String label, boolean current) {
		if (label==null)
			return;
		final float angle = dataStartAngle+normalizedMid*dataSweep;
		g.rotate(angle);
		
		final float rmid = 2*radius*((style.zoneRadiusStart+style.zoneRadiusEnd)/2);
		final float arcLength = (float) (rmid*Math.PI*style.dataProportionOfFullCircle*Math.min(0.25f, normalizedSweep));
		final Rectangle rect = new Rectangle((int)(-arcLength/2),(int)-(radius*style.zoneRadiusEnd),(int)arcLength,(int)(radius*(style.zoneRadiusEnd-style.zoneRadiusStart)));
		final TextFlowLayout t = new TextFlowLayout(rect, new Point(0,rect.y+rect.height/2), true, 1,
				deriveStyledFont(current? Font.BOLD : Font.PLAIN, radius * style.zoneLabelFontSize));
					
		final WrappedText wrapped = new FontResolver(t,false).resolve(label);
		if (wrapped != null) {
			wrapped.ellipsize();


			if (wrapped.hasLayouts()) {
				final Rectangle b = wrapped.getBounds();
				   
				// Past roughly ±90 degrees the text would be upside down, so it is turned 180
				// degrees about its own centre and then turned back.
				if (angle>1.5708963267948965 || angle<-1.5708963267948965)
					g.rotate(Math.PI,b.getCenterX(),b.getCenterY());
				g.fill(wrapped.getOutline());
				if (angle>1.5708963267948965 || angle<-1.5708963267948965)
					g.rotate(-Math.PI,b.getCenterX(),b.getCenterY());
			}
		}
		g.rotate(-angle);
	}
	
	
	
	/**
	 * Draws a translucent hand at a secondary position, tinted from the default colour with a
	 * darker outline. It is skipped when the position is null or off the face.
	 */
	private void paintHighlightHand(final Graphics2D g, final DialPosition position) {
		if (!isOnFace(position))
			return;
		
		final Shape shape = rotateAndClip(handAndHubShape, position);
		
		g.setColor(scaleAlpha(ColorStyle.defaultColor, style.highlightHandAlpha));
		g.fill(shape);
		
		g.setStroke(new BasicStroke(1));
		g.setColor(scaleAlpha(midpoint(ColorStyle.defaultColor,Color.BLACK), style.highlightHandAlpha));
		g.draw(shape);
	}
	
	
	
	private void paintUnbrushedHand(final Graphics2D g, final DialPosition position) {
		if (!isOnFace(position))
			return;
		g.setColor(scaleAlpha(Color.BLACK, style.unbrushedHandAlpha));
		g.fill(rotateAndClip(handAndHubShape, position));
	}
	
	
	
	/**
	 * Accepts only non-null positions whose fraction lies within 0..1 inclusive.
	 */
	private boolean isOnFace(final DialPosition position) {
		if (position==null)
			return false;
		
		if (position.fractional<0)
			return false;
		
		if (position.fractional>1)
			return false;
		
		return true;
	}
	
	
	
	/**
	 * Asks the mapping for major ticks across the full dial, draws each with its label, then fills
	 * in minor ticks between each pair of neighbours.
	 */
	private void paintMarkings(final Graphics2D g) {
		if (anchor.mapping==null)
			return;
		
		final DialPosition[] fractionalPositions = anchor.mapping.createTicks(anchor.fullDial.start, anchor.fullDial.end, sampleCount);
		if (fractionalPositions.length==0)
			return;

		final float txtRadius = radius * style.markingTextEndRadius;
		if (fractionalPositions.length==1)
			paintMajorMarking(g,txtRadius*dataSweep,fractionalPositions[0],1, null);
		final float txtAngle = Math.abs((fractionalPositions[fractionalPositions.length-1].fractional * dataSweep) - (fractionalPositions[0].fractional * dataSweep));
		final float normalizedStep = Math.abs(fractionalPositions[fractionalPositions.length-1].fractional - fractionalPositions[0].fractional)/(fractionalPositions.length-1);
		// Label width is the arc at the text radius between the first and last tick, divided by
		// the tick count. For example, a span of 0..1 with a 1.5π sweep, text radius 80 and 6
		// ticks gives about 62.8 pixels.
		final float maxTxtWidth = txtAngle * txtRadius/fractionalPositions.length;
		
		
		
		// Holds the most recently drawn label shape, so each label is checked only against the
		// last one actually shown.
		Shape clash = null;
		for (int i=0; i<fractionalPositions.length; i++) {
			final DialPosition fractionalPosition = fractionalPositions[i];
			
			// Major markings from the second on; the first is drawn after the second:
			if (i>0) {
				
				{
					final Shape clash2 = paintMajorMarking(g,maxTxtWidth,fractionalPosition,normalizedStep, clash);
					if (clash2!=null)
						clash = clash2;
					if (i==1)
						paintMajorMarking(g,maxTxtWidth,fractionalPositions[0],normalizedStep, clash2);
				}
			
				// Minor marks between
				if (i!=0) {
					final DialPosition start = fractionalPositions[i-1];
					final DialPosition end = fractionalPosition;
					// Requests five sub-ticks per interval and uses only the interior ones, since
					// the ends coincide with the major marks.
					final DialPosition[] fractionalPositions2 = anchor.mapping.createTicks(start,end, 5);
					if (fractionalPositions2.length>2) {
						// paintMinorMarking draws with this stroke, so it has to be set first.
						g.setStroke(new BasicStroke((int) Math.max(1,radius * style.minorMarkingsLineWidth)));
						for (int j=1; j<fractionalPositions2.length-1; j++) {
							float fractionalAngle = fractionalPositions2[j].fractional;
							
							// Skip minor marks at or beyond the neighbouring major marks
							if (fractionalAngle<=start.fractional || fractionalAngle>=end.fractional)
								continue;
							paintMinorMarking(g, fractionalAngle);
						}
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Returns the label's shape in dial coordinates, or null when no label was drawn, so the
	 * caller can test overlap between neighbours at different angles.
	 */
	private Shape paintMajorMarking(final Graphics2D g, final float maxTxtWidth, final DialPosition fractionalPosition, final float normalizedStep, final Shape clash) {
		float fn = fractionalPosition.fractional;
		DialPosition dialPosition = fractionalPosition;
		boolean drawLine = true;
		// An out-of-range tick is clamped to the nearer end and its value recreated from that
		// fraction. Its line is drawn only if its label is.
		if (fn>1 || fn<0) {
			if (anchor.mapping==null)
				return null;
			fn = fn>1? 1 : 0;
			dialPosition = anchor.mapping.createValueFromFraction(fn);
			drawLine = false;
		}

		final float angle = dataStartAngle + fn*dataSweep;
		g.rotate(angle);
		Shape mainShape = null;
		if (dialPosition.text != null) {

			final TextFlowLayout t = new TextFlowLayout(
					new Rectangle((int)(-maxTxtWidth/2),(int) -(radius*style.markingTextEndRadius), (int) maxTxtWidth, (int) (radius*(style.markingTextEndRadius-style.markingTextStartRadius))),
					new Point(0,(int)-(radius*style.markingTextAnchorRadius)), true, 1, true, false, true, RenderHints2.create(true, true),
					getScaledFont(radius * style.majorMarkingFontSize), true, false, false);

			g.setPaint(rotatePaint(labelPaint,angle));
			final WrappedText wrapped = new FontResolver(t,false).resolve(dialPosition.text);
			// The label is drawn only when isOverflowed reports true.
			if (wrapped != null && wrapped.isOverflowed()) {
				Rectangle b = wrapped.getBounds();
				// Rotating the bounds into the unrotated dial frame makes shapes from different
				// ticks comparable.
				mainShape = AffineTransform.getRotateInstance(angle).createTransformedShape(b);
				
				// Check not clashing with neighbour's main shape:
				boolean clashes = false;
				if (clash!=null) {
					final Area a = new Area(clash);
					a.intersect(new Area(mainShape));
					if (!a.isEmpty())
						clashes = true;
				}
				if (!clashes) {
					if (angle>1.5708963267948965 || angle<-1.5708963267948965)
						g.rotate(Math.PI,b.getCenterX(),b.getCenterY());
					g.fill(wrapped.getOutline());
					if (angle>1.5708963267948965 || angle<-1.5708963267948965) {
						g.rotate(-Math.PI, b.getCenterX(),b.getCenterY());
					}
				}
				else
					mainShape = null;
			}
		}

		// Marking line; skipped for clamped out-of-range positions without a drawn label
		g.setPaint(rotatePaint(markingsPaint,angle));
		if (drawLine || mainShape!=null) {
			g.setStroke(new BasicStroke((int) Math.max(1,radius * style.majorMarkingsLineWidth)));
			g.draw(new Line2D.Float(0,-(radius*style.markingStartRadius),0,-(radius*style.markingEndRadius)));
		}
		g.rotate(-angle);
		
		return mainShape;
	}
	
	
	
	/**
	 * Ignores fractions outside 0..1 and relies on the caller's stroke.
	 */
	private void paintMinorMarking(final Graphics2D g, float fractionalAngle) {
		if (fractionalAngle>1 || fractionalAngle<0)
			return;

		final float minorAngle = dataStartAngle + fractionalAngle * dataSweep;
		g.rotate(minorAngle);
		g.setPaint(rotatePaint(markingsPaint,minorAngle));
		g.draw(new Line2D.Float(0,-(radius * style.markingStartRadius),0,-(radius * style.minorMarkingEndRadius)));
		g.rotate(-minorAngle);
	}
	

	
	private void paintBezel(final Graphics2D g) {
		
		// Border around face:
		g.setColor(style.bezelColor);
		g.fill(bezelShape);
	}
	
	
	
	private void paintMainLabel(final Graphics2D g) {
		if (anchor.label==null)
			return;
		// Dials with radius 40 or less have no main label.
		if (radius<=40)
			return;
		
		
		// The box is placed relative to the centre and scaled by the radius, and the text may wrap
		// to 10 lines.
		final Rectangle2D.Float dest = new Rectangle2D.Float();
		dest.x = style.mainLabelPositionX*radius;
		dest.y = style.mainLabelPositionY*radius;
		dest.width = style.mainLabelPositionWidth*radius;
		dest.height = style.mainLabelPositionHeight*radius;
		final TextFlowLayout t = new TextFlowLayout(
				dest.getBounds(), new Point((int)dest.getCenterX(),(int)dest.getCenterY()), true,10,
				getScaledFont(radius * style.mainDialLabelFontSize));
		final WrappedText wrapped = new FontResolver(t,false).resolve(anchor.label);
		if (wrapped!=null && wrapped.hasLayouts()) {
			wrapped.ellipsize();
			g.setPaint(blendPaintWith(facePaint,0.5f, Color.BLACK));
			wrapped.paintText(g);
		}
	}
	
	
	
	private void paintAlertLabel(final Graphics2D g, final String fullText, final Color alertColor) {
		if (fullText==null)
			return;
		// Shown only with a text, a triggered alert and a radius above 20.
		if (!anchor.hasTriggeredAlert())
			return;
		if (radius<=20)
			return;
		
		// The fit bounds are shifted into centre-relative coordinates, since the graphics are
		// already translated.
		final Rectangle dest = new Rectangle(fitBounds.getBounds());
		dest.x -= centrePoint.x;
		dest.y -= centrePoint.y;
		
		final float x = style.alertLabelAnchorPositionX * radius;
		final float y = style.alertLabelAnchorPositionY * radius;

		final TextFlowLayout t = new TextFlowLayout(
				dest, new Point((int) x, (int) y), true,1,
				deriveStyledFont(Font.BOLD, radius * style.alertLabelFontSize));
		final WrappedText wrapped = new FontResolver(t,false).resolve(fullText);
		// Requiring throbAmount above 0 also keeps the inverse scale from dividing by zero. The
		// scale is about the dial centre, so the label pulses toward and away from it.
		if (wrapped!=null && wrapped.hasLayouts() && throbAmount>0) {
			g.scale(throbAmount,throbAmount);
			g.setColor(scaleAlpha(Color.WHITE,style.alertLabelBgAlpha));
			g.fill(createLabelBackground(wrapped));
			g.setColor(alertColor);
			wrapped.paintText(g);
			g.scale(1/throbAmount,1/throbAmount);
		}
	}
	

	
	private void paintAlertIndicator(final Graphics2D g, final DialPosition alertPosition, final boolean active) {
		if (!isOnFace(alertPosition))
			return;
		// Only the active alert throbs. It widens the triangle by up to 0.15 of the face radius
		// and shifts its fill toward the alerted colour.
		final float throbAmount2 = active? throbAmount : 0;
		final float dataRadiansFromStart = dataStartAngle + alertPosition.fractional * dataSweep;
		final float faceRadius = radius*style.faceRadiusEnd;
		g.rotate(dataRadiansFromStart);
		
		final float lineWidth = faceRadius*style.alertIndicatorLineWidth;
		final float facetWidth = faceRadius*(style.alertIndicatorSpan + throbAmount2*0.15f);
		// Keeps the triangle's outer edge inside the face by half a line width plus one pixel. The
		// triangle points inward by facetHeight.
		final float y1 = faceRadius - (lineWidth/2) - 1;
		final float facetHeight = facetWidth*style.alertIndicatorHeightProp;
		final GeneralPath facetShape = new GeneralPath();
		facetShape.moveTo(-facetWidth/2,-y1);
		facetShape.lineTo(facetWidth/2,-y1);
		facetShape.lineTo(0,-(y1-facetHeight));
		facetShape.closePath();

		// Triangle outline is stroked, extending beyond the fill:
		final Shape outlineStroke = new BasicStroke(lineWidth*2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER).createStrokedShape(facetShape);
		final Area outline = new Area(outlineStroke);
		outline.intersect(new Area(faceShape));
		
		
		g.setColor(style.alertIndicatorLine);
		g.fill(outline);
		
		final Area fill = new Area(facetShape);
		fill.intersect(new Area(faceShape));
		g.setColor(interpolate(style.alertIndicatorFill,style.alertPositionFillWhenAlerted,throbAmount2));
		g.fill(fill);
		g.rotate(-dataRadiansFromStart);
	}
	
	
	
	private void paintCurrentValueLabel(final Graphics2D g, final DialPosition currentPosition) {
		if (!style.showCurrentValueLabel)
			return;
		if (currentPosition==null)
			return;
		if (currentPosition.text==null)
			return;

		String text = currentPosition.text;
		int maxLines = 1;
		// An off-face value gets the separator and the off-range message appended, and two lines
		// are allowed for it.
		if (!isOnFace(currentPosition)) {
			final String offRange = Messages.getString(textStrings[1]);
			text = text + textStrings[0] + offRange;
			maxLines = 2;
		}
		
		
		final Rectangle2D.Float dest = new Rectangle2D.Float();
		dest.x = style.currentValuePositionX * radius;
		dest.y = style.currentValuePositionY * radius;
		dest.width = style.currentValuePositionWidth * radius;
		dest.height = style.currentValuePositionHeight * radius;
		
		final TextFlowLayout t = new TextFlowLayout(
				dest.getBounds(), new Point((int)dest.getCenterX(),(int)dest.getCenterY()), true, maxLines,
				getScaledFont(radius * style.currentValueFontSize));
		final WrappedText wrapped = new FontResolver(t,false).resolve(text);
		if (wrapped==null)
			return;
		wrapped.ellipsize();
		if (!wrapped.hasLayouts())
			return;

		final RoundRectangle2D.Float background = createLabelBackground(wrapped);
		
		
		// Background, outline, shadow and text colours all move toward their alerted variants as
		// throbAmount rises. The outline comes from the face paint unless throbbing.
		g.setColor(interpolate(style.currentValBg,style.currentValBgWhenAlerted,throbAmount));
		g.fill(background);
		
		g.setStroke(new BasicStroke(radius*0.01f));
		
		
		Paint outline = blendPaintWith(facePaint,0.6f, Color.BLACK);
		if (throbAmount>0)
			outline = interpolate(style.currentValOutline,style.currentValOutlineWhenAlerted,throbAmount);
		g.setPaint(outline);
		g.draw(background);
		

		g.setColor(interpolate(style.currentValShadow,style.currentValBgWhenAlerted, throbAmount*0.5f));
		// The shadow offset is at least one pixel. For example, radius 100 gives 1 with no throb
		// and 2 at full throb.
		int shadowRadius = (int) Math.max(1, radius*(0.01f+throbAmount*0.01f));
		wrapped.paintAt(g,shadowRadius,shadowRadius);
		g.setColor(throbAmount>0 ? style.currentValFgWhenAlerted : style.currentValFg);
		wrapped.paintText(g);
	}
	
	
	
	/**
	 * Pads the text bounds by 7% of the radius horizontally and 4.5% vertically, shifts them down
	 * 1%, and rounds the corners by 30% of the shorter side. For example, radius 100 grows by 7
	 * and 4 and shifts by 1.
	 */
	private RoundRectangle2D.Float createLabelBackground(final WrappedText wrapped) {
		final Rectangle b = wrapped.getBounds();
		b.grow((int)(radius*0.07f),(int)(radius*0.045f));
		b.y += (int)(radius*0.01f);
		final RoundRectangle2D.Float background = new RoundRectangle2D.Float();
		background.setFrame(b);
		background.archeight = background.arcwidth = Math.min(b.width,b.height)*0.3f;
		return background;
	}
	
	
	
	private void paintHand(final Graphics2D g, final DialPosition currentPosition) {
		
		if (!isOnFace(currentPosition))
			return;
		
		Color zoneColor = null;
		
		final DialZone2 zone = anchor.findZone(currentPosition);
		if (zone!=null)
			zoneColor = zone.color;
		
		final Color handColor = style.handColor;
		// A value inside a zone gets its own outline thickness and an outline mixed further toward
		// the face shade (0.8 instead of 0.6).
		final float outlineThickness = zone==null? style.handOutline : style.handOutlineWhenHitZone;
		final float outlineColorFn = zone==null? 0.6f : 0.8f;
		
		// With this false, the fill is always style.handColor.
		final boolean fillWithZoneColor = false;
		final Color handFillColor = fillWithZoneColor && zoneColor!=null? zoneColor : handColor;
		
		
		
		final Shape shape = rotateAndClip(handAndHubShape, currentPosition);
		
		g.setColor(handFillColor);
		g.fill(shape);
		g.setStroke(new BasicStroke(radius*outlineThickness));
		g.setColor(interpolate(handFillColor,shadeSubtle(style.faceBackground),outlineColorFn));
		g.draw(shape);
	}
	
	// The inherited interpolate(ViewNode, double, boolean) hides the static import of ColorUtil's.
	private static Color interpolate(final Color from, final Color to, final float fraction) {
		return com.quarelia.util.ColorUtil.interpolate(from, to, fraction);
	}
	
	
	
	/**
	 * Two entries read by paintCurrentValueLabel: index 0 goes between the value text and the
	 * off-range message, and index 1 is the key passed to Messages.getString.
	 */
	private static final String[] textStrings;
	static {
		final String[] a = new String[2];
		
		// Installs a one-slot shared mapping cache during class initialisation.
		setMappingCache(new Bean[1]);
		
		// Encoded text: segments preceded by their length, each char XOR-ed with a rotating key
		String txt = "";
		int txtlen = txt.length();
		int segLen = 2;
		int txtind = -1;
		int aind = 0;
		if (txt.length() != 0) for (;;) {
			txtind++;
			final char[] ca = txt.substring(txtind, txtind+segLen).toCharArray();
			int j = 0;
			do {
				final int key;
				switch (j%7) {
					case 0:
						key = 23;
						break;
					case 1:
						key = 105;
						break;
					case 2:
						key = 33;
						break;
					case 3:
						key = 51;
						break;
					case 4:
						key = 66;
						break;
					case 5:
						key = 47;
						break;
					default:
						key = 73;
						break;
				}
				ca[j] ^= (82^key);
				j++;
			} while (j<ca.length);
			a[aind++] = new String(ca).intern();
			if ((txtind += segLen) >= txtlen)
				break;
			segLen = txt.charAt(txtind);
		}
		
		textStrings = a;
	}
	
	
	
	/**
	 * Static and shared by every instance. The field below has no initialiser, so the array set
	 * from the static block is kept.
	 */
	public static void setMappingCache(final Bean[] mappingCache) { RadialDialView.mappingCache = mappingCache; }
	public static Bean[] getMappingCache() { return mappingCache; }
	private static Bean[] mappingCache;

}
