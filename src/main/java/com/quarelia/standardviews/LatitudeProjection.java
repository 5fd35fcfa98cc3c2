/*
 * Maps longitude/latitude pairs to points inside the view bounds, and back again, using a 19-row
 * table of horizontal and vertical scale factors set every 5 degrees from 90 to 0 with linear
 * interpolation between rows. moveTo projects a geographic point in place, and selectAt inverts
 * that using the same table and constants. The view is neither selectable nor draggable.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Provider;

import java.awt.geom.Point2D;

public class LatitudeProjection extends BoundedView {
	public LatitudeProjection(StandardView7 view) {
		super(view);
	}

	public LatitudeProjection() {
		super();
	}

	public LatitudeProjection(float rotation, float minx, float miny, float maxx, float maxy) {
		super(rotation, minx, miny, maxx, maxy);
	}

	@Override
	public boolean equals(Object ob)
	{
		return (ob instanceof LatitudeProjection) && super.equals(ob);
	}

	@Override
	public Provider get2() {
		// Returns a new instance with the same rotation and bounds values.
		return new LatitudeProjection(rotation, bounds.x, bounds.y, bounds.width, bounds.height);
	}

	@Override
	public boolean isSelectable()
	{
		return false;
	}

	@Override
	public boolean isDraggable() {
		return false;
	}

	/**
	 * Fills one row of the three parallel tables, which share the index.
	 */
	private static void setTableEntry(int index, int degrees, double x, double y)
	{
		LatitudeProjection.degrees[index] = degrees;
		xScales[index] = (float)x;
		yScales[index] = (float)y;
	}

	static final float[] degrees = new float[19], xScales = new float[19], yScales = new float[19];

	// latitude in degrees with its horizontal and vertical scale factors
	static {
		// Rows must stay in descending latitude order, because both lookups take the first row at
		// or below the searched value.
		setTableEntry(0,  90, 0.5322, 1.0);
		setTableEntry(1,  85, 0.5722, 0.9761);
		setTableEntry(2,  80, 0.6213, 0.9394);
		setTableEntry(3,  75, 0.6732, 0.8936);
		setTableEntry(4,  70, 0.7186, 0.8435);
		setTableEntry(5,  65, 0.7597, 0.7903);
		setTableEntry(6,  60, 0.7986, 0.7346);
		setTableEntry(7,  55, 0.8350, 0.6769);
		setTableEntry(8,  50, 0.8697, 0.6176);
		setTableEntry(9,  45, 0.8962, 0.5571);
		setTableEntry(10, 40, 0.9216, 0.4958);
		setTableEntry(11, 35, 0.9427, 0.4340);
		setTableEntry(12, 30, 0.9600, 0.3720);
		setTableEntry(13, 25, 0.9730, 0.3100);
		setTableEntry(14, 20, 0.9822, 0.2480);
		setTableEntry(15, 15, 0.9900, 0.1860);
		setTableEntry(16, 10, 0.9954, 0.1240);
		setTableEntry(17,  5, 0.9986, 0.0620);
		setTableEntry(18,  0, 1.0000, 0);
	}

	@Override
	public void moveTo(Point2D.Float p) {
		final float halfWidth  = bounds.width / 2f;
		final float halfHeight = bounds.height / 2f;

		final float originX = (float)bounds.getCenterX();
		final float originY = (float)bounds.getCenterY();

		// Input p.x is longitude and p.y is latitude; the latitude sign is moved into z, so the
		// table is searched with an absolute value only.
		float y = p.x;
		float x = p.y;
		float z = 1;

		if (x < 0) { x = -x; z = -1; }

		float longitude = y - rotation;

		// Only one wrap is applied, so the longitude offset is kept from -180 upward.
		if (longitude < -180) longitude += 360;

		float xScaleToUse = 0, yScaleToUse = 0;

		for(int i = 1; i < degrees.length; i++)
		{
			// Example: latitude 62 first matches row 6 (60); f = (62-65)/(60-65) = 0.6, so the
			// horizontal factor is 0.7597 + 0.6 * 0.0389 ≈ 0.7830.
			if (x >= degrees[i])
			{
				float f = (x - degrees[i - 1]) / (degrees[i] - degrees[i - 1]);

				xScaleToUse = xScales[i - 1] + f * (xScales[i] - xScales[i - 1]);
				yScaleToUse = yScales[i - 1] + f * (yScales[i] - yScales[i - 1]);
				break;
			}
		}

		float xScale = 0.8487f;
		float yScale = 152.76599f;

		// The horizontal offset grows linearly with longitude, scaled by the interpolated factor
		// for that latitude.
		float adjustedX = xScaleToUse * halfWidth * xScale * longitude / yScale;
		float adjustedY = yScaleToUse * halfHeight;

		p.x = adjustedX;
		p.y = z * adjustedY;

		p.x += originX;
		p.y += originY;
	}

	@Override
	public void selectAt(Point2D.Float p) {
		final float halfWidth  = bounds.width / 2f;
		final float halfHeight = bounds.height / 2f;

		final float originX = (float)bounds.getCenterX();
		final float originY = (float)bounds.getCenterY();

		float x = p.y - originY;
		float y = p.x - originX;

		float z = 1;

		if (x < 0) { x = -x; z = -1; }

		// The vertical offset, taken as a fraction of half the height, is searched in the
		// descending yScales column, giving both the latitude and the horizontal factor for that
		// row.
		float y0 = x / halfHeight;
		float scaleToUse = 0, selectedDegree = 0;

		for(int i = 1; i < degrees.length; i++)
		{
			if (y0 >= yScales[i])
			{
				float f = (y0 - yScales[i - 1]) / (yScales[i] - yScales[i - 1]);

				scaleToUse = xScales[i - 1] + f * (xScales[i] - xScales[i - 1]);
				selectedDegree = degrees[i - 1] + f * (degrees[i] - degrees[i - 1]);
				break;
			}
		}

		float x0 = y;
		float xScale = 0.8487f;
		float yScale = 152.76599f;

		// Undoes the horizontal formula of moveTo with the same constants, then adds the rotation
		// back and wraps once above 180.
		float longitude = x0 * yScale / (scaleToUse * halfWidth * xScale) + rotation;

		if (longitude > 180) longitude -= 360;

		p.x = longitude;
		p.y = z * selectedDegree;
	}

	@Override
	public String getLabel() {
		return lookupString(typeName);
	}

	private static final String typeName = decode("");

	// the text is stored XOR-encoded
	private static String decode(String encoded) {
		final int[] key = {19, 44, 23, 119, 82, 67, 112};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= 109 ^ key[i % 7];
		return new String(chars).intern();
	}

}
