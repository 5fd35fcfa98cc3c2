/*
 * Draws a radar chart with one spoke for each item of the breakdown selection that the filter
 * holds. The constructor builds one PieSliceFill and the label texts for each spoke. onUpdate then
 * works out the radii, the centre, the spoke area and the spoke lines from the element bounds.
 * onInit, and each later onUpdate, builds the wrapped labels and the RadarPainter that draws rings
 * and grid. spokePoint turns a spoke index and a 0..1 fraction into a point, either around the
 * centre at spokeAngle or up a column of spokeArea. Painting happens in the stacked pass, and hit
 * testing records the hovered spoke that getValueText reports.
 */
package com.quarelia.standardviews;

import com.quarelia.BreakdownLevel;
import com.quarelia.Measure;
import com.quarelia.MeasureTerm;
import com.quarelia.RuntimeFlags;
import com.quarelia.Term;
import com.quarelia.TermSource;
import com.quarelia.TextFlowLayout;
import com.quarelia.ValueSource;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AxisSide;
import com.quarelia.standardviews.common.azalea.AxisUtil;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ColorSource;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.ItemSelection;
import com.quarelia.standardviews.common.azalea.AzaleaSingleMeasureOptions;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntRectangle;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.text.Format;

/**
 * spokes and every per-spoke array stay null when the filter has no breakdown entry; paintSpokes,
 * onAttached and onDetached check spokes for that before looping.
 */
public class RadarChart extends OverlayLabelView {

	/**
	 * Circle of radius outerRadius around the midpoint of the bounds, not the possibly shifted
	 * centre; innerCircle uses spokeRadius and is the layout handed to the ring painter.
	 */
	Ellipse2D.Float outerCircle;
	Ellipse2D.Float innerCircle;
	/**
	 * chartBounds is the element bounds trimmed by small margins in onUpdate; spokeArea is
	 * chartBounds minus a top band kept for labels, and vertical spokes are laid out in it.
	 */
	Rectangle chartBounds;
	Rectangle spokeArea;
	/**
	 * Length of a spoke at fraction 1: equal to outerRadius without labels, smaller when labels
	 * need a ring outside the spokes.
	 */
	float spokeRadius;
	float outerRadius;
	/**
	 * Null until the first onUpdate with a non-empty unit; onInit and paintSpokes do nothing while
	 * it is null.
	 */
	private Point2D.Float centre;
	
	/** The number of spokes in the chart */
	int spokeCount = 0;

	/** The index of the breakdown entry in the filter */
	int breakdownIndex;

	/** The laid-out label of each spoke. */
	com.quarelia.WrappedText[] labels = null;

	/** True if the corresponding label should be hidden. Null if no overlaps. */
	boolean[] labelHidden = null;

	/** The name to display for each spoke. Length is always spokeCount. Items are null if not used for that spoke. */
	String[] spokeLabels = null;

	/** The value to display for each spoke. Length is always spokeCount. Items are null if not used for that spoke. */
	String[] spokeValues = null;

	/**
	 * Set when any spoke's term is a MeasureTerm; setUseValueLabels acts only when it is set.
	 */
	private boolean hasMeasureSpokes = false;

	/** The suffixes that are drawn after each of the labels. */
	String[] spokeSuffixes = null;

	/** The spokes. */
	private final PieSliceFill[] spokes;

	/** -1 if none */
	private int hoveredSpoke = -1;

	/**
	 * One Line2D per spoke from fraction 0 to 1 without padding, rebuilt on each onUpdate and used
	 * by hitSpoke.
	 */
	Shape[] spokeLines = null;
	private OverlayPainter2 gridPainter;
	Format format;

	/**
	 * Fraction of the outer radius kept free around the spokes for the labels.
	 */
	private float innerRatio = 0.08f;

	/**
	 * Lower bound in pixels for one label line before LABEL_PADDING is added, so a label band is
	 * at least 22 pixels high.
	 */
	private static final int MIN_LABEL_HEIGHT = 14;
	private static final int LABEL_PADDING = 8;
	/**
	 * Set from the visibility of the element related to the first measure in setupRingPainter;
	 * while false the overlay is skipped.
	 */
	boolean drawOverlay;
	public double minValue = Double.MAX_VALUE;
	public double maxValue = Double.MIN_VALUE;
	private RadarPainter ringPainter;

	public Format labelFormat;

	/**
	 * Padding along each spoke, as a fraction of its length.
	 */
	private final float horizontalPad = 0.025f;
	/**
	 * Offset at the base of a spoke: the pad only when padSpokesAtCenter is set, else 0. The pad
	 * at the tip always applies; see spokePoint.
	 */
	private final float horizontalPadUsed = !getMeasures().radarOptions.padSpokesAtCenter ? 0 : horizontalPad;

	private final float verticalPad = 0.01f;
	private final float verticalPadUsed = !getMeasures().radarOptions.padSpokesAtCenter ? 0 : verticalPad;

	/**
	 * Set by onInit once labels and ring painter first exist; after that each onUpdate rebuilds
	 * them for the new bounds.
	 */
	private volatile boolean initialised = false;

	/**
	 * Stays true when the filter has no off-value entry; otherwise the constructor sets it.
	 */
	public boolean compact = true;

	/** Where the painter last placed the spoke label: its anchor point and its area. */
	private Point labelAnchor;
	private Rectangle labelArea;

	public void setLabelAnchor(final Point labelAnchor) {
		this.labelAnchor = labelAnchor;
	}

	public void setLabelArea(final Rectangle labelArea) {
		this.labelArea = labelArea;
	}

	/** The colour the radar's shapes are filled with (half transparent): the chart's fill colour. */
	public java.awt.Color getBaseColor() {
		return context.fillColor;
	}

	public RadarChart(AzaleaLayerRef layer, ColorSource colorSource, Format f) {
		super(layer, colorSource);

		// Without a breakdown entry the constructor stops here, so spokeCount stays 0 and no grid
		// painter is created.
		breakdownIndex = context.filter.findIndex(FlagCodes.extraValueC);
		if ( breakdownIndex < 0 ) {
			spokes = null;
			return;
		}

		format = f;
		
		int offPos = context.filter.findIndex(FlagCodes.offValue);
		if ( offPos >= 0)
		{
			ItemSelection offItems = context.model.selection.getValueAt(getUnit(), offPos);
			// Compact below 300 off-value items: 299 items keeps it true, 300 makes it false.
			compact = offItems.count < 300;
		}
		
		
		
		ItemSelection extra = context.model.selection.getValueAt(getUnit(), breakdownIndex);
		// One spoke per item of the breakdown selection; every per-spoke array is given this
		// length.
		spokeCount = extra.count;

		spokes = new PieSliceFill[spokeCount];

		labels = new com.quarelia.WrappedText[spokeCount];
		spokeLabels = new String[spokeCount];
		spokeValues = new String[spokeCount];
		spokeSuffixes = new String[spokeCount];
		spokeLines = new Shape[spokeCount];

		Attribute2 spokeAttribute = getUnit();
		for ( int i = 0; i < spokeCount; i++ ) {
			Attribute2 value = extra.mapItem(spokeAttribute, i);

			Term term = value.getTerm();
			String id = "";
			// Measure spokes get both a name and a value text from the measure options; other
			// terms get only a name, so their spokeValues entry stays null.
			if(term instanceof MeasureTerm)
			{
				hasMeasureSpokes = true;
				// Calculated values count when the parent context has them, or when the first
				// layered breakdown level limits values using other; the flag changes the built
				// texts.
				boolean hasCalculatedValues = getParentElement().context.hasCalculatedValues() || (hasBreakdown() && getMeasures().paning.layeredBreakdown.levels.get(0).limitValuesUsingOther);
				Measure measure = getMeasures().measures.measures.get(((MeasureTerm) term).getMeasureId());
				if(measure.field != null)
				{
					id = measure.field.fieldName;
				}
				AzaleaSingleMeasureOptions mOpt = getMeasures().measures.measures.get(((MeasureTerm) term).getMeasureId());
				String label = mOpt.buildLabel(false, hasCalculatedValues, true);
				String value1 = mOpt.buildLabel(false, hasCalculatedValues, false);
				spokeLabels[i] = label;
				spokeValues[i] = value1;
			}
			else
			{
				TermSource source = term.getSource();
				if(source instanceof ValueSource)
				{
					id = ((ValueSource) source).getValue4();
				}
				spokeLabels[i] = term.format(false, true, Integer.MAX_VALUE , getMeasures().measures.measures);
			}
			// id is the measure's field name, the ValueSource value, or empty when neither
			// applies.
			spokes[i] = new PieSliceFill(this, value, i, getMeasures().radarOptions.colourSpokes,
					id);
		}
		

		gridPainter = new OverlayPainter2(this);

	}

	/** The element's pixel bounds (set by its layout) as a rectangle. */
	private static Rectangle toRectangleBounds(IntRectangle bounds) {
		return bounds.toRectangle();
	}

	@Override
	public void onUpdate() {

		super.onUpdate();

		if (getUnit().isEmpty())
			return;

		Rectangle convertedBounds = toRectangleBounds(bounds);
		chartBounds = (Rectangle) convertedBounds.clone();

		// The radius starts from the smaller side, is halved only with two or more spokes, then
		// shrinks by innerRatio. For example, 400x300 bounds with 6 spokes give 300 / 2 * 0.92 =
		// 138.
		outerRadius = Math.min(convertedBounds.width, convertedBounds.height);
		if ( spokeCount >= 2 )
			outerRadius /= 2;
		outerRadius *= (1 - innerRatio);

		float lpad = 0.02f;
		float bpad = 0.08f;
		// Takes 1% of the width off each side and 2% of the height off the top, keeping 96% of the
		// height: 400x300 bounds at the origin become (4, 6, 392, 288).
		chartBounds.setBounds((int) (chartBounds.x + chartBounds.width * (lpad) / 2), (int) (chartBounds.y + chartBounds.height * 0.08f / 4), (int) (chartBounds.width * (1 - lpad)),
				(int) (chartBounds.height * (1 - bpad / 2)));

		com.quarelia.Breakdown field = getMeasures().breakdownSplits.levels.get(0);
		// Labels take room when the first breakdown level's labelled flag is unset or true, or
		// when either range-label option is on.
		boolean hasLabels = (field.labelled == null || field.labelled == true) || getMeasures().radarOptions.showRangeLabelOnSpokes || getMeasures().radarOptions.showDataRangeLabelOnSpokes;
		if ( hasLabels ) {
			// Adjustments for labels
			spokeRadius = outerRadius * (1 - innerRatio);
			int buffer = 2;
			Rectangle2D maxCharBounds = getMeasures().getLabelFont().getMaxCharBounds(new FontRenderContext(new AffineTransform(), false, false));
			int h = MIN_LABEL_HEIGHT;
			h = Math.max(h, (int) maxCharBounds.getHeight() + buffer);
			h += LABEL_PADDING;

			// With outerRadius 138, spokeRadius is 126.96, a gap of about 11 pixels; that is below
			// the 22-pixel minimum h, so spokeRadius drops to 116.
			if ( outerRadius - spokeRadius < h ) { // outside ring has become too small for labels to be visible
				spokeRadius = outerRadius - h;
			}

			// The label band at the top of chartBounds is at least innerRatio of its height and h
			// per label line, with two lines when range labels are shown; spokeArea is what lies
			// below it.
			int minInnerRadius = (int) (chartBounds.height * innerRatio);

			int numRequired = 1;
			if ( getMeasures().radarOptions.showRangeLabelOnSpokes || getMeasures().radarOptions.showDataRangeLabelOnSpokes )
				numRequired = 2;

			if ( minInnerRadius < h * numRequired ) {
				minInnerRadius = h * numRequired;
			}
			spokeArea = new Rectangle(chartBounds.x, chartBounds.y + minInnerRadius, chartBounds.width, chartBounds.height - minInnerRadius);
		}
		else {
			spokeRadius = outerRadius;
			spokeArea = chartBounds;
		}

		// The centre is the midpoint of the untrimmed bounds. Half-moon charts and charts with two
		// or fewer spokes have only upward spokes, so the centre moves down by half the spoke
		// radius.
		float centerX = convertedBounds.x + convertedBounds.width / 2f;
		float centerY = convertedBounds.y + convertedBounds.height / 2f;

		if ( (getMeasures().radarOptions.spokesStyle != null && getMeasures().radarOptions.spokesStyle == SpokeStyle.HALF_MOON) || spokeCount <= 2 ) {
			setCentre(new Point2D.Float(centerX, centerY + spokeRadius / 2f));
		}
		else {
			setCentre(new Point2D.Float(centerX, centerY));
		}

		innerCircle = new Ellipse2D.Float(centerX - spokeRadius, centerY - spokeRadius, spokeRadius * 2, spokeRadius * 2);
		outerCircle = new Ellipse2D.Float(centerX - outerRadius, centerY - outerRadius, outerRadius * 2, outerRadius * 2);

		// Spoke lines use unpadded fractions 0 and 1, so hit testing covers each spoke's full
		// length.
		for(int i = 0; i < spokeCount; i++) {
			Point2D.Float start = spokePoint(i, 0, false);
			Point2D.Float end = spokePoint(i, 1, false);
			spokeLines[i] = new Line2D.Float(start.x, start.y, end.x, end.y);
		}

		// Before onInit has run, labels and the ring painter are left for onInit to build.
		if(initialised)
		{
			buildLabels();
			setupRingPainter();
			onInitialised();
		}
	}

	/**
	 * The bottom point of the specified spoke
	 */
	Point2D.Float spokeBasePoint(int i, float percent) {

		// Spokes are evenly spaced columns across spokeArea, each centred in its slot; percent 0
		// is the bottom edge and 1 the top. With width 392 and 4 spokes, spoke 1 sits at x + 49 +
		// 98 = x + 147; integer division drops any remainder.
		double offset = spokeArea.width / spokeCount / 2 + (spokeArea.width / spokeCount) * i;
		double spokeLength = spokeArea.height - (percent * spokeArea.height);

		return new Point2D.Float((float) spokeArea.x + (float) offset, (float) spokeArea.y + (float) spokeLength);
	}

	/**
	 * With padding, the fraction is squeezed between the base pad and 1 minus the tip pad. Without
	 * centre padding, 1 maps to 0.975; with it, 0.5 maps to 0.025 + 0.95 * 0.5 = 0.5.
	 */
	Point2D.Float spokePoint(int i, float percent, boolean includePadding) {
		if ( includePadding ) {
			if (getMeasures().radarOptions.spokesStyle==SpokeStyle.VERTICAL_SPOKES){
				percent = verticalPadUsed + ((1f - verticalPadUsed - verticalPad) * percent);
			}
			else{
				percent = horizontalPadUsed + ((1f - horizontalPadUsed - horizontalPad) * percent);
			}
		}

		if ( getMeasures().radarOptions.spokesStyle==SpokeStyle.VERTICAL_SPOKES )
			return spokeBasePoint(i,percent);

		// Angle 0 points straight up and grows clockwise on screen, because x adds the sine and y
		// subtracts the cosine.
		double angle = spokeAngle(i);

		double translateX = (percent * spokeRadius) * Math.sin(angle);
		double translateY = (percent * spokeRadius) * Math.cos(angle);
		return new Point2D.Float(getCentre().x + (float) translateX, getCentre().y - (float) translateY);
	}

	/**
	 * Only the stacked pass draws: spokes first, then the ring and grid overlay, then the grid
	 * painter on top.
	 */
	@Override
	public void paint(PaintPass paintPass, Graphics2D g, Rectangle viewportBounds, Rectangle clip, ItemFilter itemFilter) {
		super.paint(paintPass, g, viewportBounds, clip, itemFilter);

		switch(paintPass) {

		case PAINT_STACKED:

			paintSpokes(g, viewportBounds, clip);
			paintOverlay(g);
			gridPainter.paint(g, viewportBounds, clip);

			break;
		}
	}

	/**
	 * The spoke stroke and transparency apply only to the outlines; both are restored before the
	 * shapes are drawn, so the shapes use the caller's stroke and composite.
	 */
	private void paintSpokes(Graphics2D g, Rectangle viewportBounds, Rectangle clipBounds) {
		if ( getCentre() == null )
			return;

		if ( spokes == null ) return;

		Stroke originalStroke = g.getStroke();
		g.setStroke(new BasicStroke(getMeasures().radarOptions.getSpokesThickness()));
		Composite oldC = g.getComposite();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getMeasures().radarOptions.getSpokesTransparency()));
		for ( PieSliceFill spoke : spokes ) {
			spoke.paintOutline(g, viewportBounds, clipBounds);
		}
		g.setStroke(originalStroke);
		g.setComposite(oldC);
		for ( PieSliceFill spoke : spokes ) {
			spoke.drawShape(g);
		}
	}

	/**
	 * Draws on a copy of the Graphics so that turning antialiasing off and normalizing strokes do
	 * not reach later painting.
	 */
	private void paintOverlay(Graphics2D g) {

		// If layered and in simple mode, do not draw.
		boolean layered = hasBreakdown();
		boolean treeSimpleMode = RuntimeFlags.isSimpleMode();
		if ( !drawOverlay || (layered && treeSimpleMode) )
			return;

		g = (Graphics2D) g.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

		paintRings(g);
		paintVerticalGrid(g);

		g.dispose();
	}

	private void paintRings(Graphics2D g) {
		ringPainter.drawOutline(g);
	}

	/**
	 * Grid shapes are drawn only when an explicit vertical axis is allowed for this plot and unit.
	 */
	private void paintVerticalGrid(Graphics2D g) {
		if ( !AxisUtil.isAllowed(AxisSide.EXPLICIT_VERTICAL, getPlot(), getUnit()) )
			return;

		ringPainter.drawShapes(g);
	}

	@Override
	public void onAttached() {
		super.onAttached();
		if ( spokes == null )
			return;
		for ( PieSliceFill s : spokes ) {
			s.release();
		}
	}

	/**
	 * Passes detachment on to each spoke.
	 */
	@Override
	public void onDetached() {
		super.onDetached();
		if ( spokes == null )
			return;
		for ( PieSliceFill s : spokes ) {
			s.onDetached();
		}
	}

	/**
	 * Each label is the spoke name, used when the first breakdown level is labelled, followed by
	 * strings[1] and the spoke suffix, used when range labels are on and simple mode is off. With
	 * neither part, labels and labelHidden are cleared.
	 */
	public void buildLabels() {
		com.quarelia.Breakdown field = getMeasures().breakdownSplits.levels.get(0);
		boolean drawLabels = getMeasures().radarOptions.showRangeLabelOnSpokes && !RuntimeFlags.isSimpleMode() || ((getMeasures().radarOptions.showDataRangeLabelOnSpokes && !RuntimeFlags.isSimpleMode()));
		boolean isLabelled = ((field.labelled == null || field.labelled == true));
		if ( !drawLabels && !isLabelled ) {
			labels = null;
			labelHidden = null;
			return; // no labels to construct
		}

		LabelLayout4 labelModifier = new LabelLayout4();
		for ( int i = 0; i < spokeCount; i++ ) {
			final String firstPartOfLabel;
			if ( isLabelled ) {
				firstPartOfLabel = spokeLabels[i];
			}
			else {
				firstPartOfLabel = "";
			}

			final String secondPartOfLabel;
			if ( drawLabels ) {
				String suffix = spokeSuffixes[i];
				secondPartOfLabel = strings[1] + suffix;
			}
			else {
				secondPartOfLabel = "";
			}
			buildLabel(i, firstPartOfLabel + secondPartOfLabel);
		}
		if(labels != null)
		{
			// Overlaps are found only after every label has been placed, since they depend on all
			// of them.
			labelHidden = labelModifier.findLabelOverlaps(labels);
		}
	}

	/**
	 * Lays out the label for spoke i; does nothing until onUpdate has set outerCircle.
	 */
	private void buildLabel(int i, String label) {
		if ( label == null )
			return;

		if ( outerCircle == null )
			return;

		String text = label;

		Font font = getMeasures().getLabelFont();
		AttributedString labelText = new AttributedString(text);
		labelText.addAttribute(TextAttribute.FONT, font);

		// Text after the first newline is drawn in the overlay colour at 60% alpha, which sets the
		// second line apart.
		int indexOfNL = text.indexOf('\n');
		if ( indexOfNL >= 0 ) {
			labelText.addAttribute(TextAttribute.FOREGROUND, ColorUtil.scaleAlpha(getDefaultOverlayColor(),0.6f), indexOfNL, text.length());
		}

		labelHidden = null;

		// A vertical spoke's label goes in the band above spokeArea, in a box one slot wide less 2
		// pixels on each side. It is anchored midway between the chart top and the spoke tip,
		// sized within 4194304, converted to global coordinates, laid out, then ellipsized.
		if(getMeasures().radarOptions.spokesStyle==SpokeStyle.VERTICAL_SPOKES)
		{
			Point2D.Float pLoss = spokePoint(i, 1, false);
			Point location = new Point((int) pLoss.x, (chartBounds.y + (int) pLoss.y) / 2);
			int widthx = chartBounds.width / spokeCount;
			Rectangle box = new Rectangle((int) pLoss.x - widthx / 2 + 2, chartBounds.y, widthx - 4, chartBounds.height - spokeArea.height - 1);

			box.width = Math.min(box.width, 4194304);
			box.height = Math.min(box.height, 4194304);

			toGlobalInPlace(location);
			toGlobalInPlace(box);
			TextFlowLayout layout = new TextFlowLayout(box, location, true, Integer.MAX_VALUE,true,false, font, true,false);

			labels[i] = layout.layoutText(labelText);
			if ( labels[i] != null ) {
				labels[i].ellipsize();
			}

			return;
		}

		// Other styles place the label by the spoke's angle, beyond spokeRadius and within the
		// inner bounds.
		double angle = spokeAngle(i);

		Rectangle box = toRectangleBounds(innerBounds);
		LabelLayout4 labelModifier = new LabelLayout4();
		labels[i] = labelModifier.placeLabel(labelText, getCentre(), spokeRadius, angle, box, font, LABEL_PADDING);

	}

	/**
	 * Angle in radians from straight up, clockwise. Two spokes sit at -45 and +45 degrees whatever
	 * the style; half-moon spreads spokes from -90 to +90 degrees (5 spokes: 45-degree steps);
	 * otherwise the full circle is split evenly (6 spokes: 60 degrees).
	 */
	private double spokeAngle(int i) {
		final double angle;

		if ( spokeCount == 2 ) {
			angle = -Math.PI / 4 + i * Math.PI / 2;
		}
		else if ( getMeasures().radarOptions.spokesStyle != null && getMeasures().radarOptions.spokesStyle == SpokeStyle.HALF_MOON ) {
			angle = Math.PI * i / (spokeCount - 1) - Math.PI / 2;
		}
		else {
			angle = 2 * Math.PI * i / spokeCount;
		}
		return angle;
	}

	/**
	 * Base-class hits come first; otherwise a point within slop pixels of a spoke counts as a hit
	 * on this chart.
	 */
	@Override
	protected ChartHit hitTest(Point2D.Float local, Point2D.Float global, int slop, AzaleaScale scale) {
		ChartHit b = super.hitTest(local, global, slop, scale);
		if ( b != null )
			return b;
		if ( hitSpoke(global, slop) )
			return this;
		return null;
	}

	/**
	 * Null while no spoke is hovered; otherwise the hovered spoke's name and suffix, joined with
	 * strings entries 0 and 2.
	 */
	@Override
	public String getValueText() {
		if ( hoveredSpoke < 0 )
			return null;

		String label = spokeLabels[hoveredSpoke];
		String suffix = spokeSuffixes[hoveredSpoke];

		String b = strings[0] + label + strings[2] + suffix;
		return b;
	}

	/** Whether the chart is broken down in layers: its layered breakdown has levels. */
	public boolean hasBreakdown() {
		return getMeasures().paning.layeredBreakdown != null && getMeasures().paning.layeredBreakdown.hasLevels();
	}

	@Override
	public boolean hasChildren() {
		return true;
	}

	/**
	 * Compares squared distances, so slop 4 accepts points within 16 squared pixels of a segment.
	 * The first spoke in reach becomes hoveredSpoke; a miss resets it to -1, and a missing line
	 * ends the search with false.
	 */
	public boolean hitSpoke(Point2D.Float global, int slop) {
		for ( int i = 0; i < spokeCount; i++ ) {
			Line2D l = (Line2D) spokeLines[i];
			if ( l == null )
				return false;

			if ( Line2D.ptSegDistSq(l.getX1(), l.getY1(), l.getX2(), l.getY2(), global.getX(), global.getY()) <= slop * slop ) {
				hoveredSpoke = i;
				return true;
			}

		}
		hoveredSpoke = -1;
		return false;
	}
	
	/**
	 * Needs the centre from onUpdate; the one-time setup runs on the first call made after it.
	 */
	@Override
	public void onInit()
	{
		super.onInit();
		
		if(getCentre() == null)
		{
			return;
		}
		if(!initialised)
		{
			buildLabels();
			setupRingPainter();
			onInitialised();
			initialised = true;
		}
	}

	public Point2D.Float getCentre() {
		return centre;
	}

	public void setCentre(Point2D.Float centre) {
		this.centre = centre;
	}
	
	private void onInitialised()
	{
		// nothing to do
	}

	/**
	 * The painter takes innerCircle as its layout, so onUpdate must have run first.
	 */
	private void setupRingPainter() {
		drawOverlay = getMeasures().findRelated(getMeasures().measures.measures.get(0)).isVisible();
		ringPainter = new RadarPainter(this);
		ringPainter.updateLayout(innerCircle);

	}

	/**
	 * Works only one way and only when some spoke is a measure: spokeLabels then refers to the
	 * same array as spokeValues.
	 */
	public void setUseValueLabels(boolean showIfTrueOtherwiseShowMeasure) {
		if(showIfTrueOtherwiseShowMeasure && hasMeasureSpokes)
		{
			spokeLabels = spokeValues;
		}
	}

	/**
	 * Static and so shared by every chart; class loading sets it to a fresh three-entry array.
	 */
	private static String [ ] keyStrings;

	/**
	 * @param keyStrings the keyStrings to set
	 */
	public static void setKeyStrings(final String[] keyStrings) {
		RadarChart.keyStrings = keyStrings;
	}

	/**
	 * @return the keyStrings
	 */
	public static String[] getKeyStrings() {
		return keyStrings;
	}

	/**
	 * Three text pieces, filled once when the class loads: buildLabels reads entry 1 and
	 * getValueText reads entries 0 and 2.
	 */
	private static final String [ ] strings;

	// Decodes the string table at class load.
	static {
		final String [ ] decoded = new String [ 3];
		int decodedCount = 0;
		String encoded = "";
		final int encodedLength = encoded.length();
		char partLength = (char) 6;
		setKeyStrings(new String[3]);
		int index = -1;
		if (encoded.length() != 0) while(true) {
			index++;
			char[] chars = encoded.substring(index, index + partLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
				case 0:
					mask = 0x7f;
					break;
				case 1:
					mask = 0x35;
					break;
				case 2:
					mask = 0x04;
					break;
				case 3:
					mask = 0x18;
					break;
				case 4:
					mask = 0x16;
					break;
				case 5:
					mask = 0x1e;
					break;
				default:
					mask = 0x58;
					break;
				}
				chars[position] = (char) (chars[position] ^ (0x6c ^ mask));
				position++;
			} while (position < chars.length);
			decoded[decodedCount++] = new String(chars).intern();
			if((index += partLength) >= encodedLength) {
				break;
			}
			partLength = encoded.charAt(index);
		}
		strings = decoded;

	}

}
