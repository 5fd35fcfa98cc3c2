/*
 * Places pie-slice labels outside a ring and drops those that collide. layoutLabels tries each
 * labelled slice over several passes with a growing margin. placeLabel and createLabel clip the
 * available area to the region beyond the slice tip (clipToArea), then flow text from the point
 * getLabelPoint gives. findLabelOverlaps removes labels that clash, so they are retried further
 * out on the next pass. Survivors go into the caller's labels map, and some outer-ring labels also
 * get a leader rectangle in leaderBounds. clipToArea caps the width and height of the caller's
 * availableBounds rectangle in place.
 */
package com.quarelia.standardviews;

import com.quarelia.Breakdown;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.Map;

public class LabelLayout4 {

	/**
	 * Calculates which of the given labels overlap with each others
	 * @param labels an array of WrappedTexts from which the bounds are returned which can be null
	 * @return an array the same length as labels with the flag at n=<code>true</code> if labels[n] is fully
	 * or partially obscured by another label
	 */
	public boolean[] findLabelOverlaps(WrappedText[] labels) {
		// Null labels leave a null rectangle, which findRectOverlaps skips and never flags.
		Rectangle[] rectangles= new Rectangle[labels.length];
		for (int n= 0; n!=rectangles.length; n++) {
			if (labels[n]!=null) {
				rectangles[n]= labels[n].getBounds();
			}
		}
		return findRectOverlaps(rectangles);
	}

	/**
	 * @param rectangles the rectangles to check which may contain nulls
	 * @return an array the same length as rectangles with the flag at n=<code>true</code> if rectangles[n] is fully
	 * or partially obscured by another rectangle.
	 */
	public boolean[] findRectOverlaps(Rectangle[] rectangles) {
		final boolean[] overlaps= new boolean[rectangles.length];
		for (int n= 0; n!=rectangles.length; n++) {
			if (rectangles[n]!=null) {
				// Does the text overlap any other text already written
				Rectangle inset= new Rectangle(rectangles[n].x-2, rectangles[n].y-2,
						rectangles[n].width+4, rectangles[n].height+4);
				boolean overlapped= false;
				// Only earlier entries are compared, and ones already flagged are skipped, so the
				// lower index of a clashing pair keeps its place, and a rectangle that clashes
				// only with a flagged one survives.
				for (int m= 0; m!=n; m++) {
					if (rectangles[m]==null || overlaps[m]) continue;
					Rectangle otherInset= new Rectangle(rectangles[m].x-2, rectangles[m].y-2,
							rectangles[m].width+4, rectangles[m].height+4);
					if (inset.intersects(otherInset)) {
						overlapped= true;
						break;
					}
				}
				overlaps[n]= overlapped;
			}
		}
		return overlaps;
	}

	public WrappedText placeLabel(AttributedString label, Point2D.Float centre, float innerRadius, double angle,
			Rectangle availableBounds, Font font, float margin) {
		WrappedText wrappedText= createLabel(centre, innerRadius, availableBounds, label,
				angle, innerRadius+margin, font, margin);

		if (wrappedText!=null) {
			// Ellipsizing is applied only when layout produced text, so a null result passes
			// straight back to layoutLabels.
			wrappedText.ellipsize();
		}

		return wrappedText;
	}

	public Rectangle getLabelBounds(Point2D.Float centre, float innerRadius, double angle,
			Rectangle availableBounds, float margin) {

		// The rectangle runs from the point at innerRadius to the point 4 px short of
		// innerRadius+margin along the angle, with signed width and height. E.g. at angle 0 with
		// margin 10 the width is 0 and the height is -6, because the far point lies above the near
		// one.
		final float divisor= innerRadius+margin;
		final int x= (int) (centre.x + innerRadius*Math.sin(angle));
		final int y= (int) (centre.y - innerRadius*Math.cos(angle));
		final int x2= (int) (centre.x + (divisor-4f)*Math.sin(angle));
		final int y2= (int) (centre.y - (divisor-4f)*Math.cos(angle));

		final Rectangle result= new Rectangle(x, y, x2-x, y2-y);

		return result;
	}

	public Point getLabelPoint(Point2D.Float centre, double angle, float innerRadius) {
		// Angles above 2π are reduced into range, and negative angles are left unchanged. Angle 0
		// points straight up and angles grow clockwise on a y-down screen; e.g. π/2 with radius 50
		// gives centre.x+50, centre.y.
		while (angle>(2d*Math.PI)) {
			angle-= 2d*Math.PI;
		}

		final int x= (int) (centre.x + innerRadius*Math.sin(angle));
		final int y= (int) (centre.y - innerRadius*Math.cos(angle));

		Point point= new Point(x, y);
		return point;
	}

	private WrappedText createLabel(final Point2D.Float centre, final float innerRadius, final Rectangle availableBounds,
			AttributedString label, double angle, final float divisor, Font font, float margin) {

		// clip bounds to this area
		final Rectangle bounds= clipToArea(centre, innerRadius, availableBounds, angle, margin);
		final Point point= getLabelPoint(centre, angle, divisor);

		// The layout area is the quarter-clipped bounds and the text starts at the point on radius
		// divisor, which is innerRadius plus margin.
		TextFlowLayout layout= new TextFlowLayout(bounds, point, true, Integer.MAX_VALUE, true, false, font, true, false);
		WrappedText wrappedText= layout.layoutText(label);
		return wrappedText;
	}

	private Rectangle clipToArea(Point2D.Float centreIn, float innerRadiusIn,
			Rectangle boundsIn, double slideIn, float marginIn) {

		final float centreX= centreIn.x;
		final float centreY= centreIn.y;

		while (slideIn>(2d*Math.PI)) {
			slideIn-= 2d*Math.PI;
		}

		final float divisor= innerRadiusIn+marginIn;
		Rectangle bounds= boundsIn;
		// Sizes are capped at twice alot, so the half-plane rectangles built below, which reach
		// alot past the origin, can cover the whole area. This writes into the caller's rectangle,
		// because bounds aliases boundsIn.
		bounds.width= Math.min(bounds.width, 4194304);
		bounds.height= Math.min(bounds.height, 4194304);
		// The tip sits margin beyond the ring on the slice's middle angle, while the tests below
		// compare it with the ring edge at innerRadiusIn, without the margin.
		final Point tip= new Point((int) (centreX + divisor*Math.sin(slideIn)),
		                           (int) (centreY - divisor*Math.cos(slideIn)));
		final int alot= 2097152;

		// Each quarter branch returns, so later range tests run only for angles outside earlier
		// ranges, and π/2, π and 3π/2 go to the earlier quarter.
		if (0d<=slideIn && slideIn<=Math.PI/2) {
			/*
			 * top-right quarter
			 */
			if (tip.getY()<(centreY-innerRadiusIn)) {
				// Tip above the ring top, so only the part above tip.y is kept. E.g. centre
				// (100,100), radius 50, margin 10, angle 0 gives tip (100,40), and the label area
				// ends at y=40.
				bounds= bounds.intersection(new Rectangle(-alot, -alot, 2*alot, alot+tip.y));
				if (Math.PI>0) return bounds;
			}
			if (tip.getX()>(centreX+innerRadiusIn)) {
				bounds= bounds.intersection(new Rectangle(tip.x, -alot, alot, 2*alot));
				if (Math.PI>0) return bounds;
			}
			// Tip neither above nor right of the ring, so the label is confined to the area both
			// right of and above the tip.
			bounds= bounds.intersection(new Rectangle(tip.x, -alot, alot, alot+tip.y));
			if (Math.PI>0) return bounds;
		}

		if (Math.PI/2<=slideIn && slideIn<=Math.PI) {
			/*
			 * bottom-right quarter
			 */
			if (tip.getY()>(centreY+innerRadiusIn)) {
				bounds= bounds.intersection(new Rectangle(-alot, tip.y, 2*alot, alot));
				if (Math.PI>0) return bounds;
			}
			if (tip.getX()>(centreX+innerRadiusIn)) {
				bounds= bounds.intersection(new Rectangle(tip.x, -alot, alot, 2*alot));
				if (Math.PI>0) return bounds;
			}
			// Fallback for the bottom-right quarter: the label is confined to the area below and
			// right of the tip.
			bounds= bounds.intersection(new Rectangle(tip.x, tip.y, alot, alot));
			if (Math.PI>0) return bounds;
		}

		if (Math.PI<=slideIn && slideIn<=3*Math.PI/2) {
			/*
			 * bottom-left quarter
			 */
			if (tip.getY()>(centreY+innerRadiusIn)) {
				bounds= bounds.intersection(new Rectangle(-alot, tip.y, 2*alot, alot));
				if (Math.PI>0) return bounds;
			}
			if (tip.getX()<(centreX-innerRadiusIn)) {
				bounds= bounds.intersection(new Rectangle(-alot, -alot, tip.x+alot, 2*alot));
				if (Math.PI>0) return bounds;
			}
			// Fallback for the bottom-left quarter: the label is confined to the area below and
			// left of the tip.
			bounds= bounds.intersection(new Rectangle(-alot, tip.y, tip.x+alot, alot));
			if (Math.PI>0) return bounds;
		}

		// top-left quarter
		if (tip.getY()<(centreY-innerRadiusIn)) {
			bounds= bounds.intersection(new Rectangle(-alot, -alot, 2*alot, alot+tip.y));
			if (Math.PI>0) return bounds;
		}
		if (tip.getX()<(centreX-innerRadiusIn)) {
			bounds= bounds.intersection(new Rectangle(-alot, -alot, tip.x+alot, 2*alot));
			if (Math.PI>0) return bounds;
		}
		bounds= bounds.intersection(new Rectangle(-alot, -alot, tip.x+alot, tip.y+alot));
		return bounds;
	}

	public float getLabelOffset(Rectangle availableBounds) {
		// The offset is the tuned leader length plus a jitter fraction of the smaller side; e.g. a
		// 400×300 area uses 300 times the jitter.
		return ViewTuning.DEFAULT.leaderLength+(Math.min(availableBounds.width,availableBounds.height)*ViewTuning.DEFAULT.jitter);
	}

	public static boolean isLabelled(SharedView sharedView) {

		// With no view or no breakdown levels, labels default to shown.
		if (sharedView==null ||
			sharedView.breakdownSplits==null ||
			sharedView.breakdownSplits.levels==null ||
			sharedView.breakdownSplits.levels.size()==0) {

			// Default is to show labels
			return true;
		}

		Breakdown innerBreakdown= sharedView.breakdownSplits.levels.get(0);
		// Only the first (innermost) level decides, and a null flag counts as labelled.
		return (innerBreakdown.labelled==null ||
				innerBreakdown.labelled);
	}

	public void layoutLabels(PieSlice[] slices, Rectangle bounds, RingLayout geometry,
			Font baseFont, Map<Attribute2, WrappedText> labels, Map<Attribute2, Rectangle> leaderBounds) {
		WrappedText[] placedLabels= new WrappedText[slices.length];
		Rectangle[] rectangles= new Rectangle[slices.length];

		// Each pass pushes unplaced labels further out by one more unit of geometry.getMargin(),
		// up to minGroup passes.
		for (int margin= 1; margin<=ViewTuning.DEFAULT.minGroup; margin++) {

			for (int n= 0; n!=slices.length; n++) {
				// Labels kept from an earlier pass are not redone, so only slices dropped for
				// overlap, or never placed, move outward.
				if (placedLabels[n]==null) {
					PieSlice slice= slices[n];
					double slide= (slice.startAngle + slice.endAngle) / 2.0;
					String labelText= slice.getLabel(true);

					// Slices without text, or thinner than epsilon, never get a label.
					if (labelText!=null && slice.sweepAngle>ViewTuning.DEFAULT.epsilon) {
						AttributedString string= new AttributedString(labelText);
						string.addAttribute(TextAttribute.FONT, baseFont);
						int index= slice.index;
						// The label starts at the outer radius of the slice's own ring.
						float innerRadius= geometry.outerRadii[index];

						placedLabels[n]= placeLabel(string, geometry.center, innerRadius, slide,
								bounds, baseFont, margin*geometry.getMargin());

						// Leader bounds are considered only for slices on the outermost ring.
						if (placedLabels[n]!=null && (slice.index+1)==geometry.outerRadii.length) {
							// Arc length is radius times sweep in radians; e.g. radius 100 and
							// sweep 0.1 give 10, which triggers a leader whenever the tuned font
							// size exceeds 10.
							double arcLength= geometry.outerRadii[slice.index] * slice.sweepAngle;
							final Rectangle labelBounds= placedLabels[n].getBounds();
							// The slice edges are drawn 10000 px beyond the ring so that any label
							// crossing a radial edge intersects these lines.
							final float farRadius= geometry.outerRadii[slice.index] + 10000;
							final int lineX1= (int) (geometry.center.x);
							final int lineY1= (int) (geometry.center.y);
							final int lineX2= (int) (geometry.center.x + farRadius * Math.sin(slice.startAngle));
							final int lineY2= (int) (geometry.center.y - farRadius * Math.cos(slice.startAngle));
							final int lineX3= (int) (geometry.center.x + farRadius * Math.sin(slice.endAngle));
							final int lineY3= (int) (geometry.center.y - farRadius * Math.cos(slice.endAngle));

							if (labelBounds!=null) {
								if (arcLength<ViewTuning.DEFAULT.fontSize ||
									labelBounds.intersectsLine(new Line2D.Float(
											new Point2D.Float(lineX1, lineY1), new Point2D.Float(lineX2, lineY2))) ||
									labelBounds.intersectsLine(new Line2D.Float(
											new Point2D.Float(lineX1, lineY1), new Point2D.Float(lineX3, lineY3)))) {

									rectangles[n]= getLabelBounds(geometry.center, innerRadius, slide,
											bounds, margin*geometry.getMargin());
								}
							}
						}
					}
				}
			}

			// Check for overlaps
			boolean[] overlaps= findLabelOverlaps(placedLabels);

			// Remove overlapping labels
			for (int n= 0; n!=placedLabels.length; n++) {
				if (overlaps[n]) {
					// Clearing a label here makes the next pass retry it at a larger margin, and
					// its leader rectangle is cleared with it.
					placedLabels[n]= null;
					rectangles[n]= null;
				}
			}
		};

		{
			// Check overlaps one last time before displaying the remaining labels
			boolean[] overlaps= findLabelOverlaps(placedLabels);

			// Add all non-overlapping labels to the map
			for (int n= 0; n!=slices.length; n++) {
				if (placedLabels[n]!=null && !overlaps[n]) {
					PieSlice slice= slices[n];
					Attribute2 key= slice.key;
					// Slices sharing a key overwrite each other, so the later index wins in both
					// maps.
					labels.put(key, placedLabels[n]);

					if (rectangles[n]!=null) {
						leaderBounds.put(key, rectangles[n]);
					}
				}
			}
		};
	}

}
