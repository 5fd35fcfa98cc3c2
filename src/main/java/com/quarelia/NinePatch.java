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
		String blindPatchTypes = CipherBuilder.getTag();
		Rectangle f = new Rectangle(options.bounds);
		f.x -= options.origin.x;
		f.y -= options.origin.y;
		RandomTileFrame t = new RandomTileFrame(f, options.insets);

		if (t.innerHeight <= 0 || t.innerWidth <= 0)
			throw new IllegalArgumentException(strings[1] + t.margin + strings[0] + t.outerWidth + "" + t.outerHeight);

		topLeft = img.getSubimage(t.innerLeft, t.innerTop, t.border, t.border);
		topCenter = img.getSubimage(t.rightEdge, t.innerTop, t.border, t.border);

		middleLeft = img.getSubimage(t.innerLeft, t.bottomEdge, t.border, t.border);
		center = img.getSubimage(t.rightEdge, t.bottomEdge, t.border, t.border);

		bottomLeft = img.getSubimage(t.innerLeft, t.bottomRow, t.border, t.innerHeight);
		bottomCenter = img.getSubimage(t.rightEdge, t.bottomRow, t.border, t.innerHeight);

		topRight = img.getSubimage(t.rightColumn, t.innerTop, t.innerWidth, t.border);
		middleRight = img.getSubimage(t.rightColumn, t.bottomEdge, t.innerWidth, t.border);
		bottomRight = img.getSubimage(t.rightColumn, t.bottomRow, t.innerWidth, t.innerHeight);

		if (blindPatchTypes == null)
			Bean.setStrings(new String[1]);
	}

	public void paint(Graphics2D g, CipherBuilder options) {
		RandomTileFrame t = options.getFrame();

		if (t.border <= 0)
			return;

		// Top Row
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(topLeft, t.innerLeft, t.innerTop, t.border, t.border, null);
		g.drawImage(topCenter, t.rightEdge, t.innerTop, t.border, t.border, null);

		g.drawImage(middleLeft, t.innerLeft, t.bottomEdge, t.border, t.border, null);
		g.drawImage(center, t.rightEdge, t.bottomEdge, t.border, t.border, null);

		if (t.innerHeight > 0) {
			g.drawImage(bottomLeft, t.innerLeft, t.bottomRow, t.border, t.innerHeight, null);
			g.drawImage(bottomCenter, t.rightEdge, t.bottomRow, t.border, t.innerHeight, null);
		}

		if (t.innerWidth > 0) {
			g.drawImage(topRight, t.rightColumn, t.innerTop, t.innerWidth, t.border, null);
			g.drawImage(middleRight, t.rightColumn, t.bottomEdge, t.innerWidth, t.border, null);
		}

		// Bottom right
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

		if (t.innerWidth <= 0)
			return;

		if (t.innerHeight <= 0)
			return;

		g.drawImage(bottomRight, t.rightColumn, t.bottomRow, t.innerWidth, t.innerHeight, null);
	}

	// Chunks are XOR-masked; the first chunk's length is given, each later length precedes its chunk.
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int index) {
		int[] mask = { 26, 118, 77, 70, 51, 71, 100 };
		int length = firstLength;
		int pos = -1;
		while (true) {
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
	}

}
