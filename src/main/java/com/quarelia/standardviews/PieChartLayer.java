/*
 * Draws one ring layer of a pie or doughnut chart, along with its slice labels and its footer
 * label. relayout builds a RingLayout from the layer's position in the tree and the chart style.
 * onUpdate collects the label texts and lays out the slice labels into labelMap and labelBounds.
 * It then builds one footer label per ring column, so relayout must come first to supply
 * pieLayout. In the TEXT_LABELS pass, each footer label is painted with a small disc to its left
 * in which the band for that label's ring is filled.
 */
package com.quarelia.standardviews;

import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ColorSource;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IntRectangle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieChartLayer extends OverlayLabelView {
	RingLayout pieLayout;
	/**
	 * One slot per ring column; a slot stays null when its text is null or wraps to nothing.
	 */
	private WrappedText[] labelBoxes;
	private String[] labelTexts; 
	/**
	 * These two maps are filled by LabelLayout4 and keyed by slice item, and they are replaced
	 * with fresh maps on each layoutLabels call.
	 */
	Map<Attribute2, WrappedText> labelMap;
	Map<Attribute2, Rectangle> labelBounds;

	public PieChartLayer(AzaleaLayerRef layerRef, ColorSource colorSource) {
		super(layerRef, colorSource);
	}

	/** The colour of the slices' labels: the text colour that stands out on the layer's overlay colour. */
	public Color getTextColor() {
		return ColorUtil.textColorFor(getDefaultOverlayColor());
	}
	
	@Override
	public void paint(PaintPass pass, Graphics2D g, Rectangle clip, Rectangle world, ItemFilter filter) {

		// The same conditions that createLabelBoxes checks, plus non-null boxes, because the style
		// may change between update and paint.
		if (pass == PaintPass.TEXT_LABELS) {
			if (getChart().style.showPieLayersLabels && pieLayout != null && pieLayout.count > 1 && pieLayout.hasFooter && labelBoxes != null) {

				// Stroke and colour are saved here and restored after the loop; the antialiasing
				// hint set below is not restored.
				Stroke originalStroke = g.getStroke();
				Color originalColor = g.getColor();
				
				Color overlayColor = getDefaultOverlayColor();

				// Both colours mix the overlay colour with its contrasting text colour, by 0.8 for
				// the disc fill and by 0.5 for the ring outlines.
				Color annulusAlternativeFill = ColorUtil.interpolate(overlayColor, ColorUtil.textColorFor(overlayColor), 0.8f);
				Color alternativeAnnulusOutline = ColorUtil.interpolate(overlayColor, ColorUtil.textColorFor(overlayColor), 0.5f);

				for (int labelIndex = 0; labelIndex < labelBoxes.length; labelIndex++) {
					if (labelBoxes[labelIndex] != null) {
						labelBoxes[labelIndex].paint(g, overlayColor, null);
						Rectangle labelRect = labelBoxes[labelIndex].getBounds();
						if (labelRect != null) {
							float labelLeftEdge = labelRect.x;
							float centerY = (float)(labelRect.y + (labelRect.height / 2));
							// The disc radius is half the layout's top margin, and its centre sits
							// radius plus 2 pixels left of the label's left edge.
							float lowerRadius = pieLayout.topMargin / 2f;
							float centerX = labelLeftEdge - (lowerRadius + 2);
							g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
							// This branch is taken whenever each ring band would be under 2 pixels
							// wide. With topMargin 12 the radius is 6: 4 labels give 1.5 and use
							// the plain disc, while 2 labels give 3 and use the outlined rings.
							if (lowerRadius / labelBoxes.length < 2 || (lowerRadius / labelBoxes.length < 1 && labelBoxes.length <= 3)) {
								// too narrow for a gradient, so just do the artile annulus
								float outerRadius = lowerRadius;
								Ellipse2D outerEllipse = new Ellipse2D.Float(centerX - outerRadius, centerY - outerRadius, 2 * outerRadius, 2 * outerRadius);
								g.setColor(annulusAlternativeFill);
								g.fill(outerEllipse);
								// The plain disc is filled first. Then the band from r*i/n to
								// r*(i+1)/n is filled with the overlay colour; lowerRadius is
								// reused as the inner radius only within this label's pass.
								outerRadius = (lowerRadius * (labelIndex + 1)) / labelBoxes.length;
								outerEllipse = new Ellipse2D.Float(centerX - outerRadius, centerY - outerRadius, 2 * outerRadius, 2 * outerRadius);
								lowerRadius = (lowerRadius * labelIndex) / labelBoxes.length;
								Area annulusAlternative = new Area(outerEllipse);
								annulusAlternative.subtract(new Area(new Ellipse2D.Float(centerX - lowerRadius, centerY - lowerRadius, 2 * lowerRadius, 2 * lowerRadius)));
								g.setColor(overlayColor);
								g.fill(annulusAlternative);
							} else {
								// Every band's outer circle is outlined except the label's own
								// band, which is filled. For radius 6 with 2 labels, label 1 fills
								// the band from 3 to 6, and the radius-3 circle is outlined.
								for (int annulusIndex = 0; annulusIndex < labelBoxes.length; annulusIndex++) {
									float annulusRadius = (lowerRadius * (annulusIndex + 1)) / labelBoxes.length;
									Ellipse2D annulusOutline = new Ellipse2D.Float(centerX - annulusRadius, centerY - annulusRadius, 2 * annulusRadius, 2 * annulusRadius);
									if (labelIndex == annulusIndex) {
										float innerRadius = (lowerRadius * annulusIndex) / labelBoxes.length;
										Area annulusAlternative = new Area(annulusOutline);
										annulusAlternative.subtract(new Area(new Ellipse2D.Float(centerX - innerRadius, centerY - innerRadius, 2 * innerRadius, 2 * innerRadius)));
										g.setColor(overlayColor);
										g.fill(annulusAlternative);
									} else {
										g.setColor(alternativeAnnulusOutline);
										g.draw(annulusOutline);
									}
								}
							}
						}
					}
				}
				
				g.setStroke(originalStroke);
				g.setColor(originalColor);
			}
		}

		// The base painting runs for every pass, after the footer labels in the text pass.
		super.paint(pass, g, clip, world, filter);
	}

	@Override
	public void relayout(IntRectangle before, IntRectangle after) {

		super.relayout(before, after);

		Rectangle afterRect = after.toRectangle();
		// When the layer is not found in the tree, it is treated as layer 1.
		int numberOfLayer = TreeUtils.findIndex(this);
		if (numberOfLayer == -1) {
			numberOfLayer = 1;
		}
		
		pieLayout = new RingLayout(numberOfLayer, 
				LabelLayout4.isLabelled(getChart()),
				getChart().style.showPieLayersLabels, 
				getChart().style.pieDoughnut, 
				afterRect,
				getPieFont(),
				getLabelFont());
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		// The texts are indexed by ring column, so there must be at least pieLayout.count of them.
		// The slice labels are laid out before the footer boxes, because layoutLabels may change
		// the Config2 offset that createLabelBoxes reads.
		labelTexts = TreeUtils.collectLabels(this);

		layoutLabels();
		
		createLabelBoxes();
	}

	/**
	 * Both fonts come from the same chart font call, at scale 1 with the default tuning passes.
	 */
	public Font getPieFont() {
		Font font = getChart().getFont(1f, ViewTuning.DEFAULT.passes);
		return font;
	}

	public Font getLabelFont() {
		Font font = getChart().getFont(1f, ViewTuning.DEFAULT.passes);
		return font;
	}

	private void createLabelBoxes() {

		// A nonzero offset makes the loop below stop after index 0, so only the first footer label
		// is built.
		int flag = Config2.getOffset();

		Rectangle worldBounds = innerBounds.toRectangle();
		
		// Cleared first, so that when the conditions fail, paint finds null and draws no stale
		// labels.
		labelBoxes = null;
		
		if (getChart().style.showPieLayersLabels && pieLayout != null && pieLayout.count > 1 && pieLayout.hasFooter) {
			labelBoxes = new WrappedText[pieLayout.count];
			Font font = getLabelFont();
			
			for (int labelIndex = 0; labelIndex < pieLayout.count; labelIndex++) {
				if (labelTexts[labelIndex] != null) {
					// The inner bounds are split into count equal columns, each with its label
					// anchored at the column centre, footerHeight above the bottom. For x=0,
					// width=300 and count 3, index 1 spans 100 to 200 and is anchored at x=150.
					double leftFrac = (double)labelIndex * worldBounds.width / pieLayout.count;
					double left = ((double)worldBounds.x + leftFrac);
					double rightFrac = (double)(labelIndex + 1) * worldBounds.width / pieLayout.count;
					double right = ((double)worldBounds.x + rightFrac);
					double y = worldBounds.y + worldBounds.height - pieLayout.footerHeight;
					Point anchor = new Point((int)((left + right) / 2), (int)y);
	
					// The box starts topMargin to the right of the column's left edge, which
					// leaves room for the ring disc. Its width, column width minus topMargin, and
					// its height, which works out to footerHeight, are both clamped at 0.
					double width = right - left - pieLayout.topMargin;
					if (width < 0) {
						width = 0;
					}
	
					double height = worldBounds.height - y + worldBounds.y;
					if (height < 0) {
						height = 0;
					}
	
					TextFlowLayout styler = new TextFlowLayout(new Rectangle((int)(left + pieLayout.topMargin), (int)y, (int)width, (int)height), anchor, true, Integer.MAX_VALUE, true, false, font, true, false);
					
					WrappedText lb = styler.layoutText(labelTexts[labelIndex]);
					if (lb != null) {
						// Text that overflows the box is shortened rather than dropped.
						lb.ellipsize();
						labelBoxes[labelIndex] = lb;
					}
				}
				
				if (flag != 0) {
					break;
				}
			}
		}
	}
	
	protected void layoutLabels() {
		int flag = Config2.getFlag();
		labelMap = new HashMap<Attribute2, WrappedText>();
		labelBounds = new HashMap<Attribute2, Rectangle>();
		
		Font font = getChart().getFont(1f, ViewTuning.DEFAULT.passes);
		
		// Slice labels are set in bold when outside labels are coloured.
		if (getChart().style.showPieOutsideLabelsColoured) {
			font = font.deriveFont(Font.BOLD);
		}
		
		PieSlice[] stackBoxes = TreeUtils.collectSortedLeaves(this);
		LabelLayout4 labeler = new LabelLayout4();
		// The leaves are passed in sorted order, along with the current pieLayout, which is null
		// before the first relayout.
		labeler.layoutLabels(stackBoxes, innerBounds.toRectangle(), pieLayout, font, labelMap, labelBounds);
		// Only when no bean registry instance exists is the Config2 offset set to the flag plus
		// one, and the footer boxes built next read that offset.
		if (Bean.getRegistryInstance() == null) {
			Config2.setOffset(flag + 1);
		}
	}
}
