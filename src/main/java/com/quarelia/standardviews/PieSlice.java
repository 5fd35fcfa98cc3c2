package com.quarelia.standardviews;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import com.quarelia.WrappedText;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.standardviews.common.azalea.BarView2StyleOptions;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.PanelElement;
import com.quarelia.standardviews.common.azalea.ShapeOutlines;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntRectangle;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueFormatter;

/**
Represents an element in the pie chart.
*/
public class PieSlice extends PanelElement {

	PieChartLayer chart;
	public final int index;
	public final double value;
	public final float startAngle;
	public final float sweepAngle;
	public final float endAngle;
	public final float radius;
	public final boolean exploded;
	public final boolean explode;

	Shape shape;
	boolean visible = true;

	public final Attribute2 key;

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0015';
		int pos = -1;
		if (packed.length() == 0) strings = decoded; else outer: while (true) {
			int key = 115;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int processed = 0;
				int limit = chars.length;
				int keyValue = key;
				int pending;
				if (limit <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						if (limit <= processed) {
							String text = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = text;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0006';
									pos = -1;
									break;
							}
							key = 58;
							pos++;
							chunk = packed.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int target = processed;
					while (true) {
						char ch = chars[target];
						int mask;
						switch (processed % 7) {
							case 0:
								mask = 34;
								break;
							case 1:
								mask = 115;
								break;
							case 2:
								mask = 111;
								break;
							case 3:
								mask = 21;
								break;
							case 4:
								mask = 111;
								break;
							case 5:
								mask = 81;
								break;
							default:
								mask = 102;
								break;
						}
						chars[target] = (char) (ch ^ (keyValue ^ mask));
						processed++;
						if (keyValue != 0) {
							pending = 1;
							break;
						}
						target = keyValue;
					}
				}
			}
		}
	}
	
	public PieSlice(int order, AzaleaLayerRef parent, int index, double value, float startAngle, float sweepAngle, float radius, boolean explode, boolean exploded, Attribute2 key) {
		super(parent);
		if (Float.isNaN(radius))  throw new IllegalArgumentException();
		this.chart = TreeUtils.findRootNode((ChartHit) this);
		this.index = index;
		this.value = value;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
		this.endAngle = startAngle + sweepAngle;
		this.radius = radius;
		this.explode = explode;
		this.exploded = exploded;
		this.key = key;
	}

	public PieSlice previousSlice() {
		int i = childIndex-1;
		if (i < 0)  i = parent.children.size()-1;
		if (childIndex == i)  return null;
		else  return (PieSlice) parent.children.getItem(i);
	}

	public PieSlice nextSlice() {
		int i = childIndex+1;
		if (i >= parent.children.size())  i = 0;
		if (childIndex == i)  return null;
		else  return (PieSlice) parent.children.getItem(i);
	}

	@Override
	protected ItemRenderer createDelegate() {
		return new PieRenderer(this);
	}

	@Override
	protected void addChildrenTo(Rectangle clipBounds, Rectangle specialBounds, ArrayList<ChartHit> list) {
		if (intersectsBounds(clipBounds) == false)  return;
		list.add(this);
	}

	private boolean intersectsBounds(Rectangle bounds) {
		Shape shape = createOwnShape();
		return shape.intersects(bounds);
	}

	@Override
	protected ChartHit hitTest(Point2D.Float dp, Point2D.Float mp, int eps, AzaleaScale scale) {
		if (getUnit().isHidden())  return null;
		Shape shape = createOwnShape();
		if (shape == null)  return null;
		if (shape.contains(mp) == false)  return null;
		scale.scale = 0;
		return this;
	}

	@Override
	protected Shape createOwnShape() {
		return this.shape;
	}

	public boolean isLast() {
		if (index+1 != chart.pieLayout.count)  return false;
		if (LabelLayout4.isLabelled(getMeasures()) == false)  return false;
		return true;
	}

	protected boolean shouldDrawLabel() {
		return ChartValueLabel.showsValueLabelsFor(getUnit(), getMeasures());
	}

	@Override
	public void relayout(IntRectangle paintBounds, IntRectangle specialBounds) {
		super.relayout(paintBounds, specialBounds);
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		computeShape();
		if (this.shape != null && ShapeOutlines.hasNaNBounds(this.shape)) {
			ErrorReporter2.report((Object) strings[2], (Throwable) null, new Object[] {
					getMeasures().layout.startAngle, this.startAngle, this.sweepAngle, ViewTuning.DEFAULT.epsilon, this.index, this.radius, chart.pieLayout.center, this.shape});
			this.shape = null;
		}
		layoutLabels();
	}

	private void computeShape() {
		this.visible = true;
		if (Math.abs(this.sweepAngle) < ViewTuning.DEFAULT.epsilon) {
			this.visible = false;
			this.shape = null;
		}
		else if (Math.abs(2*Math.PI - this.sweepAngle) < ViewTuning.DEFAULT.epsilon) {
			this.shape = createSliceShape();
		}
		else {
			float sa = this.startAngle>2*Math.PI? (float)(this.startAngle-2*Math.PI): this.startAngle;
			float sdeg = -(float)Math.toDegrees(sa) - 270;
			float ewdeg = -(float)Math.toDegrees(this.sweepAngle);
			if (ewdeg < 0) {
				sdeg += ewdeg;
				ewdeg = -ewdeg;
			}
			while (sdeg < 0)  sdeg += 360;
			while (sdeg > 360)  sdeg -= 360;
			float r = chart.pieLayout.radiusAt(this.index, this.radius);
			float offset = chart.pieLayout.innerRadii[this.index];
			if (Math.abs(r - offset) < ViewTuning.DEFAULT.epsilon) {
				this.shape = new Area();
				return;
			}
			Ellipse2D.Float oval = new Ellipse2D.Float(chart.pieLayout.center.x-r, chart.pieLayout.center.y-r, r*2, r*2);
			this.shape = new Arc2D.Float(oval.x, oval.y, oval.width, oval.height, sdeg, ewdeg, Arc2D.PIE);
		}
		this.shape = cutHole(this.shape);
		if (this.shape == null)  this.shape = new Area();
	}

	Shape createSliceShape() {
		return chart.pieLayout.circleAt(this.index, this.radius);
	}

	Shape cutHole(Shape shape) {
		if (shape == null)  return null;
		if (chart.pieLayout.innerRadii[this.index] > 0) {
			Ellipse2D hole = new Ellipse2D.Float(chart.pieLayout.center.x-chart.pieLayout.innerRadii[this.index], chart.pieLayout.center.y-chart.pieLayout.innerRadii[this.index], 2*chart.pieLayout.innerRadii[this.index], 2*chart.pieLayout.innerRadii[this.index]);
			Area a = new Area(shape);
			a.subtract(new Area(hole));
			shape = a;
		}
		return shape;
	}

	WrappedText[] labels;
	public boolean labelsShown;

	private void layoutLabels() {
		Rectangle clipBounds = getBounds9(boundsKey);
		Font font = getMeasures().fontFor(1.0f, ViewTuning.DEFAULT.passes);
		double x1 = chart.pieLayout.center.x + chart.pieLayout.outerRadii[index]*Math.sin(startAngle);
		double y1 = chart.pieLayout.center.y - chart.pieLayout.outerRadii[index]*Math.cos(startAngle);
		double x2 = chart.pieLayout.center.x + chart.pieLayout.outerRadii[index]*Math.sin(endAngle);
		double y2 = chart.pieLayout.center.y - chart.pieLayout.outerRadii[index]*Math.cos(endAngle);
		int dx = (int)x1 - (int)x2;
		int dy = (int)y1 - (int)y2;
		labelsShown = chart.pieLayout.labelled && isLast();
		if (Math.abs(dx) + Math.abs(dy) > ViewTuning.DEFAULT.minLabelGap || sweepAngle>Math.PI/2 || chart.pieLayout.outerRadii[this.index]*Math.sin(sweepAngle)>ViewTuning.DEFAULT.minLabelGap) {
			double ma = (startAngle + endAngle) / 2;
			BarView2StyleOptions style = getMeasures().style;
			String[] outerTexts = style.showPieValues ? new String[] {
				ViewCommand.describe(this, true),
				ViewCommand.describeAt(this, true, 1)
			} : null;
			String text1 = getMeasures().style.showPiePercents ? formatPercent() : null;
			labels = LabelFactory.createLabels(outerTexts, text1, chart.pieLayout.center, chart.pieLayout.innerRadii[this.index], chart.pieLayout.radiusAt(this.index, this.radius), clipBounds, ma, font);
		}
	}

	public String formatPercent() {
		return ValueFormatter.getDefault().format(getMeasures().style.showPiePercentDecimalPlaces ? strings[1] : strings[5], this.value);
	}

	@Override
	public String getValueText() {
		String label = getFullText();
		String[] strings = PieSlice.strings;
		String separator = Messages.get(strings[0]);
		String per = formatPercent();
		String text = label + strings[7] + separator + strings[4] + per;
		if (!text.startsWith(strings[6]))  text = strings[3]+text;
		return text;
	}

	protected LabelLayout2 getGroup() {
		return ((SplitView)context).splitter;
	}

}
