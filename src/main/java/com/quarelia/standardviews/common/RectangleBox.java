package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.Messages;
import com.quarelia.util.ViewTransform;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RectangleBox extends ViewItem {

	private static final String[] strings;

	// Decodes the class's string table.
	static {
		String[] table = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		if (packedLength == 0) strings = table; else l1: while (true) {
			int seed = 42;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int mode = stage;
				int modeCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= index) {
							String decoded = new String(buffer).intern();
							int limitSaved = limit;
							switch (mode) {
								case 0:
									table[count++] = decoded;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										break;
									}
									strings = table;
									break l1;
								default:
									table[count++] = decoded;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										continue l1;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u000e';
									pos = -1;
									break;
							}
							seed = 126;
							pos++;
							chunk = packed.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int keyValue = key;
					char[] target = buffer;
					int at = index;
					while (true) {
						char[] dest = target;
						int slot = at;
						int keyNow = keyValue;
						char ch = target[at];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 62;
								break;
							case 1:
								mask = 121;
								break;
							case 2:
								mask = 105;
								break;
							case 3:
								mask = 26;
								break;
							case 4:
								mask = 120;
								break;
							case 5:
								mask = 69;
								break;
							default:
								mask = 26;
								break;
						}
						dest[slot] = (char) (ch ^ (keyNow ^ mask));
						index++;
						if (key != 0) {
							ready = 1;
							break;
						}
						keyValue = key;
						target = buffer;
						at = key;
					}
				}
			}
		}
	}

	static public final String typeId = Messages.declare(strings[3]);

	static public ViewItem createFromPixel(boolean flipVertical, BaseStandardView2 view, Point point, Point2D.Float center, float zoomValueX, float zoomValueY) {
		float normalizedX = ((float) point.x / (float)view.getWidth());
		float normalizedY = ((float) point.y / (float)view.getHeight());
		if (flipVertical) {
			normalizedY = 1f - normalizedY;
		}
		Rectangle2D.Float metadataBounds = view.getChildBounds();
		float sizeX = metadataBounds.width / zoomValueX;
		float sizeY = metadataBounds.height / zoomValueY;
		float left = center.x - sizeX * normalizedX;
		float bottom = center.y - sizeY * normalizedY;
		return createRectangle(view, new Rectangle2D.Float(left, bottom, sizeX, sizeY));
	}

	static public ViewItem createRectangle(final BaseStandardView2 view, final Rectangle2D.Float tmp) {
		RectangleUtils.clampToBounds(tmp, view.getAspectBounds());
		return new RectangleBox(tmp);
	}

	static public ViewItem createAtPoint(final BaseStandardView2 view, final Point2D.Float p) {
		final Rectangle2D.Float aspectBounds = view.getInnerBounds();
		if (aspectBounds.contains(p)) {
			return null;
		}
		// adjust aspect rectangle outwards until it contains the point
		if (p.x < aspectBounds.x) {
			final float offset = aspectBounds.x - p.x;
			aspectBounds.x -= offset;
			aspectBounds.width += offset;
		}
		else if (p.x > aspectBounds.x + aspectBounds.width) {
			final float offset = p.x - (aspectBounds.x + aspectBounds.width);
			aspectBounds.width += offset;
		}
		if (p.y < aspectBounds.y) {
			final float offset = aspectBounds.y - p.y;
			aspectBounds.y -= offset;
			aspectBounds.height += offset;
		}
		else if (p.y > aspectBounds.y + aspectBounds.height) {
			final float offset = p.y - (aspectBounds.y + aspectBounds.height);
			aspectBounds.height += offset;
		}
		return createRectangle(view, aspectBounds);
	}

	static public ViewItem createShifted(final BaseStandardView2 view, final float dx, final float dy) {
		final Rectangle2D.Float aspectBounds = view.getInnerBounds();
		aspectBounds.x += dx;
		aspectBounds.y += dy;
		return createRectangle(view, aspectBounds);
	}

	static public ViewItem createScaledAt(final BaseStandardView2 view, final float f, final Point2D.Float p) {
		final Rectangle2D.Float aspectBounds = view.getInnerBounds();
		final Rectangle2D.Float r = ViewTransform.copyRectangle2DFloat(aspectBounds);
		r.width /= f;
		r.height /= f;
		r.x = p.x - r.width / 2;
		r.y = p.y - r.height / 2;
		if (f < 1) {
			Rectangle2D.union(aspectBounds, r, r);
		}
		return createRectangle(view, r);
	}

	public float x;

	public float y;

	public float w;

	public float h;

	public RectangleBox() {}

	public RectangleBox(final Rectangle2D.Float bounds) {
		this (bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public RectangleBox(float x, float y, float w, float h) {
		super();
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	@Override
	public Rectangle2D.Float computeBounds(final BaseStandardView2 view) {
		return new Rectangle2D.Float(x, y, w, h);
	}

	@Override
	public String getTitle() {
		return Messages.lookup(getSubtitle());
	}

	@Override
	public String getSubtitle() {
		return typeId;
	}

	@Override
	public String toString() {
		return getTitle() + strings[4] + x + strings[1] + y + strings[2] + w + strings[0] + h;
	}

	@Override
	public boolean isVisibleIn(BaseStandardView2 view) {
		Rectangle2D.Float aspectRectangle = view.getAspectBounds();
		if (aspectRectangle == null) {
			return true;
		}
		aspectRectangle.x -= 1;
		aspectRectangle.y -= 1;
		aspectRectangle.width += 2;
		aspectRectangle.height += 2;
		return aspectRectangle.contains(computeBounds(view));
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		RectangleBox other = (RectangleBox) obj;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) {
			return false;
		}
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) {
			return false;
		}
		if (Float.floatToIntBits(w) != Float.floatToIntBits(other.w)) {
			return false;
		}
		if (Float.floatToIntBits(h) != Float.floatToIntBits(other.h)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean shallowEquals(Bean obj) {
		RectangleBox other = (RectangleBox) obj;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x)) {
			return false;
		}
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y)) {
			return false;
		}
		if (Float.floatToIntBits(w) != Float.floatToIntBits(other.w)) {
			return false;
		}
		if (Float.floatToIntBits(h) != Float.floatToIntBits(other.h)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return (((1 * 31 + Float.floatToIntBits(x)) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(w)) * 31
				+ Float.floatToIntBits(h);
	}

	public RectangleBox(RectangleBox copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		x = copyFrom.x;
		y = copyFrom.y;
		w = copyFrom.w;
		h = copyFrom.h;
	}

	@MethodAnnotation
	protected void copyFrom(RectangleBox copyFrom) {
		super.copyFrom(copyFrom);
		x = copyFrom.x;
		y = copyFrom.y;
		w = copyFrom.w;
		h = copyFrom.h;
	}

	@Override
	@MethodAnnotation
	public Bean createCopy() {
		return new RectangleBox(this, null);
	}
}
