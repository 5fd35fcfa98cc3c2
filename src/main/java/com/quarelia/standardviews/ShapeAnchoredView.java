package com.quarelia.standardviews;

import com.quarelia.util.ShapeGeometry;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * A view anchored to the shape of another ViewNode, which is found in the
 * model by its key path.
 */
public abstract class ShapeAnchoredView extends LabelPlacement {

	protected ShapeAnchoredView(Object value, StyleBlender anchor, List keys) {
		super(value, anchor);
		this.keys = keys;
	}

	protected final List keys;

	protected Shape getShape() {
		ShapeItem vs = resolveValue();
		if (vs == null)
			return null;
		if (vs.shape == null)
			return null;
		return vs.shape;
	}

	@Override
	public Point getLocation() {
		Shape s = getShape();
		if (s == null)
			return null;
		Point2D sc = ShapeGeometry.centroid(s);
		if (sc == null)
			return null;
		return new Point((int) Math.round(sc.getX()), (int) Math.round(sc.getY()));
	}

	@Override
	protected void paint(Graphics2D d) {
		super.paint(d);
	}

	@Override
	abstract public Rectangle getTextBounds();

	private ShapeItem resolveValue() {
		NodeTree tree = getModel();
		if (tree == null)
			throw new NullPointerException(ShapeAnchoredView.strings[0]);

		ViewNode node = tree.getDescendant(keys);
		if (node == null)
			return null;

		if (node instanceof StyledShape)
			return ((StyledShape) node).getGeometry();

		// node is not a StyledShape
		System.err.println(ShapeAnchoredView.strings[1] + keys + ShapeAnchoredView.strings[2] + node);
		return null;
	}

	private static final String[] strings;
	static {
		// Decodes the string table: chunks, each preceded by its length
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u000e';
		int offset = -1;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 117;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 68;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (18 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
