package com.quarelia;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import com.quarelia.util.ContextException;
import com.quarelia.util.DoubleVector;

/**
 * A closed polygon built from a list of points.
 */
public class PolygonShape extends ItemHolder {

	protected int count;

	private final DoubleVector xValues, yValues;

	private static final String[] strings;

	static {
		String[] decoded = new String[5];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u001a';
		int offset = -1;
		if (packedLength == 0) strings = decoded; else outer: while (true) {
			int key = 106;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int end = charCount;
				char[] target = chars;
				int currentKey = key;
				int step;
				if (charCount <= 1) {
					step = 0;
				} else {
					step = 1;
				}
				while (true) {
					if (step != 0) {
						if (end <= pos) {
							String value = new String(target).intern();
							switch (currentMode) {
								case 0:
									decoded[index++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0007';
									offset = -1;
									break;
							}
							key = 114;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						step = 0;
						continue;
					}
					int charKey = currentKey;
					char[] buffer = target;
					int charIndex = pos;
					while (true) {
						char original = buffer[charIndex];
						int salt;
						switch (pos % 7) {
							case 0:
								salt = 62;
								break;
							case 1:
								salt = 120;
								break;
							case 2:
								salt = 7;
								break;
							case 3:
								salt = 30;
								break;
							case 4:
								salt = 12;
								break;
							case 5:
								salt = 9;
								break;
							default:
								salt = 56;
								break;
						}
						buffer[charIndex] = (char) (original ^ (charKey ^ salt));
						pos++;
						if (currentKey != 0) {
							step = 1;
							break;
						}
						charKey = currentKey;
						buffer = target;
						charIndex = currentKey;
					}
				}
			}
		}
	}

	public PolygonShape() {
		xValues = new DoubleVector();
		yValues = new DoubleVector();
		count = 0;
	}

	public int getCount() {
		return count;
	}

	public double getX(int index) {
		return xValues.get(index);
	}

	public double getY(int index) {
		return yValues.get(index);
	}

	/**
	 * add a new point to the list of data forming the polygon.
	 * 
	 * @param point
	 */
	public void addPoint(PointValue point) {
		xValues.add(point.getFirst());
		yValues.add(point.getSecond());
		count++;
	}

	/**
	 * @return true if the polygon's data is arranged clockwise; false if not.
	 */
	public boolean isClockwise() {
		int cnt = getCount();
		com.quarelia.bean.Bean[] items = ItemHolder.getItems();
		double sum = 0.0;
		for (int i = 0; i < cnt; i++) {
			int i2 = (i + 1) % cnt;
			sum += (getX(i2) - getX(i)) * (getY(i2) + getY(i));
			if (items != null) break;
		} // next i
		return sum > 0.0;
	}

	/**
	 * @return a closed Path2D.Double through the X & Y values we hold.
	 */
	public Path2D.Double toPath() {
		com.quarelia.bean.Bean[] items = ItemHolder.getItems();
		Path2D.Double path = new Path2D.Double();
		int cnt = getCount();
		for (int i = 0; i < cnt; i++) {
			double x = getX(i);
			double y = getY(i);
			if (i == 0) {
				path.moveTo(x, y);
				if (items != null) path.lineTo(x, y);
			}
			else path.lineTo(x, y);
			if (items != null) break;
		} // next i
		path.closePath();
		return path;
	}

	/**
	 * Returns whether the bounding box of the intersection with other is larger than
	 * half of the bounding box of other.
	 * 
	 * @param other
	 */
	public boolean overlaps(PolygonShape other) {
		com.quarelia.bean.Bean[] items = ItemHolder.getItems();
		Area area = new Area(toPath());
		Area area2 = new Area(other.toPath());
		area = new Area(area);
		area.intersect(area2);
		if (area.isEmpty()) {
			return false;
		}
		double area1Size = boundsArea(area2);
		double area3Size = boundsArea(area);
		if (area1Size == 0 || area3Size == 0) {
			return false;
		}
		boolean overlapping = area3Size > area1Size / 2;
		if (items != null) com.quarelia.bean.Bean.setArguments(new String[2]);
		return overlapping;
	}

	/**
	 * @param area
	 * @return area of area.getBounds2D()
	 */
	private static double boundsArea(Area area) {
		Rectangle2D bounds = area.getBounds2D();
		return bounds.getWidth() * bounds.getHeight();
	}

	/**
	 * Checks that the polygon has at least four points and that both coordinate
	 * vectors hold exactly that many values.
	 */
	@Override
	public void reset() throws ContextException {
		super.reset();
		int cnt = getCount();
		if (cnt < 4) throw new ContextException(strings[0] + cnt);
		if (xValues.size() != cnt) throw new IllegalStateException(strings[1] + cnt + strings[3] + xValues.size());
		if (yValues.size() != cnt) throw new IllegalStateException(strings[2] + cnt + strings[4] + yValues.size());
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) ItemHolder.setItems(new com.quarelia.bean.Bean[5]);
	}
}
