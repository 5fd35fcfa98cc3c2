/*
 * Draws two numbered markers on a DiagramView, at its first and second endpoints, each with a
 * label showing that point's coordinates. Each marker is a stack of filled circles at the screen
 * position converted from plot space. Its label is placed on the side facing the plot centre, and
 * coordinates are formatted with at most five significant digits in the current formatting
 * symbols. The label of the marker whose number equals selectedIndex is drawn magenta instead of
 * yellow, and changing the selection triggers a repaint.
 */
package com.quarelia.standardviews;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.SeeAlso;
import com.quarelia.standardviews.common.ConfiguredView;
import com.quarelia.util.Messages;
import com.quarelia.util.ScientificNumber;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

/**
 * Draws numbered markers for the start point (1) and end point (2) of the view,
 * each labelled with its coordinates.
 */
class PointMarkerOverlay extends ConfiguredView {

	final DiagramView view;
	/**
	 * Painted as concentric circles, largest first, so the first colour forms the outer ring and
	 * the last the centre.
	 */
	final Color[] markerColors = { Color.white, Color.red, Color.yellow, Color.black };
	/**
	 * -1 means no marker is selected; markers are numbered 1 and 2.
	 */
	private int selectedIndex = -1;

	private static final String[] STRINGS;

	static {
		// Decode the obfuscated string table, which is stored in two parts
		String[] decoded = new String[4];
		int count = 0;
		String[] encodedParts = { "", "" };
		char[] firstSegmentLengths = { '\u0019', '\u0010' };
		for (int part = 0; part < encodedParts.length; part++) {
			String encoded = encodedParts[part];
			int encodedLength = encoded.length();
			int base = 106 + part;
			char segmentLength = firstSegmentLengths[part];
			int pos = -1;
			if (encoded.length() != 0) while (true) {
				pos++;
				char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
				int k = 0;
				do {
					int mask;
					switch (k % 7) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 114;
						break;
					case 2:
						mask = 35;
						break;
					case 3:
						mask = 7;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 16;
						break;
					default:
						mask = 50;
						break;
					}
					chars[k] = (char) (chars[k] ^ (base ^ mask));
					k++;
				} while (k < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= encodedLength) {
					break;
				}
				segmentLength = encoded.charAt(pos);
			}
		}
		STRINGS = decoded;
	}
	
	PointMarkerOverlay(DiagramView view) {
		super(view, STRINGS[2]);
		this.view = view;
	}
	
	@Override
	public void paint(Graphics2D g2) {

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g2.setFont(g2.getFont().deriveFont(Font.BOLD, 12));
		
		// The same endpoint is passed as both plot and label point, so each label shows its own
		// marker's coordinates.
		drawMarker(g2, 1, view.endpoints.getPoint1(), view.endpoints.getPoint1());
		drawMarker(g2, 2, view.endpoints.getPoint2(), view.endpoints.getPoint2());
	}

	private void drawMarker(final Graphics2D g2, final int number, final Point2D.Float plotPoint, final Point2D.Float labelPoint) {
		
		// Convert plot point to on-screen point
		Point2D.Float p0 = transform.inverseTransformPoint2D(plotPoint);
		
		// Draw marker
		for (int i=0; i<markerColors.length; i++) {
			Color color = markerColors[i];
			// With four colours the radii are 8, 6, 4 and 2, each drawn over the previous one.
			float r = (markerColors.length - i) * 2f;
			Ellipse2D.Float shape = new Ellipse2D.Float((float)p0.getX()-r, (float)p0.getY()-r, r*2, r*2);
			g2.setColor(color);
			g2.fill(shape);
		}
		
		// Draw marker label
		String label = Messages.format(STRINGS[1],
				""+number, 
				formatCoordinate(labelPoint.x), 
				formatCoordinate(labelPoint.y));
		
		// The offset of 12 clears the outer circle's radius of 8 with a 4-pixel gap; right of
		// centre the label flips to the left, also shifted by its own width.
		int dx = markerColors.length*2 + 4;
		if (p0.getX() > view.getPlotArea().getCenterX()) {
			dx = -dx - DelayedRepaintPanel.stringWidth5(label, g2);
		}
		int dy = 0;
		// Screen y grows downward, so a point in the upper half gets its label below it (baseline
		// one ascent lower), and otherwise above it.
		if (p0.getY() < view.getPlotArea().getCenterY()) {
			dy = +g2.getFontMetrics().getAscent() + 1;
		} else {
			dy = -g2.getFontMetrics().getDescent() - 1;
		}
		
		DelayedRepaintPanel.drawOutlinedText(g2, label, g2.getFont(), null, number == selectedIndex ? Color.MAGENTA : Color.YELLOW, 
				(int) p0.getX() + dx, (int) p0.getY() + dy);
		
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		// Repaints only on an actual change.
		if (this.selectedIndex == selectedIndex) {
			return;
		}
		this.selectedIndex = selectedIndex;
		repaint2();
	}
	
	@SeeAlso("java.text.DecimalFormat.format(double)")
	private String formatCoordinate(final float x) {
		
		// Get scientific number for x

		ScientificNumber xsn = new ScientificNumber(x);

		// Construct format based on scientific formatting of x

		String pattern = STRINGS[3];

		// Limit precision of x

		int digits = xsn.digits;
		int decimals = xsn.decimals;
		int maxDigits = 5;
		// Decimals are trimmed so the shown digits stay within five: for example 7 digits with 4
		// decimals keep 4 - (7 - 5) = 2 decimals, floored at 0.
		if (decimals > 0 && digits > maxDigits) {
			decimals = Math.max(0, decimals - (digits - maxDigits));
		}

		if (decimals > 0) {
			// The pattern grows by one character of STRINGS[0] per decimal kept.
			pattern += STRINGS[0].substring(0, decimals);
		}

		// Construct and return format from pattern given formatting symbols from
		// current language

		return new DecimalFormat(pattern, SizeAndTimeFormatter.getCurrent().getFormatSymbols()).format(x);
	}
	
}
