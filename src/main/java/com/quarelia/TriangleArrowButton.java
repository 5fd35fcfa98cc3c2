package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public class TriangleArrowButton extends BasicArrowButton {
	public TriangleArrowButton(int direction) {
		super(direction);
	}

	@Override
	public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
		Color oldColor = g.getColor();
		int line = 0;
		String tag = BasicScrollBarUI2.getTag();
		int max = Math.max(size, 2);
		int mid = max / 2;
		g.translate(x, y);
		if (isEnabled) {
			g.setColor(UIManager.getColor(strings[3]));
			if (tag != null) g.setColor(UIManager.getColor(strings[1]));
		}
		else {
			g.setColor(UIManager.getColor(strings[1]));
		}
		int i;
		// with a non-null tag each direction carries on into the drawing of the next case
		switch (direction) {
			case NORTH:
				i = 0;
				while (i < max) {
					g.drawLine(mid - i, i - 1, mid + i, i - 1);
					i++;
					if (tag != null) break;
				}
				g.drawLine(mid - max + 1, max, mid + max - 1, max);
				if (!isEnabled) {
					g.setColor(UIManager.getColor(strings[2]));
					g.drawLine(mid - i + 2, i, mid + i, i);
				}
				if (isEnabled || tag == null) break;
			case SOUTH:
				if (!isEnabled) {
					g.translate(1, 1);
					g.setColor(UIManager.getColor(strings[0]));
					i = max - 2;
					while (i >= 0) {
						g.drawLine(mid - i, line, mid + i, line);
						line++;
						i--;
						if (tag != null) break;
					}
					g.translate(-1, -1);
					g.setColor(UIManager.getColor(strings[4]));
				}
				g.drawLine(mid - max + 1, -1, mid + max - 1, -1);
				line = 1;
				i = max - 1;
				while (i >= 0) {
					g.drawLine(mid - i, line, mid + i, line);
					line++;
					i--;
					if (tag != null) break;
				}
				if (tag == null) break;
			case WEST:
				i = 0;
				while (i < max) {
					g.drawLine(i - 1, mid - i, i - 1, mid + i);
					i++;
					if (tag != null) break;
				}
				g.drawLine(max, mid - max + 1, max, mid + max - 1);
				if (isEnabled) break;
				g.setColor(UIManager.getColor(strings[0]));
				g.drawLine(i, mid - i + 2, i, mid + i);
				if (tag == null) break;
			case EAST:
				if (!isEnabled) {
					g.translate(1, 1);
					g.setColor(UIManager.getColor(strings[0]));
					i = max - 1;
					while (i >= 0) {
						g.drawLine(line, mid - i, line, mid + i);
						line++;
						i--;
						if (tag != null) break;
					}
					g.translate(-1, -1);
					g.setColor(UIManager.getColor(strings[4]));
				}
				g.drawLine(-1, mid - max + 1, -1, mid + max - 1);
				int column = 1;
				i = max - 1;
				while (i >= 0) {
					g.drawLine(column, mid - i, column, mid + i);
					column++;
					i--;
					if (tag != null) break;
				}
				break;
		}
		g.translate(-x, -y);
		g.setColor(oldColor);
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0012';
		int pos = -1;
		int salt = 2;
		boolean secondPart = false;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 107;
						break;
					case 1:
						mask = 56;
						break;
					case 2:
						mask = 71;
						break;
					case 3:
						mask = 30;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 19;
						break;
					default:
						mask = 102;
						break;
				}
				chars[j] = (char) (chars[j] ^ (salt ^ mask));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = data.length();
			chunkLength = '\u000f';
			pos = -1;
			salt = 53;
			secondPart = true;
		}
		strings = decoded;
	}
}
