package com.quarelia.standardviews.common;

import com.quarelia.IDecimalSlider;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Combined zoom slider component for Plot2d views. Supports horizontal, vertical, or both zoom via constructor.
 */
public class Plot2dZoomSlider extends IDecimalSlider implements ChangeListener {

	private final BaseStandardView plot;
	private final boolean zoomHorizontal;
	private final boolean zoomVertical;
	private boolean updating = false;
	// message keys, decoded when the class is loaded
	private static final String[] KEYS;

	static {
		String[] keys = new String[5];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunk = '\u0002';
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			keys[count++] = decode(data.substring(pos, pos + chunk), 66);
			pos += chunk;
			if (pos >= length) {
				break;
			}
			chunk = data.charAt(pos);
		}
		data = "";
		length = data.length();
		chunk = '\u0006';
		pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			keys[count++] = decode(data.substring(pos, pos + chunk), 124);
			pos += chunk;
			if (pos >= length) {
				break;
			}
			chunk = data.charAt(pos);
		}
		KEYS = keys;
	}

	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int n = 0;
		do {
			int mask;
			switch (n % 7) {
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 122;
					break;
				case 4:
					mask = 31;
					break;
				case 5:
					mask = 25;
					break;
				default:
					mask = 52;
					break;
			}
			chars[n] = (char) (chars[n] ^ (key ^ mask));
			n++;
		} while (n < chars.length);
		return new String(chars).intern();
	}

	public Plot2dZoomSlider(BaseStandardView plot, boolean zoomHorizontal, boolean zoomVertical) {
		super(
			getTitle(zoomHorizontal, zoomVertical),
			0.0,
			50.0,
			100.0,
			Messages.getMessage(KEYS[1]),
			null,
			Messages.getMessage(KEYS[0]),
			1.0);
		this.plot = plot;
		this.zoomHorizontal = zoomHorizontal;
		this.zoomVertical = zoomVertical;
		addChangeListener(this);
		setPaintLabels(false);
		setOpaque(true);
		setBackground(Color.WHITE);
	}

	private static String getTitle(boolean horizontal, boolean vertical) {
		if (horizontal && vertical) {
			return Messages.getMessage(KEYS[4]);
		} else if (horizontal) {
			return Messages.getMessage(KEYS[2]);
		} else {
			return Messages.getMessage(KEYS[3]);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension pref = super.getPreferredSize();
		pref.width = 100;
		return pref;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void refreshFromView() {
		updating = true;
		try {
			setDecimalValue(computeZoomFromView());
		} finally {
			updating = false;
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (updating) {
			return;
		}
		applySliderValue();
	}

	public void applySliderValue() {
		applyZoomToView(getDecimalValue());
	}

	private double computeZoomFromView() {
		Rectangle2D.Float currentBounds = plot.getController2().computeTarget();
		if (currentBounds == null || currentBounds.isEmpty()) {
			return 1.0;
		}
		Rectangle2D.Float originalBounds = plot.getController2().getChildBounds();
		if (originalBounds == null || originalBounds.isEmpty()) {
			return 1.0;
		}

		double h = 0;
		double v = 0;

		if (zoomHorizontal) {
			h = originalBounds.width / currentBounds.width;
			if (h <= 0 || h > 1) {
				h = h <= 0 ? 100 : 0;
			} else {
				h = 100 * (1 - h);
			}
			if (!zoomVertical) {
				return h;
			}
		}
		if (zoomVertical) {
			v = originalBounds.height / currentBounds.height;
			if (v <= 0 || v > 1) {
				v = v <= 0 ? 100 : 0;
			} else {
				v = 100 * (1 - v);
			}
			if (!zoomHorizontal) {
				return v;
			}
		}
		return (h + v) / 2;
	}

	private void applyZoomToView(double value) {
		Rectangle2D.Float currentBounds = plot.getController2().computeTarget();
		if (currentBounds == null || currentBounds.isEmpty()) {
			return;
		}
		Rectangle2D.Float originalBounds = plot.getController2().getChildBounds();
		double centreX;
		double centreY;
		if (originalBounds == null || originalBounds.isEmpty()) {
			centreX = currentBounds.getCenterX();
			centreY = currentBounds.getCenterY();
		} else {
			centreX = originalBounds.getCenterX();
			centreY = originalBounds.getCenterY();
		}

		final double pc = 1 - (value / 100d);
		if (zoomHorizontal) {
			originalBounds.width = (float) (currentBounds.width * pc);
		}
		if (zoomVertical) {
			originalBounds.height = (float) (currentBounds.height * pc);
		}

		if (zoomHorizontal) {
			originalBounds.x = (float) centreX - originalBounds.width / 2;
		}
		if (zoomVertical) {
			originalBounds.y = (float) centreY - originalBounds.height / 2;
		}

		plot.getController2().zoomToRect(originalBounds);
	}
}
