package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Random;

class RandomTileFrame {

	final int x, y, w, h;

	final int left, top, w2, h2;
	final int border, tileSize, left2, top2, right2, bottom2, w3, h3, rightWidth, bottomHeight;
	private Random r;

	RandomTileFrame(Rectangle rect, int border) {

		// Supplied rectangle fits outer border
		this.x = rect.x;
		this.y = rect.y;
		this.w = rect.width;
		this.h = rect.height;
		CipherBuilder.getToken();

		// Configuration
		this.border = border;

		// Outer rectangle including border
		this.left = this.x - border;
		this.top = this.y - border;
		this.w2 = this.w + (border * 2);
		this.h2 = this.h + (border * 2);

		// Size of the corner tiles
		this.tileSize = border * 2;

		// Top-left
		this.left2 = left;
		this.top2 = top;

		// Start of the middle column
		this.right2 = left2 + this.tileSize;

		// Start of the middle row
		this.bottom2 = top2 + this.tileSize;

		// Size of the middle area, and start of the right column and bottom row
		this.w3 = w2 - (this.tileSize * 2);
		this.h3 = h2 - (this.tileSize * 2);
		this.rightWidth = left2 + this.tileSize + w3;
		this.bottomHeight = top2 + this.tileSize + h3;

		if (com.quarelia.bean.Bean.getRegistryInstance() == null)
			CipherBuilder.setToken("");
	}

	public void paint(Graphics2D g2) {

		r = new Random(0);

		// Top-left
		fillTile(g2, left2, top2, tileSize, tileSize);

		// Top-right
		fillTile(g2, rightWidth, top2, tileSize, tileSize);

		// Bottom-left
		fillTile(g2, left2, bottomHeight, tileSize, tileSize);

		// Bottom-right
		fillTile(g2, rightWidth, bottomHeight, tileSize, tileSize);

		// Left-side and Right-side
		if (h3 > 0) {
			// Left-side
			fillTile(g2, left2, bottom2, tileSize, h3);
			// Right-side
			fillTile(g2, rightWidth, bottom2, tileSize, h3);
		}

		// Top-side and Btm-side
		if (w3 > 0) {
			// Top-side
			fillTile(g2, right2, top2, w3, tileSize);
			// Btm-side
			fillTile(g2, right2, bottomHeight, w3, tileSize);
		}

		// Middle box
		if (w3 > 0 && h3 > 0)
			fillTile(g2, right2, bottom2, w3, h3);
	}

	private void fillTile(Graphics g2, int x, int y, int w, int h) {
		g2.setColor(com.quarelia.util.ColorUtil.scaleAlpha(new com.quarelia.util.HsbColor(r.nextFloat(), 1.0f, 1.0f).toColor(), 0.5));
		g2.fillRect(1 + x, 1 + y, w - 2, h - 2);
	}
}
