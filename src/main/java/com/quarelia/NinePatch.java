/*
 * Cuts an image into nine tiles when constructed and draws them back later. The constructor shifts
 * the option bounds by the origin, builds a RandomTileFrame from them and the insets, and takes
 * sub-images at the frame's offsets. paint draws each tile at the same offsets from the frame the
 * options return. Right-column tiles take their width from w3 and bottom-row tiles take their
 * height from h3; every other side is tileSize.
 */
package com.quarelia;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import com.quarelia.bean.Bean;

class NinePatch {

	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		decodeStrings("", 16, 119, decoded, 0);
		strings = decoded;
	}

	private final BufferedImage topLeft;
	private final BufferedImage topRight;
	private final BufferedImage bottomLeft;
	private final BufferedImage bottomRight;
	private final BufferedImage topCenter;
	private final BufferedImage bottomCenter;
	private final BufferedImage middleLeft;
	private final BufferedImage middleRight;
	private final BufferedImage center;

	NinePatch(BufferedImage img, CipherBuilder options) {
		String blindPatchTypes = CipherBuilder.getToken();
		// A copy is shifted so options.bounds is left unchanged; bounds at (40,30) with origin
		// (10,10) give a frame at (30,20).
		Rectangle f = new Rectangle(options.bounds);
		f.x -= options.origin.x;
		f.y -= options.origin.y;
		RandomTileFrame t = new RandomTileFrame(f, options.insets);

		// Without a positive right-column width and bottom-row height, the edge tiles cannot be
		// cut, since getSubimage rejects sizes that are not positive.
		if (t.h3 <= 0 || t.w3 <= 0)
			throw new IllegalArgumentException(strings[1] + t.border + strings[0] + t.w2 + "" + t.h2);

		// Sub-images share pixel data with the source image, so later edits to img show in these
		// tiles.
		topLeft = img.getSubimage(t.left2, t.top2, t.tileSize, t.tileSize);
		topCenter = img.getSubimage(t.rightWidth, t.top2, t.tileSize, t.tileSize);

		middleLeft = img.getSubimage(t.left2, t.bottomHeight, t.tileSize, t.tileSize);
		center = img.getSubimage(t.rightWidth, t.bottomHeight, t.tileSize, t.tileSize);

		bottomLeft = img.getSubimage(t.left2, t.bottom2, t.tileSize, t.h3);
		bottomCenter = img.getSubimage(t.rightWidth, t.bottom2, t.tileSize, t.h3);

		topRight = img.getSubimage(t.right2, t.top2, t.w3, t.tileSize);
		middleRight = img.getSubimage(t.right2, t.bottomHeight, t.w3, t.tileSize);
		bottomRight = img.getSubimage(t.right2, t.bottom2, t.w3, t.h3);

		if (blindPatchTypes == null)
			Bean.setStrings(new String[1]);
	}

	public void paint(Graphics2D g, CipherBuilder options) {
		RandomTileFrame t = options.getFrame();

		// With no tile size nothing is drawn, and the rendering hints are left as they were.
		if (t.tileSize <= 0)
			return;

		// Top Row
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(topLeft, t.left2, t.top2, t.tileSize, t.tileSize, null);
		g.drawImage(topCenter, t.rightWidth, t.top2, t.tileSize, t.tileSize, null);

		g.drawImage(middleLeft, t.left2, t.bottomHeight, t.tileSize, t.tileSize, null);
		g.drawImage(center, t.rightWidth, t.bottomHeight, t.tileSize, t.tileSize, null);

		// Edge tiles are drawn only when the current frame leaves room for them, while the
		// constructor throws unless that room exists.
		if (t.h3 > 0) {
			g.drawImage(bottomLeft, t.left2, t.bottom2, t.tileSize, t.h3, null);
			g.drawImage(bottomCenter, t.rightWidth, t.bottom2, t.tileSize, t.h3, null);
		}

		if (t.w3 > 0) {
			g.drawImage(topRight, t.right2, t.top2, t.w3, t.tileSize, null);
			g.drawImage(middleRight, t.right2, t.bottomHeight, t.w3, t.tileSize, null);
		}

		// Bottom right
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

		// The corner needs both the right column and the bottom row; on this path and every later
		// one, g keeps the nearest-neighbour hint.
		if (t.w3 <= 0)
			return;

		if (t.h3 <= 0)
			return;

		g.drawImage(bottomRight, t.right2, t.bottom2, t.w3, t.h3, null);
	}

	// Chunks are XOR-masked; the first chunk's length is given, each later length precedes its chunk.
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int index) {
		int[] mask = { 26, 118, 77, 70, 51, 71, 100 };
		int length = firstLength;
		int pos = -1;
		if (blob.length() > 0) while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length())
				return index;
			length = blob.charAt(pos);
		}
		return index;
	}

}
